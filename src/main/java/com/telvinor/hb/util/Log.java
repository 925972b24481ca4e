/*
 * Sends debug messages to logcat under one tag, and String.valueOf turns a null message into
 * "null".
 */
package com.telvinor.hb.util;

/** 调试日志 */
public class Log {
    private static final String TAG = "hb";

    public static void D(String msg) {
        android.util.Log.d(TAG, String.valueOf(msg));
    }
}
