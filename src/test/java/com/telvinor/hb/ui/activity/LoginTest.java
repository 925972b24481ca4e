/*
 * Drives the login paths end to end. They cover the phone screen's checks before it opens the code
 * screen, and an SMS code login that saves the user and sets the push alias. They also cover a
 * wrong code, weixin login through the UMShareAPI hook, one-key login through the
 * PhoneNumberAuthHelper test token, and the single relogin dialog shown when the server rejects a
 * saved token. user reads the logged-in user from UserManager, and verify returns only after the
 * server has recorded a captcha for the phone, so the code typed later is the one that was sent.
 */
package com.telvinor.hb.ui.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.telvinor.hb.AppTest;
import com.telvinor.hb.R;
import com.telvinor.hb.model.UserManager;
import com.telvinor.hb.model.UserModel;
import com.telvinor.hb.ui.MainActivity;
import com.telvinor.hb.util.PrefsUtils;
import com.umeng.message.PushAgent;
import com.umeng.socialize.UMShareAPI;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

public class LoginTest extends AppTest {

    private static UserModel.UserBean user() {
        // Null while nobody is logged in, so tests poll user() != null as the sign that login
        // finished.
        UserModel m = UserManager.getInstance().getUserModel();
        return m == null ? null : m.getUser();
    }

