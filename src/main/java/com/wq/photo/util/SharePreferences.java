/*
 * Reads and writes string values in the private preferences file "Picture", reopening it on every
 * call and keeping it in a static field.
 */
package com.wq.photo.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SharePreferences {
    private static SharedPreferences sp;
    public static String getSp(Context context,String key){
        sp=context.getSharedPreferences("Picture", context.MODE_PRIVATE);
        // Returns null when the key has never been set.
        return sp.getString(key,null);
    }
    public static void setSp(Context context,String key,String value){
        sp=context.getSharedPreferences("Picture", context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(key,value);
        // commit writes synchronously, so the value is stored before setSp returns.
        editor.commit();
    }
}
