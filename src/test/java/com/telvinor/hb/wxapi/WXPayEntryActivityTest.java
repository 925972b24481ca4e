/*
 * Starts WXPayEntryActivity under Robolectric with the intent the WeChat SDK delivers for each pay
 * result and checks the toast, the broadcast to this app and that the activity finishes. A second
 * test checks the manifest: the WeChat entry activity is exported and the Meizu message action
 * reaches MfrMzMessageReceiver.
 */
package com.telvinor.hb.wxapi;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;

import com.telvinor.hb.mfr.MfrMzMessageReceiver;
import com.tencent.mm.opensdk.channel.a.a;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class WXPayEntryActivityTest {
    /**
     * Robolectric keeps this application's broadcasts for the whole test, so the loop sees them
     * accumulate.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void payResultToastsAndBroadcastsToApp() {
        // The three arrays are parallel by index; a comm error and a user cancel both give
        // FAIL_ACTION and differ only in the toast.
        int[] codes = {0, BaseResp.ErrCode.ERR_COMM, BaseResp.ErrCode.ERR_USER_CANCEL};
        String[] toasts = {"支付成功", "支付失败", "取消支付"};
        String[] actions = {WXPayEntryActivity.SUCC_ACTION, WXPayEntryActivity.FAIL_ACTION, WXPayEntryActivity.FAIL_ACTION};
        for (int i = 0; i < 3; i++) {
            // the intent WeChat sends back: the PayResp bundle plus the SDK's token and checksum
            PayResp resp = new PayResp();
            resp.errCode = codes[i];
            Bundle bundle = new Bundle();
            // The errCode travels as extras in this bundle, which the activity reads back.
            resp.toBundle(bundle);
            String content = "weixin://sendresp", pkg = "com.tencent.mm";
            // The same content, version and package go into their own extras and into the checksum
            // call, so the values must change together.
            Intent intent = new Intent(app, WXPayEntryActivity.class).putExtras(bundle)
                    .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                    .putExtra("_mmessage_content", content).putExtra("_mmessage_sdkVersion", 1)
                    .putExtra("_mmessage_appPackage", pkg).putExtra("_mmessage_checksum", a.a(content, 1, pkg));
            // setup() runs create, start and resume, so the intent is handled before the
            // assertions.
            WXPayEntryActivity activity = Robolectric.buildActivity(WXPayEntryActivity.class, intent).setup().get();

            assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
            // registerApp also broadcasts to WeChat
            List<Intent> sent = shadowOf(app).getBroadcastIntents().stream()
                    .filter(b -> !b.getAction().startsWith("com.tencent.mm")).collect(Collectors.toList());
            assertEquals(i + 1, sent.size());
            assertEquals(actions[i], sent.get(i).getAction());
            // The package is set on the broadcast, so it targets this app only.
            assertEquals(app.getPackageName(), sent.get(i).getPackage());
            assertTrue(activity.isFinishing());
        }
    }

    @Test
    public void wechatCallbackAndMeizuReceiverAreDeclared() {
        PackageManager pm = app.getPackageManager();
        String pkg = app.getPackageName();
        // WeChat/Umeng start <package>.wxapi.WXEntryActivity by name
        ResolveInfo entry = pm.resolveActivity(new Intent().setClassName(pkg, pkg + ".wxapi.WXEntryActivity"), 0);
        assertTrue(entry.activityInfo.exported);
        List<ResolveInfo> receivers = pm.queryBroadcastReceivers(
                new Intent("com.meizu.flyme.push.intent.MESSAGE").setPackage(pkg), 0);
        // The first receiver for the Meizu message action within this package must be
        // MfrMzMessageReceiver.
        assertEquals(MfrMzMessageReceiver.class.getName(), receivers.get(0).activityInfo.name);
    }
}
