/*
 * Shows a consent dialog whose body text has two tappable document titles, plus separate privacy
 * and service views. Each of these opens BrowserActivity with a title and a URL in the web_title
 * and web_url extras. onCreate inflates the layout, binds the views, builds the body through
 * initRegistSpanString and wires the listeners. Back presses and outside taps do not close it, so
 * the confirm button and the close view are the only ways out; both cancel the dialog and then
 * report to the optional ConfirmedCallback.
 */
package com.telvinor.hb.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.telvinor.hb.R;
import com.telvinor.hb.ui.activity.BrowserActivity;

public class PermissionStatementDialog extends Dialog {
    private TextView tv_privacy, tv_service, iv_close;
    private Button btn_use;
    private TextView tv_app_name;
    /**
     * May be null; both button listeners check it before calling.
     */
    private ConfirmedCallback callback;

    private TextView tv_desc;
    /**
     * initRegistSpanString marks fixed character offsets in this text, so any edit here means
     * recomputing those offsets.
     */
    private String agreement = "让消费者花更少的钱买到好东西是我们的使命，为此我们利用机器学习不断挖掘高性价比的商品。每年为用户深浅数十亿元，让您不再多花一笔冤枉钱。在您注册成为省钱多多用户的过程中，您需要完成省钱多多平台的注册流程并通过点击同意的方式在线签署《用户协议》和《隐私政策》。产品集成友盟+SDK及推送通道SDK,推送通道SDK需要收集采集设备标识符,提高消息推送的区域覆盖率。省钱多多在此特别提醒，请您务必审阅阅读全部条款，充分理解条款内容后点击同意";

    public PermissionStatementDialog(Context context, ConfirmedCallback callback) {
        super(context, R.style.dialog);
        this.callback = callback;
        // With both flags off, a back press or an outside tap leaves the dialog open.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_permission_statement);
        tv_privacy = findViewById(R.id.tv_privacy);
        tv_service = findViewById(R.id.tv_service);
        iv_close = findViewById(R.id.iv_close);
        btn_use = findViewById(R.id.btn_use);
        tv_desc = findViewById(R.id.tv_desc);
        tv_app_name = findViewById(R.id.tv_permission_name);
        // Runs after the findViewById calls because it needs tv_desc bound.
        initRegistSpanString(tv_desc);
        tv_privacy.setOnClickListener(v -> {
            Intent intent = new Intent(getContext(), BrowserActivity.class);
            intent.putExtra("web_title", "隐私政策");
            intent.putExtra("web_url", "http://rebate-host.example/index/index/agreement.html");
            getContext().startActivity(intent);
        });
        tv_service.setOnClickListener(v -> {
            Intent intent = new Intent(getContext(), BrowserActivity.class);
            intent.putExtra("web_title", "服务协议");
            intent.putExtra("web_url", "http://rebate-host.example/index/index/policy.html");
            getContext().startActivity(intent);
        });

        btn_use.setOnClickListener(view -> {
            // The dialog is cancelled before the callback runs, so the callback sees it already
            // closed.
            cancel();
            if (callback != null) {
                callback.onConfirmed();
            }
        });

        iv_close.setOnClickListener(view -> {
            cancel();
            if (callback != null) {
                callback.onCancel();
            }
        });
    }

    private void initRegistSpanString(TextView tv_regist_readme) {
        // character ranges of the two linked document titles inside agreement
        int start_contract = 114;
        // The first span covers offsets 114 to 119 and the second 121 to 126, since each end is
        // exclusive. Offset 120 between them stays plain, and setSpan throws if agreement is
        // shorter than 127 characters.
        int end_contract = 120;
        int end_secret = 127;
        SpannableStringBuilder builder = new SpannableStringBuilder();

        builder.append(agreement);
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), BrowserActivity.class);
                intent.putExtra("web_title", "服务协议");
                intent.putExtra("web_url", "http://rebate-host.example/index/index/policy.html");
                getContext().startActivity(intent);
            }
        }, start_contract, end_contract, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), BrowserActivity.class);
                intent.putExtra("web_title", "隐私政策");
                intent.putExtra("web_url", "http://rebate-host.example/index/index/agreement.html");
                getContext().startActivity(intent);
            }
        }, end_contract + 1, end_secret, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        // The colour spans reuse the click ranges, so only the tappable text turns blue.
        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#1B72FE")), start_contract, end_contract, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#1B72FE")), end_contract + 1, end_secret, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        tv_regist_readme.setText(builder);
        // Without LinkMovementMethod the TextView does not pass taps to its ClickableSpans.
        tv_regist_readme.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Implemented by the caller to learn which button closed the dialog.
     */
    public interface ConfirmedCallback {
        void onConfirmed();

        void onCancel();
    }
}
