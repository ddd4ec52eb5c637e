// Stand-in for the image carousel library cn.lightsky.infiniteindicator: own small replacement of the
// members the app calls. Told when a page is tapped.
package cn.lightsky.infiniteindicator.page;

public interface OnPageClickListener {
	void onPageClick(int position, Page page);
}
