/*
 * Tests the mine tab in the main activity: a stored token alone must be enough for it to fetch and
 * show the profile figures, and its two account actions, a confirmed account cancel and an exit,
 * must each log out and move to the home tab. mineTab starts the activity, opens the tab and
 * settles before returning.
 */
package com.telvinor.hb.ui.fragment;

import static org.junit.Assert.*;

import android.app.AlertDialog;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvinor.hb.AppTest;
import com.telvinor.hb.R;
import com.telvinor.hb.model.UserManager;
import com.telvinor.hb.model.UserModel;
import com.telvinor.hb.ui.MainActivity;
import com.telvinor.hb.ui.activity.LoginActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class MineFragmentTest extends AppTest {

    /**
     * Casts the view to TextView, so an id of another view type throws ClassCastException.
     */
    private static String text(MainActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static MainActivity mineTab() throws Exception {
        MainActivity main = start(MainActivity.class);
        main.findViewById(R.id.tv_menu_my).performClick();
        settle();
        return main;
    }

    @Test
    public void profileComesFromUserDetail() throws Exception {
        // only the token is kept: the tab must fetch the rest
        UserModel token = new UserModel();
        // Only the token from the login result is copied into a fresh model, so no name or balance
        // is stored before the tab opens.
        token.setToken(login("13800138000").getToken());
        UserManager.getInstance().save(token);
        MainActivity main = mineTab();

        // The fetch is asynchronous, so the test waits on the name and then expects every other
        // field to have been filled in the same pass.
        waitFor(() -> text(main, R.id.tv_user_name).equals("小明"));
        assertEquals("ID：1", text(main, R.id.tv_user_id));
        assertEquals("12.50", text(main, R.id.tv_balance));
        assertEquals("3.20", text(main, R.id.tv_money_daijisuan));
        assertEquals("0.00", text(main, R.id.tv_money_tixian));
        assertEquals("3", text(main, R.id.tv_tuandui_count));
        assertNotNull(((ImageView) main.findViewById(R.id.iv_head)).getDrawable());
        // The fetched avatar must also be saved into UserManager's model, not only shown.
        assertEquals("https://img.example/u1.jpg", UserManager.getInstance().getUserModel().getUser().getAvatar());
    }

    @Test
    public void logoutAndCancelAccountGoHome() throws Exception {
        login("13800138000");
        MainActivity main = mineTab();
        // Clicking tv_contact raises the account-cancel confirmation checked below.
        main.findViewById(R.id.tv_contact).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定要注销账号么？", org.robolectric.Shadows.shadowOf(dialog).getMessage().toString());
        // The negative button only closes the dialog: the user stays logged in and the mine tab
        // stays selected.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        settle();
        assertFalse(dialog.isShowing());
        assertTrue(UserManager.getInstance().isLogin());
        assertTrue(main.findViewById(R.id.tv_menu_my).isSelected());

        main.findViewById(R.id.tv_contact).performClick();
        // The positive button logs out and switches to the home tab.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        assertFalse(UserManager.getInstance().isLogin());
        assertTrue(main.findViewById(R.id.tv_menu_home).isSelected());

        // The previous step logged out, so the user logs in again and the tab is reopened for the
        // exit case.
        login("13800138000");
        main = mineTab();
        // No dialog is answered here, so tv_exit is expected to log out at once.
        main.findViewById(R.id.tv_exit).performClick();
        assertFalse(UserManager.getInstance().isLogin());
        assertTrue(main.findViewById(R.id.tv_menu_home).isSelected());
        // While logged out, the mine tab starts LoginActivity instead of showing the tab.
        main.findViewById(R.id.tv_menu_my).performClick();
        waitForStart(main, LoginActivity.class);
    }
}
