// Stand-in for Aliyun number auth SDK (not served): no SIM here, so unavailable unless a test gives a token.
package com.mobile.auth.gatewayauth;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class PhoneNumberAuthHelper {

    private static String testToken;
    private final TokenResultListener listener;

    private PhoneNumberAuthHelper(TokenResultListener listener) {
        this.listener = listener;
    }

    public static PhoneNumberAuthHelper getInstance(Context context, TokenResultListener listener) {
        return new PhoneNumberAuthHelper(listener);
    }

    /** Test hook: the next getLoginToken answers this token (once). */
    public static void setTestToken(String token) {
        testToken = token;
    }

    public void setAuthSDKInfo(String info) {
    }

    public void getLoginToken(Context context, int timeout) {
        String token = testToken;
        testToken = null;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (token != null) {
                listener.onTokenSuccess("{\"code\":\"600000\",\"token\":\"" + token + "\"}");
            } else {
                listener.onTokenFailed("{\"code\":\"600008\",\"msg\":\"未检测到SIM卡\"}");
            }
        });
    }

    public void quitLoginPage() {
    }
}
