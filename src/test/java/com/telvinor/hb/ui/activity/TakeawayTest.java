/*
 * Drives the two takeaway screens through their tabs, each screen opened at a tab index. For every
 * tab it checks the fragment shown and the title bar colour, decodes the QR image the tab loads,
 * and taps its buttons to see which screen or link each one opens. The helpers share one format: s
 * turns an intent into either its target class name or its action and data joined by a space.
 * VIEW, ELM, MT and HB are built to match that format. tap keeps polling for an intent after its
 * click, and qr waits for Glide before it reads the image.
 */
package com.telvinor.hb.ui.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.request.SingleRequest;
import com.google.android.material.tabs.TabLayout;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.LuminanceSource;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.telvinor.hb.AppTest;
import com.telvinor.hb.R;
import com.telvinor.hb.ui.fragment.*;
import com.telvinor.hb.util.PrefsUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.lang.reflect.Field;
import java.net.URL;

import javax.imageio.ImageIO;

public class TakeawayTest extends AppTest {
    /**
     * VIEW ends with a space so that VIEW plus a URL equals what s returns for an intent with no
     * component.
     */
    static final String VIEW = Intent.ACTION_VIEW + " ", HB = HaibaoActivity.class.getName();
    static final String ELM = VIEW + "https://m.tb.example/elm", MT = VIEW + "https://click.meituan.example/";

    @Test
    public void elemeTabsShowTheirCodesAndOpenTheirLinks() throws Exception {
        // login returns the account whose user id each link carries as its uid query.
        String uid = "?uid=" + login("13900019001").getUser().getId();
        Activity a = open(EmlDetailActivity.class, 1);
        View v = shown(a, ElmGuoShuFragment.class, 0xFF4DDBA9);
        // Index 1 opens on the second tab. Its QR text and first button both point to the elm3
        // link, because ELM + 3 appends the digit to the path before the uid query.
        assertEquals("https://m.tb.example/elm3" + uid, qr(v));
        assertEquals(ELM + 3 + uid, tap(a, v, R.id.tv_wm_one, false));
        assertEquals(HB, tap(a, v, R.id.tv_wm_two, false));

        v = tab(a, 0, ElmWaimaiFragment.class, 0xFF3481DA);
        assertEquals("https://m.tb.example/elm1" + uid, qr(v));
        assertEquals(ELM + 1 + uid, tap(a, v, R.id.tv_wm_one, false));
        assertEquals(ELM + 2 + uid, tap(a, v, R.id.tv_wm_two, false));
        assertEquals(ELM + 2 + uid, tap(a, v, R.id.tv_lingqu_elm, false));
        assertEquals(HB, tap(a, v, R.id.tv_share, false));
        // This button in the first tab switches the screen to the second fragment and its colour.
        // The tab call after it checks that going back still works.
        v.findViewById(R.id.tv_lingqu_gs).performClick();
        shown(a, ElmGuoShuFragment.class, 0xFF4DDBA9);
        tab(a, 0, ElmWaimaiFragment.class, 0xFF3481DA);
    }

    @Test
    public void meituanTabsOpenTheirLinksAndYouxuanProducts() throws Exception {
        String uid = "?uid=" + login("13900020001").getUser().getId();
        // the last fix was in Shanghai: 优选 lists what is sold there
        PrefsUtils.write(RuntimeEnvironment.getApplication(), "latitude", "31.23");
        PrefsUtils.write(RuntimeEnvironment.getApplication(), "longitude", "121.47");
        // Index 2 opens the third tab, so the shangchao fragment is shown first. tap gets true
        // here, so it clicks again on each poll until a link comes back.
        Activity a = open(MTDetailActivity.class, 2);
        View v = shown(a, MtShangChaoFragment.class, 0xFF71DC3E);
        assertEquals("https://click.meituan.example/waimai" + uid, qr(v));
        assertEquals(MT + "shangchao" + uid, tap(a, v, R.id.tv_wm_one, true));
        assertEquals(HB, tap(a, v, R.id.tv_wm_two, true));

        v = tab(a, 0, MtWaimaiFragment.class, 0xFFF5AE32);
        assertEquals(MT + "waimai" + uid, tap(a, v, R.id.tv_wm_one, true));
        assertEquals(MT + "youxuan" + uid, tap(a, v, R.id.tv_wm_two, true));
        assertEquals(HB, tap(a, v, R.id.tv_three, true));

        v = tab(a, 1, MtYouXuanFragment.class, 0xFFF5AE32);
        assertEquals(MT + "youxuan" + uid, tap(a, v, R.id.tv_wm_one, true));
        assertEquals(MT + "youxuan/new" + uid, tap(a, v, R.id.tv_wm_two, true));
        assertEquals(MT + "youxuan/group" + uid, tap(a, v, R.id.tv_three, true));
        LinearLayout l = v.findViewById(R.id.ll_product);
        // The product row appears only after its request returns. Clicking the second child opens
        // the imeituan deep link with that item's id.
        waitFor(() -> l.getChildCount() == 2);
        View p = l.getChildAt(1);
        assertEquals("南汇8424西瓜 1个", ((TextView) p.findViewById(R.id.tv_product_name)).getText().toString());
        assertEquals("¥15.90", ((TextView) p.findViewById(R.id.tv_price)).getText().toString());
        p.performClick();
        assertEquals(VIEW + "imeituan://www.meituan.com/youxuan/item?id=70005", s(next(a)));
    }

