/*
 * Sets up app-wide state when the process starts. A static initializer makes every
 * SmartRefreshLayout default to the classic header and footer. onCreate stores the running
 * Application for the static instance() accessor, then registers for push messages. A successful
 * registration saves the device token under the "device_token" preference key, and a failure only
 * logs the error code and description.
 */
package com.telvinor.hb;

import android.app.Application;

import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.telvinor.hb.util.Log;
import com.telvinor.hb.util.PrefsUtils;
import com.umeng.message.PushAgent;
import com.umeng.message.api.UPushRegisterCallback;

public class MyApplication extends Application {
    private static MyApplication instance;

    static {
        // 全部下拉刷新/上拉加载使用经典样式
        SmartRefreshLayout.setDefaultRefreshHeaderCreator((context, layout) -> new ClassicsHeader(context));
        SmartRefreshLayout.setDefaultRefreshFooterCreator((context, layout) -> new ClassicsFooter(context));
    }

    public static MyApplication instance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // instance() returns null until this line runs, so any code that reads it before onCreate
        // gets null.
        instance = this;
        // 注册推送，device_token 登录时上报
        PushAgent.getInstance(this).register(new UPushRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
                PrefsUtils.write(MyApplication.this, "device_token", deviceToken);
            }

            @Override
            public void onFailure(String errCode, String errDesc) {
                Log.D("push register failed: " + errCode + " " + errDesc);
            }
        });
    }
}
