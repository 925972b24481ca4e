/*
 * Checks the nearby-shops tab of the main screen and the shop detail screen against the test
 * server's data. The first test appends eleven copies of one shop to the server's shop list. It
 * then pages, refreshes, switches category tabs, forces a failed load and searches. Its finally
 * block puts the shared list back as it was. The second test opens one shop and checks its fields,
 * a deal row's prices and what tapping the deal opens.
 */
package com.telvinor.hb.ui.fragment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.telvinor.hb.AppTest;
import com.telvinor.hb.R;
import com.telvinor.hb.ui.MainActivity;
import com.telvinor.hb.ui.activity.ArriveDetailActivity;
import com.telvinor.hb.util.PrefsUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;


public class ArriveTest extends AppTest {

    @Test
    public void localTabPagesSearchesShopsOfTheLocatedCity() throws Exception {
        login("13900021001");
        Context c = RuntimeEnvironment.getApplication();
        // The location prefs are written before the main screen starts, so the first shop request
        // already uses them.
        PrefsUtils.write(c, "latitude", "31.2385");
        PrefsUtils.write(c, "longitude", "121.483");
        // 11 餐饮 shops in 上海 (one page is 10), one more in 休闲娱乐
        JsonArray shops = server.data().getAsJsonArray("shops");
        for (int i = 0; i < 11; i++) {
            // Each copy of shops[4] gets a new name, so the later name search still returns a
            // single shop. The first copy gets catid 3 and is the one item tab 1 shows.
            JsonObject s = shops.get(4).getAsJsonObject().deepCopy();
            s.addProperty("shopName", "沪味小馆" + i);
            if (i == 0) s.addProperty("catid", "3");
            shops.add(s);
        }
        try {
            MainActivity m = start(MainActivity.class);
            m.findViewById(R.id.tv_menu_arrive).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            View v = null;
            // The arrive fragment is looked up among the activity's fragments after the tab click
            // has been idled through.
            for (Fragment f : m.getSupportFragmentManager().getFragments()) {
                if (f instanceof ArriveFragment) v = f.getView();
            }
            RecyclerView rv = v.findViewById(R.id.recyclerView);
            SmartRefreshLayout rl = v.findViewById(R.id.refreshLayout);
            TabLayout tabs = v.findViewById(R.id.tabLayout);
            EditText search = v.findViewById(R.id.tv_home_search);
            // the city id the server finds for the location (北京, the default, has 2)
            until(() -> rv.getAdapter().getItemCount() == 10);
            // Each load more or refresh is triggered only after the layout is back at
            // RefreshState.None, and its true return is asserted.
            until(() -> rl.getState() == RefreshState.None);
            assertTrue(rl.autoLoadMore());
            until(() -> rv.getAdapter().getItemCount() == 11);
            until(() -> rl.getState() == RefreshState.None);
            assertTrue(rl.autoRefresh());
            until(() -> rv.getAdapter().getItemCount() == 10);
            tabs.getTabAt(1).view.performClick();
            until(() -> rv.getAdapter().getItemCount() == 1);
            tabs.getTabAt(0).view.performClick();
            until(() -> rv.getAdapter().getItemCount() == 10);
            // a server error: the footer closes and the failed page is asked for again next time
            server.data().remove("shops");
            assertTrue(rl.autoLoadMore());
            until(() -> rl.getState() == RefreshState.None);
            assertEquals("服务器错误", ShadowToast.getTextOfLatestToast());
            server.data().add("shops", shops);
            assertTrue(rl.autoLoadMore());
            until(() -> rv.getAdapter().getItemCount() == 11);
            search.setText("本帮菜馆");
            // Calling onEditorAction with IME_ACTION_SEARCH acts as the keyboard's search key.
            search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            // Waiting on the child count as well makes sure the row is laid out before its views
            // are read.
            until(() -> rv.getAdapter().getItemCount() == 1 && rv.getChildCount() == 1);

            View item = rv.getChildAt(0);
            assertEquals("本帮菜馆(南京东路店)", t(item, R.id.tv_arrive_name));
            assertEquals("4.5分", t(item, R.id.rating_score));
            assertEquals("0m", t(item, R.id.shop_stance));
            assertEquals("¥188.00", t(item, R.id.tv_arrive_pricce_juan));
            assertEquals("¥298.00", t(item, R.id.tv_arrive_pricce_origin));
            // The saving is the original price minus the coupon price: 298.00 - 188.00 = 110.00.
            assertEquals("领券省110.00元", t(item, R.id.tv_arrive_pricce_buy));
            item.performClick();
            // Tapping the row starts the detail screen with the shop id as a string extra.
            assertEquals("5005", waitForStart(m, ArriveDetailActivity.class).getStringExtra("shop_id"));
        } finally {
            // Re-adding the array undoes the removal above if the test stopped in between, since
            // JsonObject.add replaces the member. The eleven copies at the end are then removed,
            // so other tests see the original list.
            server.data().add("shops", shops);
            for (int i = 0; i < 11; i++) shops.remove(shops.size() - 1);
        }
    }

    @Test
    public void shopDetailShowsShopAndDealPricesFromCents() throws Exception {
        Activity a = start(ArriveDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ArriveDetailActivity.class).putExtra("shop_id", "5001"));
        View v = a.getWindow().getDecorView();
        LinearLayout deals = a.findViewById(R.id.ll_content);
        waitFor(() -> deals.getChildCount() == 2);
        assertEquals("老北京涮肉(国贸店)", t(v, R.id.tv_title));
        assertEquals("老北京涮肉(国贸店)", t(v, R.id.tv_shop_name));
        // The rating bar and the score text both show the same 4.5.
        assertEquals(4.5f, ((RatingBar) a.findViewById(R.id.ratingbar)).getRating(), 0);
        assertEquals("4.5分", t(v, R.id.tv_shop_score));
        assertEquals("火锅", t(v, R.id.tv_shop_type));
        assertEquals("北京市朝阳区建国路89号", t(v, R.id.tv_shop_address));
        assertEquals("半年热销3260", t(v, R.id.tv_shop_sale));
        View d = deals.getChildAt(1);
        assertEquals("100元代金券", t(d, R.id.tv_arrive_name));
        assertEquals("市场价100.00元", t(d, R.id.tv_arrive_pricce_origin));
        assertEquals("88.00", t(d, R.id.tv_arrive_pricce_juan));
        // The saving is the market price minus the deal price: 100.00 - 88.00 = 12.00.
        assertEquals("领券省12.00元", t(d, R.id.tv_arrive_pricce_buy));
        d.performClick();
        Intent i = next(a);
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        // The first tap opens a VIEW intent with the imeituan deal link. The second tap, with
        // checkActivities on, resolves no activity, and the toast shows instead.
        assertEquals("imeituan://www.meituan.com/deal?did=600102", i.getDataString());
        // no app on this device opens it
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        d.performClick();
        assertEquals("您还未安装可打开此链接的应用", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Reads a TextView's text by id. It throws ClassCastException if the view with that id is not
     * a TextView.
     */
    static String t(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }
}
