// The README's start: the backend stand-in plus Robolectric (the host the app runs in here) creating
// MyApplication from the manifest, launching SplashActivity, walking the first-start dialog to the main
// screen and printing what the screens show. Not a test: run with `mvn -B test-compile exec:exec@start`.
package backend;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telvinor.hb.R;
import com.telvinor.hb.ui.MainActivity;
import com.telvinor.hb.ui.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

public class AppLauncher {

    public static void main(String[] args) {
        System.exit(new JUnitCore().run(Walk.class).wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Walk {
        @Test
        public void run() throws Exception {
            BackendServer.start();
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            Dialog dialog = ShadowDialog.getLatestDialog();
            print("== 启动页: 首次启动的隐私弹窗", dialog.getWindow().getDecorView(), "");
            dialog.findViewById(R.id.btn_use).performClick();
            Intent ask = shadowOf(splash).getNextStartedActivity();
            String[] permissions = ask.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
            System.out.println("== 同意后申请权限: " + String.join(", ", permissions));
            // This skips the system permission dialog. The answer goes straight to the
            // RxPermissions fragment with a zero-filled result array. Zero is
            // PackageManager.PERMISSION_GRANTED, so every requested permission counts as granted.
            splash.getFragmentManager().findFragmentByTag("RxPermissions")
                    .onRequestPermissionsResult(42, permissions, new int[permissions.length]);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

            Activity main = Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
            for (int i = 0; i < 300; i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
            print("== 首页 (MainActivity)", main.getWindow().getDecorView(), "");
            Dialog update = ShadowDialog.getLatestDialog();
            if (update != dialog && update.isShowing()) {
                print("== 版本更新弹窗", update.getWindow().getDecorView(), "");
            }
        }

        private static void print(String title, View view, String indent) {
            if (title != null) System.out.println(title);
            if (view.getVisibility() != View.VISIBLE) return;
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                System.out.println(indent + ((TextView) view).getText());
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    print(null, ((ViewGroup) view).getChildAt(i), indent + " ");
                }
            }
        }
    }
}
