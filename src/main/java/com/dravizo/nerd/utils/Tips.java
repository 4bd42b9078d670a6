/*
 * Static helpers that show a toast at once, long or short, from either a text or a string resource
 * id.
 */
package com.dravizo.nerd.utils;

import android.content.Context;
import android.widget.Toast;

/**
 *         提示信息工具类
 */
public class Tips {

    public static void tipLong(Context con, String content){
        // Concatenating with "" turns a null text into the word "null" instead of passing null to
        // the toast.
        Toast.makeText(con, ""+content, Toast.LENGTH_LONG).show();
    }

    public static void tipLong(Context con, int res){
        Toast.makeText(con, res, Toast.LENGTH_LONG).show();
    }

    public static void tipShort(Context con, String conten){
        Toast.makeText(con, ""+conten, Toast.LENGTH_SHORT).show();
    }

    public static void tipShort(Context con, int res){
        Toast.makeText(con, res, Toast.LENGTH_SHORT).show();
    }

}
