package com.telvinor.hb.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class ElmUtils {

    public static void openElmApp(Activity activity, String link) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
    }
}
