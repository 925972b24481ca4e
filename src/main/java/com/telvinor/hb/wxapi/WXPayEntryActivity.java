/*
 * Receives payment results that the IWXAPI SDK delivers to this activity. onCreate and onNewIntent
 * both create the API handle if needed, then pass the current intent to handleIntent, which calls
 * back into onResp. onResp turns the result code into a toast and an app-local success or fail
 * broadcast, then closes the activity.
 */
package com.telvinor.hb.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.telvinor.hb.Constants;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    private static final String TAG = WXPayEntryActivity.class.getSimpleName();
    /**
     * Receivers listen for these actions; setPackage below limits delivery to this app.
     */
    public static String SUCC_ACTION = "com.lianhuawang.app.wxpay.success";
    public static String FAIL_ACTION = "com.lianhuawang.app.wxpay.fail";


    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (api == null) {
            initWXEnv();
        }
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so getIntent returns the new result, not the launching one.
        setIntent(intent);
        if (api == null) {
            initWXEnv();
        }
        api.handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Codes other than these three give no toast or broadcast and leave the activity open.
        int errCode = resp.errCode;
        if (errCode == 0) {
            Toast.makeText(this, "支付成功", Toast.LENGTH_SHORT).show();
            sendBroadcast(new Intent(SUCC_ACTION).setPackage(getPackageName()));
            finish();
        } else if (errCode == BaseResp.ErrCode.ERR_COMM) {
            Toast.makeText(this, "支付失败", Toast.LENGTH_SHORT).show();
            sendBroadcast(new Intent(FAIL_ACTION).setPackage(getPackageName()));
            finish();

        } else if (errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
            Toast.makeText(this, "取消支付", Toast.LENGTH_SHORT).show();
            // Cancel shares FAIL_ACTION with ERR_COMM, so receivers cannot tell the two apart.
            sendBroadcast(new Intent(FAIL_ACTION).setPackage(getPackageName()));
            finish();
        }
    }


    private void initWXEnv() {
        // Must run before handleIntent, hence the null checks in both entry points.
        api = WXAPIFactory.createWXAPI(this, Constants.WEIXIN_PAY_KEY, false);
        api.registerApp(Constants.WEIXIN_PAY_KEY);
    }

}
