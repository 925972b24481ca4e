/*
 * Offers two sign-in paths: a phone number handed on to VerificationActivity, and a WEIXIN
 * authorisation through the Umeng share API whose profile data is posted to the login endpoint.
 * Both paths need the agreement checkbox ticked first. A successful WEIXIN login stores the
 * returned string as the user token, posts a LoginEvent on EventBus, opens MainActivity and closes
 * this screen. The static launchers choose between the AliOneKeyLogin flow and opening this
 * activity directly.
 */
package com.telvinor.hb.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.telvinor.hb.R;
import com.telvinor.hb.base.BaseActivity;
import com.telvinor.hb.model.UserManager;
import com.telvinor.hb.model.UserModel;
import com.telvinor.hb.task.ApiService;
import com.telvinor.hb.task.Callback;
import com.telvinor.hb.task.LoginEvent;
import com.telvinor.hb.task.Task;
import com.telvinor.hb.ui.MainActivity;
import com.telvinor.hb.util.StringUtils;
import com.telvinor.hb.util.aliconfig.AliOneKeyLogin;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class LoginActivity extends BaseActivity {

    private RelativeLayout rl_wx_login;
    private CheckBox checkbox;
    private TextView tv_user_xieyi,tv_user_yinsi;
    private EditText et_input_phone;
    private TextView tv_login_btn;
    private ImageView iv_login_def_weixin;
    private RelativeLayout rl_third_login;

    /**
     * Does not open this activity; it initialises the AliOneKeyLogin singleton with the caller and
     * starts its login flow.
     */
    public static void startActivity(Activity activity) {
        AliOneKeyLogin aliOneKeyLogin = AliOneKeyLogin.getInstance();
        aliOneKeyLogin.init(activity);
        aliOneKeyLogin.login();
    }

    public static void startActivityDefault(Activity activity) {
        activity.startActivity(new Intent(activity, LoginActivity.class));
    }

    /**
     * islogin controls whether the third-party login row is shown; the overload without it leaves
     * the extra absent, which initView treats as true.
     */
    public static void startActivityDefault(Activity activity, boolean islogin) {
        Intent intent = new Intent(activity, LoginActivity.class);
        intent.putExtra("is_show_wx_login", islogin);
        activity.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_login;
    }

    @Override
    protected void initView() {
        setTitleBar();

        rl_wx_login = findViewById(R.id.rl_wx_login);
        checkbox = findViewById(R.id.checkbox);
        tv_user_xieyi = findViewById(R.id.tv_user_xieyi);
        tv_user_yinsi = findViewById(R.id.tv_user_yinsi);
        et_input_phone = findViewById(R.id.et_input_phone);
        tv_login_btn = findViewById(R.id.tv_login_btn);
        iv_login_def_weixin = findViewById(R.id.iv_login_def_weixin);
        rl_third_login = findViewById(R.id.rl_third_login);


        // The default is true, so only an explicit false hides rl_third_login.
        if (getIntent().getBooleanExtra("is_show_wx_login", true)) {
            rl_third_login.setVisibility(View.VISIBLE);
        } else {
            rl_third_login.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initData() {
        iv_login_def_weixin.setOnClickListener(v -> {
            // The agreement check comes first, so no auth flow or loading indicator starts while
            // the box is unticked.
            if (!checkbox.isChecked()) {
                showToast("请阅读并同意相关协议");
                return;
            }
            // Returns before showLoading when the WEIXIN client is not installed, so no loading
            // indicator is left showing.
            boolean isInstallWX = UMShareAPI.get(this).isInstall(this, SHARE_MEDIA.WEIXIN);
            if (!isInstallWX) {
                showToast("您还未安装微信客户端");
                return;
            }
            // The loading indicator is cleared by infoAuthListener on error or cancel, or by login
            // on failure.
            showLoading();
            UMShareConfig ushareConf = new UMShareConfig();
            ushareConf.isNeedAuthOnGetUserInfo(true);//获取个人信息前必须首先切换该方式否则依然会使用默认模式
            UMShareAPI.get(this).setShareConfig(ushareConf);
            // The fetched profile arrives in infoAuthListener.
            UMShareAPI.get(this).getPlatformInfo(LoginActivity.this, SHARE_MEDIA.WEIXIN, infoAuthListener);
        });
        tv_user_xieyi.setOnClickListener(v -> {
            Intent intent = new Intent(this, BrowserActivity.class);
            intent.putExtra("web_title", "服务协议");
            intent.putExtra("web_url", "http://app.example/index/index/policy.html");
            startActivity(intent);
        });
        tv_user_yinsi.setOnClickListener(v -> {
            Intent intent = new Intent(this, BrowserActivity.class);
            intent.putExtra("web_title", "隐私政策");
            intent.putExtra("web_url", "http://app.example/index/index/agreement.html");
            startActivity(intent);
        });
        // The agreement is checked before the number, so an unticked box is reported even when the
        // field is empty.
        tv_login_btn.setOnClickListener(v -> {
            String phoneNum = et_input_phone.getText().toString();
            if (!checkbox.isChecked()) {
                showToast("请阅读并同意相关协议");
                return;
            }
            if (StringUtils.isEmpty(phoneNum)) {
                // The field's hint text is used as the error message.
                showToast(et_input_phone.getHint().toString());
                return;
            }
            // Only emptiness is checked; the untrimmed text goes to VerificationActivity with the
            // value 1, and finish removes this screen from the back stack.
            VerificationActivity.startActivity(LoginActivity.this, phoneNum, 1);
            finish();
        });
    }

    /**
     * On error or cancel this listener only clears the loading indicator; its start and complete
     * callbacks do nothing.
     */
    private UMAuthListener authListener = new UMAuthListener() {
        /**
         * @desc 授权开始的回调
         * @param platform 平台名称
         */
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        /**
         * @desc 授权成功的回调
         * @param platform 平台名称
         * @param action 行为序号，开发者用不上
         * @param data 用户资料返回
         */
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
        }

        /**
         * @desc 授权失败的回调
         * @param platform 平台名称
         * @param action 行为序号，开发者用不上
         * @param t 错误原因
         */
        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            cancelLoading();
        }

        /**
         * @desc 授权取消的回调
         * @param platform 平台名称
         * @param action 行为序号，开发者用不上
         */
        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            cancelLoading();
        }
    };

    /**
     * Receives the profile fetched by getPlatformInfo; success continues into login, and error or
     * cancel clears the loading indicator.
     */
    private UMAuthListener infoAuthListener = new UMAuthListener() {
        /**
         * @desc 授权开始的回调
         * @param platform 平台名称
         */
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        /**
         * @desc 授权成功的回调
         * @param platform 平台名称
         * @param action 行为序号，开发者用不上
         */
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            Log.d("onComplete", "platform info received");
            // The whole profile map is forwarded unchanged to the server.
            login(data);
        }

        /**
         * @desc 授权失败的回调
         * @param platform 平台名称
         * @param action 行为序号，开发者用不上
         * @param t 错误原因
         */
        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            cancelLoading();
        }

        /**
         * @desc 授权取消的回调
         * @param platform 平台名称
         * @param action 行为序号，开发者用不上
         */
        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            cancelLoading();
        }
    };

    private void login(Map<String, String> data) {
        // Gson serialises the map to a JSON string, which is sent as the single login argument;
        // the server replies with a string.
        Task.create(ApiService.class).login(new Gson().toJson(data)).enqueue(new Callback<String>() {
            @Override
            public void onSuccess(String result) {
                // The token is saved through UserManager before the LoginEvent is posted, so it is
                // already stored when any subscriber reacts.
                UserModel userModel = new UserModel();
                userModel.setToken(result);
                UserManager.getInstance().save(userModel);
                EventBus.getDefault().post(new LoginEvent(LoginEvent.Type.LOGIN_VALUE));
                MainActivity.startActivity(LoginActivity.this);
                finish();
            }

            @Override
            public void onFailure(String msg) {
                // On failure the loading indicator is cleared and the server message shown,
                // leaving the user on this screen to try again.
                cancelLoading();
                showToast(msg);
            }
        });
    }
}
