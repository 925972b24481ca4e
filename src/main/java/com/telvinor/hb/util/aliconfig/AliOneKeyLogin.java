/*
 * Runs one-tap phone-number login through PhoneNumberAuthHelper as one shared instance that is
 * also the SDK's token listener. init must run first to bind the Activity and the helper; login
 * then asks for a token with a 5000 ms timeout. A result with code 600000 is exchanged at the
 * backend for a session token, which is stored through UserManager and announced as a LoginEvent
 * on EventBus. An SDK token failure or a failed backend call opens LoginActivity instead.
 */
package com.telvinor.hb.util.aliconfig;

import android.app.Activity;

import com.google.gson.Gson;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.mobile.auth.gatewayauth.TokenResultListener;
import com.telvinor.hb.model.UserManager;
import com.telvinor.hb.model.UserModel;
import com.telvinor.hb.task.ApiService;
import com.telvinor.hb.task.Callback;
import com.telvinor.hb.task.LoginEvent;
import com.telvinor.hb.task.Task;
import com.telvinor.hb.ui.activity.LoginActivity;
import com.telvinor.hb.util.PrefsUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.Map;

public class AliOneKeyLogin implements TokenResultListener {

    private static final String AUTH_SECRET = "AUTH_SECRET";
    private static final AliOneKeyLogin instance = new AliOneKeyLogin();
    private Activity activity;
    private PhoneNumberAuthHelper authHelper;

    public static AliOneKeyLogin getInstance() {
        return instance;
    }

    public void init(Activity activity) {
        this.activity = activity;
        authHelper = PhoneNumberAuthHelper.getInstance(activity, this);
        authHelper.setAuthSDKInfo(AUTH_SECRET);
    }

    public void login() {
        // Throws NullPointerException if init has not run, because authHelper is only set there.
        authHelper.getLoginToken(activity, 5000);
    }

    @Override
    public void onTokenSuccess(String ret) {
        Map<?, ?> tokenRet = new Gson().fromJson(ret, Map.class);
        // The code is compared as a string, so only a JSON string "600000" passes; any other
        // success result returns here and leaves the auth page open.
        if (!"600000".equals(tokenRet.get("code"))) {
            return;
        }
        authHelper.quitLoginPage();
        String deviceToken = PrefsUtils.read(activity, "device_token", null);
        Task.create(ApiService.class).mobileLogin(deviceToken, (String) tokenRet.get("token")).enqueue(new Callback<String>() {
            @Override
            public void onSuccess(String token) {
                UserModel model = new UserModel();
                model.setToken(token);
                UserManager.getInstance().save(model);
                EventBus.getDefault().post(new LoginEvent(LoginEvent.Type.LOGIN_VALUE));
            }

            @Override
            public void onFailure(String msg) {
                LoginActivity.startActivityDefault(activity);
            }
        });
    }

    @Override
    public void onTokenFailed(String ret) {
        authHelper.quitLoginPage();
        LoginActivity.startActivityDefault(activity);
    }
}
