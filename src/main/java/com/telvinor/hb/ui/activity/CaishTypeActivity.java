/*
 * Binds a payout account. Both fields must be filled, and then updateAlipay sends them with the
 * token. When the server reports state "1", the user model is fetched and saved again, and only
 * after that save does the screen close.
 */
package com.telvinor.hb.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.telvinor.hb.R;
import com.telvinor.hb.base.BaseActivity;
import com.telvinor.hb.model.UserManager;
import com.telvinor.hb.model.UserModel;
import com.telvinor.hb.task.ApiService;
import com.telvinor.hb.task.Callback;
import com.telvinor.hb.task.Result;
import com.telvinor.hb.task.Task;
import com.telvinor.hb.util.StringUtils;

public class CaishTypeActivity extends BaseActivity {

    private EditText et_pay_count;
    private EditText et_pay_name;
    private TextView tv_sure;

    public static void startActivity(Activity activity) {
        Intent intent = new Intent(activity, CaishTypeActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_caish_type;
    }

    @Override
    protected void initView() {
        setTitleBar();
        findViewById(R.id.iv_back).setOnClickListener(view -> finish());
        et_pay_count = findViewById(R.id.et_pay_count);
        et_pay_name = findViewById(R.id.et_pay_name);
        tv_sure = findViewById(R.id.tv_sure);
        tv_sure.setOnClickListener(view -> bindPayCount());
    }

    @Override
    protected void initData() {

    }

    private void bindPayCount() {
        String text_pay_count = et_pay_count.getText().toString();
        // Fields are checked in order, so with both empty only the account field's hint is shown.
        if (StringUtils.isEmpty(text_pay_count)) {
            showToast(et_pay_count.getHint().toString());
            return;
        }

        String text_pay_name = et_pay_name.getText().toString();
        if (StringUtils.isEmpty(text_pay_name)) {
            showToast(et_pay_name.getHint().toString());
            return;
        }

        Task.create1(ApiService.class).updateAlipay(access_token, text_pay_count, text_pay_name).enqueue(new Callback<Result>() {

            @Override
            public void onSuccess(Result result) {
                showToast(result.getMessage());
                // Other states show the message and keep the screen open for correction.
                if ("1".equals(result.getState())) {
                    //重新获取数据
                    getUserDetail();
                }
            }

            @Override
            public void onFailure(String msg) {
                showToast(msg);
            }
        });
    }

    private void getUserDetail() {
        Task.create(ApiService.class).getUserDetail(access_token).enqueue(new Callback<UserModel>() {

            @Override
            public void onSuccess(UserModel result) {
                // The token is set on the fetched model before saving so the stored user keeps it.
                result.setToken(access_token);
                UserManager.getInstance().save(result);
                // Closing waits for the refreshed user to be saved; if the refresh fails, the
                // toast shows and the screen stays open.
                finish();
            }

            @Override
            public void onFailure(String msg) {
                showToast(msg);
            }
        });
    }
}
