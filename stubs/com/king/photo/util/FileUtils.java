// Stand-in for the photo picker library (com.king.photo.util): saves a picture to a file.
package com.king.photo.util;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Writes pictures into the folder "photo" of the device's storage. */
public class FileUtils {

	/** Saves bm as the JPEG file "name.jpg"; returns its path, or null when it cannot be written. */
	public static String saveBitmap(Bitmap bm, String name) {
		File dir = new File(Environment.getExternalStorageDirectory(), "photo");
		dir.mkdirs();
		File file = new File(dir, name + ".jpg");
		try {
			FileOutputStream out = new FileOutputStream(file);
			try {
				bm.compress(Bitmap.CompressFormat.JPEG, 90, out);
			} finally {
				out.close();
			}
			return file.getPath();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}
}
