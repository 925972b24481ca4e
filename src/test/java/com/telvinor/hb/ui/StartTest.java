/*
 * Checks SplashActivity's first-start and later-start paths. On first start a statement dialog
 * appears. Agreeing stores p_d_s as false, requests permissions and, once they are granted, moves
 * on to MainActivity. Closing moves the task to the back and leaves the flag unset. The dialog's
 * links and text spans open BrowserActivity with the matching title and page. Once the flag is
 * false, a start goes straight to MainActivity with the home tab selected.
 */
package com.telvinor.hb.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.telvinor.hb.AppTest;
import com.telvinor.hb.R;
import com.telvinor.hb.ui.activity.BrowserActivity;
import com.telvinor.hb.ui.activity.SplashActivity;
import com.telvinor.hb.util.SpUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

public class StartTest extends AppTest {

    @Test
    public void firstStartAgreeAsksPermissionsThenMain() {
        SplashActivity splash = start(SplashActivity.class);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_use).performClick();

        // p_d_s reads as true while unset, so false here means the agreement was recorded.
        assertFalse(SpUtil.getInstance(splash).getBoolean("p_d_s", true));
        Intent ask = next(splash);
        // The first intent the splash starts is the system permission request, not the next
        // screen.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", ask.getAction());
        String[] permissions = ask.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        // READ_PHONE_STATE must be among the requested names. The grant below answers each name
        // with 0, which is PackageManager.PERMISSION_GRANTED.
        assertTrue(java.util.Arrays.asList(permissions).contains(Manifest.permission.READ_PHONE_STATE));
        // the user grants them
        splash.getFragmentManager().findFragmentByTag("RxPermissions")
                .onRequestPermissionsResult(42, permissions, new int[permissions.length]);
        // Advancing the clock three seconds runs the posted or delayed work that the grant starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        assertEquals(MainActivity.class.getName(), next(splash).getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void firstStartCloseMovesTaskToBack() {
        SplashActivity splash = start(SplashActivity.class);
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_close).performClick();

        assertTrue(shadowOf(splash).isTaskMovedToBack());
        // Closing starts no other screen.
        assertNull(next(splash));
        assertTrue(SpUtil.getInstance(splash).getBoolean("p_d_s", true));
    }

    @Test
    public void statementLinksAndSpansOpenBrowser() {
        SplashActivity splash = start(SplashActivity.class);
        Dialog dialog = ShadowDialog.getLatestDialog();

        dialog.findViewById(R.id.tv_privacy).performClick();
        assertBrowser(next(splash), "隐私政策", "agreement.html");
        dialog.findViewById(R.id.tv_service).performClick();
        assertBrowser(next(splash), "服务协议", "policy.html");

        TextView desc = dialog.findViewById(R.id.tv_desc);
        ClickableSpan[] spans = ((Spanned) desc.getText()).getSpans(0, desc.length(), ClickableSpan.class);
        // There are exactly two clickable spans: the first opens the service agreement and the
        // second opens the privacy policy.
        assertEquals(2, spans.length);
        spans[0].onClick(desc);
        assertBrowser(next(splash), "服务协议", "policy.html");
        spans[1].onClick(desc);
        assertBrowser(next(splash), "隐私政策", "agreement.html");
    }

    /**
     * Checks the target, the title extra and only the end of web_url, so the page's host does not
     * matter.
     */
    private static void assertBrowser(Intent intent, String title, String url) {
        assertEquals(BrowserActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(title, intent.getStringExtra("web_title"));
        assertTrue(intent.getStringExtra("web_url").endsWith(url));
    }

    @Test
    public void laterStartGoesStraightToMainWithHomeSelected() {
        SplashActivity first = start(SplashActivity.class);
        // Marks the agreement as done, so the next splash takes the later-start path.
        SpUtil.getInstance(first).setBoolean("p_d_s", false);

        SplashActivity splash = start(SplashActivity.class);
        Intent main = next(splash);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        MainActivity activity = start(MainActivity.class, main);
        assertTrue(activity.findViewById(R.id.tv_menu_home).isSelected());
    }
}
