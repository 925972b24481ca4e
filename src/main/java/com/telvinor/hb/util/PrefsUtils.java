/*
 * Reads and writes strings in one private preferences file. Writes use apply(), so they are saved
 * in the background, while a read right after still sees the new value.
 */
package com.telvinor.hb.util;

import android.content.Context;

/** 字符串偏好设置 */
public class PrefsUtils {
    private static final String NAME = "hb_prefs";

    public static String read(Context context, String key, String defValue) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getString(key, defValue);
    }

    public static void write(Context context, String key, String value) {
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
