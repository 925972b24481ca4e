/*
 * Opens a link in whichever app handles it through ACTION_VIEW, and shows a short toast instead of
 * crashing when no installed app can.
 */
package com.telvinor.hb.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

public class ElmUtils {

    public static void openElmApp(Activity activity, String link) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, "您还未安装可打开此链接的应用", Toast.LENGTH_SHORT).show();
        }
    }
}
