/*
 * Keeps the logged-in user in a process-wide singleton backed by a JSON string in preferences. The
 * first getInstance() reads and parses the saved JSON, so MyApplication.instance() must already be
 * set. save() and logout() update memory and storage together. A user counts as logged in only
 * when a model exists and its token is non-empty.
 */
package com.telvinor.hb.model;

import com.google.gson.Gson;
import com.telvinor.hb.MyApplication;
import com.telvinor.hb.util.PrefsUtils;
import com.telvinor.hb.util.StringUtils;

/**
 * 登录用户，保存在本地，下次启动仍然有效
 */
public class UserManager {
    private static final String KEY_USER = "user_model";
    private static UserManager instance;
    private UserModel userModel;

    private UserManager() {
        // With nothing saved, read returns null and Gson parses null to null, which leaves the
        // user logged out.
        userModel = new Gson().fromJson(PrefsUtils.read(MyApplication.instance(), KEY_USER, null), UserModel.class);
    }

    public static synchronized UserManager getInstance() {
        if (instance == null) {
            instance = new UserManager();
        }
        return instance;
    }

    public boolean isLogin() {
        return userModel != null && !StringUtils.isEmpty(userModel.getToken());
    }

    /** 登录用户的 token，未登录为空串 */
    public String getToken() {
        return isLogin() ? userModel.getToken() : "";
    }

    public UserModel getUserModel() {
        return userModel;
    }

    public void save(UserModel model) {
        userModel = model;
        PrefsUtils.write(MyApplication.instance(), KEY_USER, new Gson().toJson(model));
    }

    public void logout() {
        userModel = null;
        PrefsUtils.write(MyApplication.instance(), KEY_USER, null);
    }
}
