// Stand-in for Umeng share / WeChat login (not served here): WeChat is not installed unless a test sets a user.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

public class UMShareAPI {
    private static UMShareAPI instance;
    private static Map<String, String> weixinUser;

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) instance = new UMShareAPI();
        return instance;
    }

    /** Test hook: the WeChat user info to hand out; null = WeChat not installed. */
    public static void setWeixinUser(Map<String, String> userInfo) {
        weixinUser = userInfo;
    }

    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        return weixinUser != null;
    }

    public void setShareConfig(UMShareConfig config) {
    }

    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        final Map<String, String> user = weixinUser;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (user == null) {
                listener.onError(platform, 2, new IllegalStateException("微信未安装"));
                return;
            }
            listener.onStart(platform);
            listener.onComplete(platform, 2, user);
        });
    }
}
