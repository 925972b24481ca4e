/*
 * Thin wrappers over android.util.Log; error joins location and message as "where: msg".
 */
package com.valdanor.network;

import android.util.Log;

/** 网络模块日志 */
public class LogUtil {

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void error(String tag, String where, String msg) {
        Log.e(tag, where + ": " + msg);
    }
}
