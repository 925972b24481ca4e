/*
 * Covers the account screens reached from the my tab: binding a pay account before withdrawal, the
 * withdrawal form and balance, the team list by level with paging, the poster's QR image and
 * saving it, and orders filtered by platform and status. Each test logs a phone in first. Several
 * edit the server's users array in place and then log in again or open the screen, so the change
 * is read back. Helpers read view texts, wait for a toast, find a user record by mobile, and join
 * one view's texts across the rows attached to recyclerView.
 */
package com.telvinor.hb.ui.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.telvinor.hb.AppTest;
import com.telvinor.hb.R;
import com.telvinor.hb.model.UserManager;
import com.telvinor.hb.ui.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.time.Duration;

public class MineActivitiesTest extends AppTest {

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    private static void type(Activity a, int id, String s) {
        ((TextView) a.findViewById(id)).setText(s);
    }

    private static void toast(String s) throws InterruptedException {
        // Polls because these toasts follow a server answer; toasts shown at once by the click are
        // asserted directly.
        waitFor(() -> s.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The server's record of a phone's user. */
    private static JsonObject user(String phone) {
        // mobile is compared as a JsonPrimitive, so records without mobile, like the fans added in
        // the team test, never match; the result is null when no record matches.
        for (JsonElement u : server.data().getAsJsonArray("users")) {
            if (new JsonPrimitive(phone).equals(u.getAsJsonObject().get("mobile"))) return u.getAsJsonObject();
        }
        return null;
    }

    /** Texts of one view id over the shown rows of a list. */
    private static String rows(Activity a, int id) {
        RecyclerView rv = a.findViewById(R.id.recyclerView);
        StringBuilder s = new StringBuilder();
        // Only attached children are read, so rows scrolled off screen are left out; every text
        // ends with a semicolon, so a single row reads as its text plus ';'.
        for (int i = 0; i < rv.getChildCount(); i++) s.append(((TextView) rv.getChildAt(i).findViewById(id)).getText()).append(';');
        return s.toString();
    }

    @Test
    public void bindAlipayThenWithdrawOpens() throws Exception {
        login("13900032001");
        MainActivity main = start(MainActivity.class);
        click(main, R.id.tv_menu_my);
        settle();
        click(main, R.id.tv_to_caish);
        // The intent main sent is used to start the bind screen, so it gets the same extras.
        CaishTypeActivity bind = start(CaishTypeActivity.class, waitForStart(main, CaishTypeActivity.class));

        // The account is checked before the name: an empty account toasts first, then an empty
        // name, and the screen stays open each time.
        click(bind, R.id.tv_sure);
        assertEquals("请输入支付宝账号", ShadowToast.getTextOfLatestToast());
        type(bind, R.id.et_pay_count, "pay32001@example.com");
        click(bind, R.id.tv_sure);
        assertEquals("请输入支付宝实名姓名", ShadowToast.getTextOfLatestToast());
        type(bind, R.id.et_pay_name, "张三");
        click(bind, R.id.tv_sure);
        toast("绑定成功");
        waitFor(bind::isFinishing);
        // The bound account is also written into the saved user.
        assertEquals("pay32001@example.com", UserManager.getInstance().getUserModel().getUser().getAlipay_id());

        // With an account bound, the same entry now opens withdrawal instead of binding.
        click(main, R.id.tv_to_caish);
        waitForStart(main, CaishActivity.class);
    }

    @Test
    public void withdrawMovesBalanceOnlyWithinIt() throws Exception {
        login("13900032002");
        // sum_yijiesuan is set on the server record and read back by logging in again, so the
        // screen opens with 10.00.
        user("13900032002").addProperty("sum_yijiesuan", "10.00");
        login("13900032002");
        CaishActivity cash = start(CaishActivity.class);
        assertEquals("10.00", text(cash, R.id.tv_balance));

        click(cash, R.id.tv_tixian);
        assertEquals("请输入提现金额", ShadowToast.getTextOfLatestToast());
        // A request above the balance (20 > 10.00) toasts and moves nothing: the balance stays
        // 10.00 and the withdrawn sum stays 0.00.
        type(cash, R.id.et_input_money, "20");
        click(cash, R.id.tv_tixian);
        toast("可提现余额不足");
        settle();
        assertEquals("10.00", text(cash, R.id.tv_balance));
        assertEquals("0.00", text(cash, R.id.tv_has_tx));

        // 3.5 is accepted: the balance becomes 10.00 - 3.50 = 6.50 and the withdrawn sum 3.50,
        // both shown with two decimals, and the saved user data follows.
        type(cash, R.id.et_input_money, "3.5");
        click(cash, R.id.tv_tixian);
        toast("提现申请已提交");
        waitFor(() -> text(cash, R.id.tv_balance).equals("6.50"));
        assertEquals("3.50", text(cash, R.id.tv_has_tx));
        assertEquals("6.50", UserManager.getInstance().getUserModel().getData().getSum_yijiesuan());
    }

    @Test
    public void teamListsFansByLevelAndPages() throws Exception {
        String id = login("13900032003").getUser().getId();
        // Twelve fans are added: 1 to 11 have this user as parent, and 12 has fan 903201 as
        // parent, so it sits one level further down.
        for (int i = 1; i <= 12; i++) {
            JsonObject f = new JsonObject();
            f.addProperty("id", String.valueOf(903200 + i));
            f.addProperty("nickname", "粉丝" + i);
            f.addProperty("day", -i);
            f.addProperty("parent", i == 12 ? "903201" : id);
            server.data().getAsJsonArray("users").add(f);
        }
        TuigListActivity team = start(TuigListActivity.class);
        RecyclerView rv = team.findViewById(R.id.recyclerView);
        // The first page holds 10 of the 11 direct fans, with fan 903201 first.
        waitFor(() -> rv.getAdapter().getItemCount() == 10);
        assertTrue(rows(team, R.id.tv_user_name).startsWith("粉丝1;"));
        assertTrue(rows(team, R.id.tv_user_id).startsWith("MID：903201;"));

        SmartRefreshLayout refresh = team.findViewById(R.id.refreshLayout);
        refresh.autoLoadMore();
        // Loading more adds the eleventh; two seconds then let the footer close so the refresh
        // pull is taken, and refreshing starts again from a page of 10.
        waitFor(() -> rv.getAdapter().getItemCount() == 11);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        refresh.autoRefresh();
        waitFor(() -> rv.getAdapter().getItemCount() == 10);

        TabLayout tabs = team.findViewById(R.id.tabLayout);
        // Tab 1 lists the next level, which holds only fan 12.
        tabs.getTabAt(1).select();
        waitFor(() -> rows(team, R.id.tv_user_name).equals("粉丝12;"));
    }

    @Test
    public void posterShowsQrAndSavesToGallery() throws Exception {
        login("13800138000");
        HaibaoActivity poster = start(HaibaoActivity.class);
        ImageView qr = poster.findViewById(R.id.iv_erweima);
        waitFor(() -> qr.getDrawable() != null);
        // no placeholder or error image: only the decoded QR sets one
        assertTrue(qr.getDrawable() instanceof BitmapDrawable);

        ShadowContentResolver resolver = shadowOf(poster.getContentResolver());
        click(poster, R.id.tv_title_right);
        // Saving finishes within the click: the success toast is there at once and no failure
        // toast was shown.
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowToast.showedToast("保存失败"));
        try (InputStream jpeg = poster.getContentResolver()
                .openInputStream(Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/1"))) {
            assertEquals(0xFF, jpeg.read());
            assertEquals(0xD8, jpeg.read());
        }
        // The insert went to external images with a .jpg display name and the jpeg MIME type.
        ShadowContentResolver.InsertStatement row = resolver.getInsertStatements().get(0);
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row.getUri());
        ContentValues v = row.getContentValues();
        assertTrue(v.getAsString(MediaStore.Images.Media.DISPLAY_NAME).endsWith(".jpg"));
        assertEquals("image/jpeg", v.getAsString(MediaStore.Images.Media.MIME_TYPE));
    }

    @Test
    public void ordersByPlatformAndStatus() throws Exception {
        login("13800138000");
        OrderActivity orders = start(OrderActivity.class);
        waitFor(() -> rows(orders, R.id.tv_order_name).equals("黄焖鸡米饭(中关村店);鲜果切拼盘(国贸店);"));
        TabLayout platform = orders.findViewById(R.id.tabLayout), status = orders.findViewById(R.id.tabLayout1);

        // Status tab 1 keeps only the pending order, with its price, commission and owner; tab 3
        // keeps only the settled one, whose owner is a friend.
        status.getTabAt(1).select();
        waitFor(() -> rows(orders, R.id.tv_order_name).equals("黄焖鸡米饭(中关村店);"));
        assertEquals("待收货;", rows(orders, R.id.tv_order_status));
        assertEquals("25.80;", rows(orders, R.id.tv_order_price));
        assertEquals("1.03;", rows(orders, R.id.tv_order_yongjin));
        assertEquals("自己;", rows(orders, R.id.tv_order_perpor));
        status.getTabAt(3).select();
        waitFor(() -> rows(orders, R.id.tv_order_name).equals("鲜果切拼盘(国贸店);"));
        assertEquals("已结算;", rows(orders, R.id.tv_order_status));
        assertEquals("好友;", rows(orders, R.id.tv_order_perpor));

        // a platform tab lists all its own orders again
        String[] titles = {"麻辣香锅双人餐;", "星光影城观影双人套餐;", "加厚抽纸30包整箱;", "快充数据线1米两条装;"};
        // Platform tabs 1 to 4 each show exactly one order.
        for (int i = 1; i <= 4; i++) {
            platform.getTabAt(i).select();
            String want = titles[i - 1];
            waitFor(() -> rows(orders, R.id.tv_order_name).equals(want));
        }
        // with 全部 selected again, so 已结算 can be picked again
        platform.getTabAt(0).select();
        // Changing platform resets status to tab 0, so picking tab 3 again is a real selection
        // that reloads the list.
        assertEquals(0, status.getSelectedTabPosition());
        status.getTabAt(3).select();
        waitFor(() -> rows(orders, R.id.tv_order_name).equals("鲜果切拼盘(国贸店);"));
    }
}
