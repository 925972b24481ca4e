/*
 * Sets the window's status bar color after enabling system bar background drawing, which
 * setStatusBarColor needs.
 */
package com.telvinor.hb.util;

import android.app.Activity;
import android.view.WindowManager;

/** 状态栏颜色 */
public class StatusBarUtil {

    public static void setColor(Activity activity, int color) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // ORing with 0xFF000000 forces full opacity, so 0x3366FF becomes 0xFF3366FF.
        activity.getWindow().setStatusBarColor(0xFF000000 | color);
    }
}
