/*
 * Checks MainActivity's bottom tabs, back handling and update prompt. The movie and home tabs open
 * without login, while the others send a logged-out user to LoginActivity and keep the current
 * selection. Back must be pressed twice to finish. An update dialog appears only when the
 * backend's version_code is newer.
 */
package com.telvinor.hb.ui;

import static org.junit.Assert.*;

import android.app.AlertDialog;

import com.telvinor.hb.AppTest;
import com.telvinor.hb.R;
import com.telvinor.hb.ui.activity.LoginActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class MainActivityTest extends AppTest {

    @Test
    public void freeTabsOpenOthersAskForLogin() throws Exception {
        MainActivity main = start(MainActivity.class);
        main.findViewById(R.id.tv_menu_movie).performClick();
        assertTrue(main.findViewById(R.id.tv_menu_movie).isSelected());
        // Lets the requests started by the movie tab finish before the login prompts are checked.
        settle();

        for (int tab : new int[]{R.id.tv_menu_hongbao, R.id.tv_menu_arrive, R.id.tv_menu_my}) {
            main.findViewById(tab).performClick();
            // one-key login is unavailable here (no SIM): the phone login screen opens
            waitForStart(main, LoginActivity.class);
            // A refused tab does not change the selection.
            assertTrue(main.findViewById(R.id.tv_menu_movie).isSelected());
        }

        main.findViewById(R.id.tv_menu_home).performClick();
        assertTrue(main.findViewById(R.id.tv_menu_home).isSelected());
    }

    @Test
    public void backTwiceExits() {
        MainActivity main = start(MainActivity.class);
        main.onBackPressed();
        assertEquals(main.getString(R.string.exit_info), ShadowToast.getTextOfLatestToast());
        // The first press only shows a warning.
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void newerVersionShowsUpdateDialogSameVersionNothing() throws Exception {
        start(MainActivity.class);
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(org.robolectric.Shadows.shadowOf(dialog).getTitle().toString().startsWith("发现新版本"));

        ShadowDialog.reset();
        int newest = server.data().getAsJsonObject("app").get("version_code").getAsInt();
        // With version_code 1 the backend reports no newer version, so no dialog should appear.
        server.data().getAsJsonObject("app").addProperty("version_code", 1);
        try {
            start(MainActivity.class);
            settle();
            assertNull(ShadowDialog.getLatestDialog());
        } finally {
            // Restored even when an assertion fails, so the backend data keeps its newest version.
            server.data().getAsJsonObject("app").addProperty("version_code", newest);
        }
    }
}