    private static VerificationActivity verify(String phone) throws Exception {
        VerificationActivity v = start(VerificationActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), VerificationActivity.class).putExtra("mobile_phone", phone));
        // Waiting for the captcha keeps a test from typing before the code screen's request has
        // reached the server.
        waitFor(() -> server.lastCaptcha(phone) != null);
        return v;
    }

    /**
     * Typing the code is expected to submit it; no button is pressed afterwards.
     */
    private static void type(VerificationActivity v, String code) {
        ((EditText) v.findViewById(R.id.phone_ver)).setText(code);
    }

    @Test
    public void phoneScreenChecksAgreementAndPhoneThenOpensCode() {
        LoginActivity a = start(LoginActivity.class);
        EditText phone = a.findViewById(R.id.et_input_phone);
        phone.setText("13900020006");
        a.findViewById(R.id.tv_login_btn).performClick();
        // The agreement is checked before the phone: with the box unticked, even a valid number
        // only gets the agreement toast and no screen opens.
        assertEquals("请阅读并同意相关协议", ShadowToast.getTextOfLatestToast());
        assertNull(next(a));

        ((CheckBox) a.findViewById(R.id.checkbox)).setChecked(true);
        // With the box ticked, an empty phone gets its own toast and still opens nothing.
        phone.setText("");
        a.findViewById(R.id.tv_login_btn).performClick();
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        assertNull(next(a));

        phone.setText("13900020006");
        a.findViewById(R.id.tv_login_btn).performClick();
        Intent i = next(a);
        assertEquals(VerificationActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("13900020006", i.getStringExtra("mobile_phone"));
        // The phone screen finishes itself once it has opened the code screen.
        assertTrue(a.isFinishing());
    }

    @Test
    public void smsCodeLogsInAndMainLoadsUser() throws Exception {
        String phone = "13900020007";
        MainActivity main = start(MainActivity.class);
        VerificationActivity v = verify(phone);
        // The number is shown with +86 and split into groups of 3, 4 and 4.
        assertEquals("+86 139 0002 0007", ((TextView) v.findViewById(R.id.tv_verification_phone)).getText().toString());

        TextView count = v.findViewById(R.id.tvGetCode);
        String before = count.getText().toString();
        // The resend button starts disabled; after 2 s its countdown text has changed and it is
        // still disabled, and after 60 s more it shows its label and is enabled again, so the
        // countdown lasts more than 2 s and at most 62 s.
        assertFalse(count.isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNotEquals(before, count.getText().toString());
        assertFalse(count.isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals("获取验证码", count.getText().toString());
        assertTrue(count.isEnabled());

        type(v, server.lastCaptcha(phone));
        waitFor(() -> user() != null);
        assertNotNull(UserManager.getInstance().getUserModel().getToken());
        assertEquals(phone, user().getMobile());
        // The push alias is set to the user id.
        assertEquals(user().getId(), PushAgent.getInstance(main).getAlias());
        assertTrue(v.isFinishing());
        // the push token MyApplication registered went out with smsLogin and initApp
        String deviceToken = PrefsUtils.read(main, "device_token", null);
        assertNotNull(deviceToken);
        // The server record for this phone must end up holding the device token, so the wait polls
        // the users array until both match.
        waitFor(() -> server.data().getAsJsonArray("users").asList().stream().map(JsonElement::getAsJsonObject)
                .anyMatch(u -> phone.equals(u.get("mobile").getAsString()) && new JsonPrimitive(deviceToken).equals(u.get("device_tokens"))));
    }

    @Test
    public void wrongSmsCodeToastsServerMessage() throws Exception {
        String phone = "13900020070";
        VerificationActivity v = verify(phone);
        String c = server.lastCaptcha(phone);
        // Changing only the first digit (1 becomes 2, anything else becomes 1) gives a code of the
        // same length that differs from the sent one.
        type(v, (c.charAt(0) == '1' ? "2" : "1") + c.substring(1));
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A failed code leaves nobody logged in and keeps the code screen open for another try.
        assertFalse(UserManager.getInstance().isLogin());
        assertFalse(v.isFinishing());
    }

    @Test
    public void weixinLoginOnlyWhenInstalled() throws Exception {
        start(MainActivity.class);
        LoginActivity a = start(LoginActivity.class);
        ((CheckBox) a.findViewById(R.id.checkbox)).setChecked(true);
        a.findViewById(R.id.iv_login_def_weixin).performClick();
        // Before any weixin user is set on the hook, the click only toasts that the client is
        // missing.
        assertEquals("您还未安装微信客户端", ShadowToast.getTextOfLatestToast());

        Map<String, String> wx = new HashMap<>();
        // A user with a name but no openid is refused by the server.
        wx.put("name", "微信b8");
        UMShareAPI.setWeixinUser(wx);
        try {
            // an authorization the server refuses: its message, and the loading dialog closes
            a.findViewById(R.id.iv_login_def_weixin).performClick();
            waitFor(() -> "微信授权失败".equals(ShadowToast.getTextOfLatestToast()));
            // One second of looper time lets the loading dialog's dismissal run before it is
            // checked.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            // Adding openid makes the same user accepted, and the saved nickname comes from name.
            wx.put("openid", "wx-13900020008");
            UMShareAPI.setWeixinUser(wx);
            a.findViewById(R.id.iv_login_def_weixin).performClick();
            waitFor(() -> user() != null);
        } finally {
            // Clearing the hook in finally keeps later tests from seeing an installed client.
            UMShareAPI.setWeixinUser(null);
        }
        assertEquals("微信b8", user().getNickname());
        Intent back = next(a);
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        // back to the one main screen, not a second one over it
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, a.getPackageManager().getActivityInfo(back.getComponent(), 0).launchMode);
        assertTrue(a.isFinishing());
    }

    @Test
    public void oneKeyLoginWithTokenElsePhoneScreen() throws Exception {
        MainActivity main = start(MainActivity.class);
        // A token the server refuses falls back to the phone screen and logs nobody in.
        PhoneNumberAuthHelper.setTestToken("bad");
        main.findViewById(R.id.tv_menu_my).performClick();
        waitForStart(main, LoginActivity.class);
        assertFalse(UserManager.getInstance().isLogin());

        // The phone after the prefix of the test token is the one the login ends with.
        PhoneNumberAuthHelper.setTestToken("numauth-13900020009");
        main.findViewById(R.id.tv_menu_my).performClick();
        waitFor(() -> user() != null);
        assertEquals("13900020009", user().getMobile());
    }

    @Test
    public void tokenInvalidLogsOutWithOneDialogDismissGoesHome() throws Exception {
        // The user is logged in, then its token is invalidated on the server, so the saved token
        // is refused on the home tab's next requests.
        server.invalidateToken(login("13900020010").getToken());
        // the home tab's requests all answer "token invalid"
        MainActivity main = start(MainActivity.class);
        waitFor(() -> relogin() != null);
        settle();
        // After settling, several refused requests must have produced exactly one AlertDialog, and
        // the user is logged out.
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof androidx.appcompat.app.AlertDialog).count());
        assertFalse(UserManager.getInstance().isLogin());

        // The movie tab is picked before dismissing, so the home check proves that dismissing
        // switches back to home.
        main.findViewById(R.id.tv_menu_movie).performClick();
        relogin().dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.findViewById(R.id.tv_menu_home).isSelected());
    }

    /**
     * Returns the first shown AlertDialog, or null; other dialogs, such as the loading dialog, are
     * skipped.
     */
    private static Dialog relogin() {
        return ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof androidx.appcompat.app.AlertDialog).findFirst().orElse(null);
    }
}
