/*
 * Shows the SMS-code step of a phone login. Callers open it through startActivity with a phone
 * number and an int type in the intent. initData reads both values, shows the number as +86 in
 * 3-4-4 groups and requests a code at once. When the PhoneCode widget reports a non-empty code,
 * login sends the phone, the stored device token and the code. On success the returned token is
 * saved as the current user, a LoginEvent is posted on EventBus's default bus and the screen
 * closes. A failure in either request shows the server message in a short toast.
 */
package com.telvinor.hb.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telvinor.hb.R;
import com.telvinor.hb.base.BaseActivity;
import com.telvinor.hb.model.UserManager;
import com.telvinor.hb.model.UserModel;
import com.telvinor.hb.task.ApiService;
import com.telvinor.hb.task.Callback;
import com.telvinor.hb.task.LoginEvent;
import com.telvinor.hb.task.Task;
import com.telvinor.hb.util.PrefsUtils;
import com.telvinor.hb.util.StringUtils;
import com.telvinor.hb.widget.CountdownTextView;
import com.telvinor.hb.widget.PhoneCode;

import org.greenrobot.eventbus.EventBus;

public class VerificationActivity extends BaseActivity implements View.OnClickListener, PhoneCode.PhoneCodeListener {

    private TextView tvPhone;
    private PhoneCode pcCode;
    private CountdownTextView tvGetCode;
    /**
     * Intent extra keys that startActivity writes and initData reads; both sides must use these
     * same strings.
     */
    private static String PHONE = "mobile_phone";
    private static String TYPE = "TYPE";
    private String phone;
    private LinearLayout llRegister;
    private TextView tvServer;
    private TextView tvSecrecy;
    /**
     * Taken from the TYPE extra, and 1 when the extra is absent.
     */
    private int type;

    public static void startActivity(Activity context, String phone, int type) {
        Intent intent = new Intent(context, VerificationActivity.class);
        intent.putExtra(PHONE, phone);
        intent.putExtra(TYPE, type);
        context.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_verification;
    }

    @Override
    protected void initView() {
        tvPhone = findViewById(R.id.tv_verification_phone);
        pcCode = findViewById(R.id.phone_ver);
        tvGetCode = findViewById(R.id.tvGetCode);
        llRegister = findViewById(R.id.layProtocol);
        tvServer = findViewById(R.id.tv_Server);
        tvSecrecy = findViewById(R.id.tv_Secrecy);
        // The protocol row with the service and privacy links stays hidden on this screen.
        llRegister.setVisibility(View.GONE);
        pcCode.setOnPhoneCodeListener(this);
        tvGetCode.setOnClickListener(this);
        tvSecrecy.setOnClickListener(this);
        tvServer.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // A missing PHONE extra leaves phone null, and the substring calls below would then throw.
        phone = getIntent().getStringExtra(PHONE);
        type = getIntent().getIntExtra(TYPE, 1);
        // phone needs at least 11 characters or substring throws; for example "12345678901" splits
        // into "123", "4567" and "8901" and shows as "+86 123 4567 8901".
        String data1 = phone.substring(0, 3);
        String data2 = phone.substring(3, 7);
        String data3 = phone.substring(7, 11);

        tvPhone.setText("+86 " + data1 + " " + data2 + " " + data3);
        //默认获取验证码
        getPhoneCode();
    }

    private void getPhoneCode() {
        // Asks the server to send a code to phone; the success body is ignored, and only a failure
        // reaches the user as a toast.
        Task.create(ApiService.class)
                .sendCaptcha(
                        phone
                )
                .enqueue(new Callback<String>() {
                    @Override
                    public void onSuccess(String data) {

                    }

                    @Override
                    public void onFailure(String msg) {
                        Toast.makeText(VerificationActivity.this, msg, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Called by the PhoneCode widget; a code that StringUtils.isEmpty rejects does not start
     * login.
     */
    @Override
    public void code(String code) {
        //输入验证码后进入登录流程
        if (!StringUtils.isEmpty(code)) {
            login(code);
        }
    }

    private void login(String code) {
        // Reads the token stored under "device_token"; it is null when nothing was saved and is
        // sent to smsLogin as null.
        String deviceToken = PrefsUtils.read(this, "device_token", null);
        Task.create(ApiService.class)
                .smsLogin(
                        phone, deviceToken, code
                )
                .enqueue(new Callback<String>() {
                    @Override
                    public void onSuccess(String token) {
                        // The saved UserModel carries only the token returned by smsLogin.
                        UserModel model = new UserModel();
                        model.setToken(token);
                        UserManager userManager = UserManager.getInstance();
                        userManager.save(model);
                        // The event is posted before finish so that listeners outside this screen
                        // learn of the login.
                        EventBus.getDefault().post(new LoginEvent(LoginEvent.Type.LOGIN_VALUE));
                        finish();
                    }

                    @Override
                    public void onFailure(String msg) {
                        Toast.makeText(VerificationActivity.this, msg, Toast.LENGTH_SHORT).show();
                    }

                });
    }


}
