/*
 * Shrinks an image file to a JPEG copy in the cache directory that ZalteZaApp.getInstance()
 * provides. It reads only the bounds first, decodes at a power-of-two subsample, and then scales
 * exactly so the longer side equals maxSize.
 */
package com.ZalteZa.Utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.ZalteZa.ZalteZaApp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtil {

	/**
	 * Writes a JPEG copy of the image whose longer side is at most maxSize pixels into the app's
	 * cache directory, and returns the copy's path. If the copy cannot be written, the source path
	 * is returned.
	 */
	public static String zoomImage(String srcPath, int maxSize) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(srcPath, options);
		int longer = Math.max(options.outWidth, options.outHeight);
		// Decode at the largest power-of-two reduction that still leaves the longer side >= maxSize.
		int sample = 1;
		// Example: a 4000x3000 image with maxSize 800 gives 2000 and then 1000, both still >= 800,
		// and then 500, which is not, so sample ends at 4 and the bitmap decodes near 1000x750.
		while (longer / (sample * 2) >= maxSize) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		Bitmap bitmap = BitmapFactory.decodeFile(srcPath, options);
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		// The subsample leaves the longer side between maxSize and twice it, so this exact scale
		// finishes the job: for 1000x750 and 800 the scale is 0.8, giving 800x600. An image whose
		// longer side is already at most maxSize keeps its size.
		if (Math.max(w, h) > maxSize) {
			float scale = (float) maxSize / Math.max(w, h);
			Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.round(w * scale), Math.round(h * scale), true);
			bitmap.recycle();
			bitmap = scaled;
		}
		// The copy is named after the source file, so zooming the same file again overwrites the
		// earlier copy.
		File out = new File(ZalteZaApp.getInstance().getCacheDir(), "zoom_" + new File(srcPath).getName());
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(out);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 85, fos);
			return out.getPath();
		} catch (IOException e) {
			e.printStackTrace();
			return srcPath;
		} finally {
			// This runs after the return value is chosen, so the bitmap is freed on both the
			// success path and the error path.
			bitmap.recycle();
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
