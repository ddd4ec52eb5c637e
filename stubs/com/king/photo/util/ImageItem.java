// Stand-in for the photo picker library (com.king.photo.util): one picked picture.
package com.king.photo.util;

import android.graphics.Bitmap;

/** A picked picture: the file it is in and its bitmap (for the thumbnail). */
public class ImageItem {
	public String imagePath;
	private Bitmap bitmap;

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}
}
