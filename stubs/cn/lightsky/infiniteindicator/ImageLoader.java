// Stand-in for the image carousel library cn.lightsky.infiniteindicator: own small replacement of the
// members the app calls. The loader the carousel hands each page's picture to.
package cn.lightsky.infiniteindicator;

import android.content.Context;
import android.widget.ImageView;

/** Shows the picture res (a page's URL) in targetView. */
public interface ImageLoader {
	void load(Context context, ImageView targetView, Object res);
}
