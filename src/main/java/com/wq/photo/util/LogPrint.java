/*
 * Writes a string to the Android debug log, each method using its own fixed tag.
 */
package com.wq.photo.util;

import android.util.Log;

public class LogPrint {
    public static void kenhe(String s){
        Log.d("kenhe",s);
    }
    public static void error(String s){
        Log.d("error",s);
    }
}
