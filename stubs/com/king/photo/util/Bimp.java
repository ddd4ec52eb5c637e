// Stand-in for the photo picker library (com.king.photo.util): the pictures picked so far.
package com.king.photo.util;

import java.util.ArrayList;

/**
 * The pictures picked so far (in the album, or taken by the caller), shared by the picker's screens
 * and the screen that uses them; max is how many of them that screen has taken in.
 */
public class Bimp {
	public static int max = 0;
	public static ArrayList<ImageItem> tempSelectBitmap = new ArrayList<ImageItem>();
}
