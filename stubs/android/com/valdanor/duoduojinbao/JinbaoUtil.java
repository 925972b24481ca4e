// Stand-in for PDD Jinbao (not served here): opens the Pinduoduo url in the browser.
package com.valdanor.duoduojinbao;

import android.content.Intent;
import android.net.Uri;

import com.telvinor.hb.MyApplication;

public class JinbaoUtil {

    public static void openPdd(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        MyApplication.instance().startActivity(intent);
    }
}
