/*
 * Keeps one lazily created, synchronized singleton over a separate private preferences file for
 * boolean flags. It holds the application context, so any Context can be passed, but only the
 * first call's context is used.
 */
package com.telvinor.hb.util;

import android.content.Context;
import android.content.SharedPreferences;

/** 开关类偏好设置 */
public class SpUtil {
    private static SpUtil instance;
    private final SharedPreferences sp;

    private SpUtil(Context context) {
        sp = context.getApplicationContext().getSharedPreferences("hb_sp", Context.MODE_PRIVATE);
    }

    public static synchronized SpUtil getInstance(Context context) {
        if (instance == null) {
            instance = new SpUtil(context);
        }
        return instance;
    }

    public boolean getBoolean(String key, boolean defValue) {
        return sp.getBoolean(key, defValue);
    }

    public void setBoolean(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }
}
