// Stand-in for the image carousel library cn.lightsky.infiniteindicator: own small replacement of the
// members the app calls. One page of the carousel.
package cn.lightsky.infiniteindicator.page;

/** A page: the picture's URL and who is told of a tap on it (the id names the page to its maker only). */
public class Page {
	public final String url;
	public final OnPageClickListener onPageClickListener;

	/**
	 * The id is dropped here, while the library's Page keeps it.
	 */
	public Page(String id, String url, OnPageClickListener onPageClickListener) {
		this.url = url;
		this.onPageClickListener = onPageClickListener;
	}
}
