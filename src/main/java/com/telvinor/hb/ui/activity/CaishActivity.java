/*
 * Withdrawal screen: shows the settled balance and the paid total from the cached user model and
 * sends the typed amount to establishWithDraw. After the server answers, it fetches the user again
 * so the saved model and both numbers show the new totals. The two views are written both in
 * initData and in getUserDetail.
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

public class CaishActivity extends BaseActivity {

    private EditText et_input_money;
    private TextView tv_balance;
    private TextView tv_has_tx;

    public static void startActivity(Activity activity) {
        Intent intent = new Intent(activity, CaishActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_caish;
    }

    @Override
    protected void initView() {
        setTitleBar();
        findViewById(R.id.iv_back).setOnClickListener(view -> finish());
        et_input_money = findViewById(R.id.et_input_money);
        tv_balance = findViewById(R.id.tv_balance);
        tv_has_tx = findViewById(R.id.tv_has_tx);

        findViewById(R.id.tv_tixian).setOnClickListener(view -> {
            establishWithDraw();
        });
    }

    @Override
    protected void initData() {
        // With no cached user the two fields keep their layout text.
        UserModel userModel = UserManager.getInstance().getUserModel();
        if (userModel == null) {
            return;
        }

        tv_balance.setText(userModel.getData().getSum_yijiesuan());
        tv_has_tx.setText(userModel.getData().getSum_paid());
    }

    private void establishWithDraw() {
        // The amount is sent as raw text; only emptiness is checked here, and the field's hint
        // doubles as the error message.
        String money = et_input_money.getText().toString();
        if (StringUtils.isEmpty(money)) {
            showToast(et_input_money.getHint().toString());
            return;
        }

        Task.create1(ApiService.class).establishWithDraw(access_token, money).enqueue(new Callback<Result>() {

            @Override
            public void onSuccess(Result result) {
                // Any success reply, whatever its state, shows the server message and triggers a
                // refresh.
                showToast(result.getMessage());
                //重新获取数据
                getUserDetail();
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
                // The token is set on the new model before it replaces the stored one, so later
                // requests still find it.
                result.setToken(access_token);
                UserManager.getInstance().save(result);

                tv_balance.setText(result.getData().getSum_yijiesuan());
                tv_has_tx.setText(result.getData().getSum_paid());
            }

            @Override
            public void onFailure(String msg) {
                showToast(msg);
            }
        });
    }
}
