/*
 * Reads the app's own versionCode from the package manager, and returns 0 if the package lookup
 * fails.
 */
package com.telvinor.hb.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class CheckApp {

    /** 当前应用的版本号 */
    public static int getAppVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