    @Test
    public void answersAfterLeavingAreDroppedAndALinkWithNoAppToasts() throws Exception {
        login("13900019002");
        // each tab's link request is answered after its screen was closed
        for (int i = 0; i < 5; i++) {
            // Worked through: i = 0 and 1 open the Eml screen with index 0 and 1, while i = 2, 3
            // and 4 open the MT screen with index 2, 0 and 1. So each tab of both screens is left
            // once.
            Class<? extends Activity> type = i < 2 ? EmlDetailActivity.class : MTDetailActivity.class;
            leftBeforeAnswers(type, new Intent(RuntimeEnvironment.getApplication(), type).putExtra("index", i % 3));
        }
        // no app on this device opens the Eleme link
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Activity a = open(EmlDetailActivity.class, 0);
        View v = shown(a, ElmWaimaiFragment.class, 0xFF3481DA);
        // The QR load is awaited and its text discarded, so the tab's link has arrived before
        // tv_wm_one is tapped.
        qr(v);
        v.findViewById(R.id.tv_wm_one).performClick();
        assertEquals("您还未安装可打开此链接的应用", ShadowToast.getTextOfLatestToast());
    }

    /**
     * The index extra picks the tab shown first, e.g. 1 on the Eml screen shows ElmGuoShuFragment,
     * as the first test checks.
     */
    static Activity open(Class<? extends Activity> type, int index) {
        return start(type, new Intent(RuntimeEnvironment.getApplication(), type).putExtra("index", index));
    }

    static View tab(Activity a, int i, Class<?> fragment, int color) {
        ((TabLayout) a.findViewById(R.id.tabLayout)).getTabAt(i).view.performClick();
        return shown(a, fragment, color);
    }

    /** The fragment shown in fl_content is of this class and the title bar has this colour. */
    static View shown(Activity a, Class<?> fragment, int color) {
        // Idling the main looper first runs pending fragment transactions and posted work, so the
        // checks see the state left by the last click.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(color, ((ColorDrawable) a.findViewById(R.id.ll_title_bar).getBackground()).getColor());
        for (Fragment f : ((FragmentActivity) a).getSupportFragmentManager().getFragments()) {
            // Several fragments can sit in fl_content with one not hidden. The first visible one
            // must be of the expected class, and its root view is returned for further lookups.
            if (f.getId() == R.id.fl_content && !f.isHidden()) {
                assertEquals(fragment, f.getClass());
                return f.getView();
            }
        }
        throw new AssertionError("no fragment");
    }

    /** The text of the QR code that Glide was asked to load into the QR view. */
    static String qr(View v) throws Exception {
        View iv = v.findViewById(R.id.iv_erweima);
        // Glide keeps its request on the view under this tag once a load starts. Waiting for the
        // tag keeps the code below from reading null.
        waitFor(() -> iv.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag) != null);
        // The request's private model field holds what was passed to load: a URL, whose image is
        // fetched and decoded below.
        Field m = SingleRequest.class.getDeclaredField("model");
        m.setAccessible(true);
        BufferedImage img = ImageIO.read(new URL(String.valueOf(m.get(iv.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag)))));
        int w = img.getWidth(), h = img.getHeight();
        // getRGB returns ARGB ints row by row with stride w, the layout RGBLuminanceSource takes.
        // HybridBinarizer then makes the black-and-white matrix the reader decodes, and decode
        // throws if it finds no code.
        LuminanceSource source = new RGBLuminanceSource(w, h, img.getRGB(0, 0, w, h, null, 0, w));
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
    }

    /** Clicks (again while links are on their way, if the click only reads them) until a screen or url is opened. */
    static String tap(Activity a, View v, int id, boolean again) throws InterruptedException {
        // One-element arrays act as mutable locals, since the lambda can capture only effectively
        // final variables.
        Intent[] i = {null};
        int[] n = {0};
        waitFor(() -> {
            // n[0]++ == 0 is true only on the first poll, so without again the view is clicked
            // once. With again it is clicked on every poll until an intent is caught.
            if (i[0] == null && (n[0]++ == 0 || again)) v.findViewById(id).performClick();
            // Once an intent is caught it is kept, and next is not called again.
            return i[0] != null || (i[0] = next(a)) != null;
        });
        return s(i[0]);
    }

    static String s(Intent i) {
        // An intent with an explicit component maps to its class name. Any other intent maps to
        // its action, a space and its data string, e.g. VIEW followed by a link.
        return i.getComponent() != null ? i.getComponent().getClassName() : i.getAction() + " " + i.getDataString();
    }
}
