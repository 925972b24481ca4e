/*
 * Tests the main screen's home tab: what it loads, where its shortcuts lead, and how a location is
 * stored. The ids and coupons helpers read product lists through HomeHBAdapter's goods list, and
 * ids is also used by other test classes. The first test waits for the home lists, then checks the
 * banner pager and its indicators, the movie row and platform switching. The second taps the
 * shortcuts after a login and checks the intent or bottom tab each one leads to. The third feeds a
 * GPS location and then hands readings straight to the app's AMap listener, checking the stored
 * prefs and a movie's city id.
 */
package com.telvinor.hb.ui.fragment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.telvinor.hb.AppTest;
import com.telvinor.hb.R;
import com.telvinor.hb.model.ProductModel;
import com.telvinor.hb.task.LoginEvent;
import com.telvinor.hb.ui.MainActivity;
import com.telvinor.hb.ui.activity.EmlDetailActivity;
import com.telvinor.hb.ui.activity.HaibaoActivity;
import com.telvinor.hb.ui.activity.HongbaoSearchActivity;
import com.telvinor.hb.ui.activity.LoginActivity;
import com.telvinor.hb.ui.activity.MTDetailActivity;
import com.telvinor.hb.ui.activity.Pinage19Activity;
import com.telvinor.hb.ui.adapter.HomeHBAdapter;
import com.telvinor.hb.util.AMapLocationUtil;
import com.telvinor.hb.util.PrefsUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

public class HomeFragmentTest extends AppTest {

    /** Item ids of a product list as shown. */
    public static String ids(RecyclerView r) {
        // The adapter's list can be null before the first answer. That case maps to "", so
        // conditions like !ids(hb).isEmpty() can be polled without a null check.
        List<ProductModel.GoodsListBean> l = ((HomeHBAdapter) r.getAdapter()).getGoodList();
        return l == null ? "" : l.stream().map(ProductModel.GoodsListBean::getItemId).collect(Collectors.joining(","));
    }

    /** The coupons tab's view, once made. */
    static View couponsTab(MainActivity m) {
        // The coupons fragment exists only once its tab has been shown. Null here means it is not
        // made yet, and coupons then reports "".
        for (Fragment f : m.getSupportFragmentManager().getFragments()) {
            if (f instanceof HongbaoFragment) return f.getView();
        }
        return null;
    }

    /** Item ids shown by the coupons tab. */
    static String coupons(MainActivity m) {
        View v = couponsTab(m);
        return v == null ? "" : ids(v.findViewById(R.id.recyclerview_hb));
    }

    static boolean selected(MainActivity m, int id) {
        return m.findViewById(id).isSelected();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void homeShowsMenuPagesMoviesDealsAndProducts() throws Exception {
        login("13900011001");
        // a home screen left before its answers arrive
        leftBeforeAnswers(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        MainActivity m = start(MainActivity.class);
        RecyclerView hb = m.findViewById(R.id.recyclerview_hb), deals = m.findViewById(R.id.recyclerview_arrive);
        LinearLayout movies = m.findViewById(R.id.ll_movies);
        // Deals, movies and products load separately, so all three are awaited in one condition.
        waitFor(() -> deals.getAdapter().getItemCount() == 5 && movies.getChildCount() == 2 && !ids(hb).isEmpty());

        ViewPager pages = m.findViewById(R.id.viewpager);
        assertEquals(2, pages.getAdapter().getCount());
        pages.setCurrentItem(1);
        // With page 1 current, the first indicator uses the gray drawable and the second the
        // transparent one. getCreatedFromResId tells which resource each background came from.
        assertEquals(R.drawable.bg_banner_gray_radius, shadowOf(m.findViewById(R.id.view_index1).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.bg_banner_tran_radius, shadowOf(m.findViewById(R.id.view_index2).getBackground()).getCreatedFromResId());

        assertEquals("全部2部", ((TextView) m.findViewById(R.id.tv_movie_total)).getText().toString());
        assertEquals("星际归途", text(movies.getChildAt(0), R.id.tv_movie_name));
        assertEquals("购票", text(movies.getChildAt(0), R.id.tv_movie_buy));

        // The jd list is shown first, with all eight items, and tv_jd is selected.
        assertEquals("jd1001,jd1002,jd1003,jd1004,jd1005,jd1006,jd1007,jd1008", ids(hb));
        assertTrue(selected(m, R.id.tv_jd));
        // Choosing a platform on the home tab also switches the bottom menu to the coupons tab.
        // Both lists then start with the tb items.
        m.findViewById(R.id.ll_taobao).performClick();
        assertTrue(selected(m, R.id.tv_taobao));
        assertTrue(selected(m, R.id.tv_menu_hongbao));
        waitFor(() -> ids(hb).startsWith("tb2001") && coupons(m).startsWith("tb2001"));

        m.findViewById(R.id.tv_menu_home).performClick();
        // Starting again from home, the pxx entry likewise selects the coupons tab and loads the
        // pdd items into both lists.
        m.findViewById(R.id.ll_pxx).performClick();
        assertTrue(selected(m, R.id.tv_menu_hongbao));
        waitFor(() -> ids(hb).startsWith("pdd3001") && coupons(m).startsWith("pdd3001"));
    }

    private static Intent open(MainActivity m, int id) throws InterruptedException {
        m.findViewById(id).performClick();
        // The holder keeps the first intent found, so next is not called again after it succeeds.
        // The view is clicked only once.
        Intent[] i = new Intent[1];
        waitFor(() -> i[0] != null || (i[0] = next(m)) != null);
        return i[0];
    }

    @Test
    public void shortcutsAskForLoginThenOpenTheirTargets() throws Exception {
        MainActivity m = start(MainActivity.class);
        // Before login, this shortcut leads to the login screen instead of its target.
        m.findViewById(R.id.tv_elm).performClick();
        waitForStart(m, LoginActivity.class);
        String uid = login("13900011002").getUser().getId();
        EventBus.getDefault().post(new LoginEvent(LoginEvent.Type.LOGIN_VALUE)); // as the login screens do
        settle();

        // Each row holds the view to tap, the screen expected, the extra's key and its expected
        // value. For tv_share, -1 equals getIntExtra's default, so that row also passes when no
        // index extra is sent.
        Object[][] screens = {{R.id.tv_elm, EmlDetailActivity.class, "index", 0}, {R.id.tv_elm_check, EmlDetailActivity.class, "index", 0},
                {R.id.tv_elm_guoshu, EmlDetailActivity.class, "index", 1}, {R.id.tv_mt, MTDetailActivity.class, "index", 0},
                {R.id.tv_mt_check, MTDetailActivity.class, "index", 0}, {R.id.tv_mtyx, MTDetailActivity.class, "index", 1},
                {R.id.tv_mt_shangchao, MTDetailActivity.class, "index", 2}, {R.id.tv_baoyou, Pinage19Activity.class, "from_type", 2},
                {R.id.tv_home_search, HongbaoSearchActivity.class, "from_type", 1}, {R.id.tv_share, HaibaoActivity.class, "index", -1}};
        for (Object[] s : screens) {
            Intent i = open(m, (int) s[0]);
            assertEquals(((Class<?>) s[1]).getName(), i.getComponent().getClassName());
            assertEquals(s[3], i.getIntExtra((String) s[2], -1));
        }
        // These menu entries open a VIEW intent whose data must equal the matching URL in the
        // server's config.menu object.
        Object[][] urls = {{R.id.tv_hfcz, "huafei_url"}, {R.id.tv_train, "huochepiao_url"}, {R.id.tv_zhoumo, "zhoumo_url"}};
        for (Object[] u : urls) {
            Intent i = open(m, (int) u[0]);
            assertEquals(Intent.ACTION_VIEW, i.getAction());
            assertEquals(server.data().getAsJsonObject("config").getAsJsonObject("menu").get((String) u[1]).getAsString(), i.getDataString());
        }
        // This check link carries the logged-in user's id as its uid query.
        assertEquals("https://m.tb.example/elm1?uid=" + uid, open(m, R.id.tv_elm_check1).getDataString());
        m.findViewById(R.id.tv_didi).performClick();
        settle();
        // After settling, the didi shortcut must not have started any intent.
        assertNull(next(m));

        // Each row is a shortcut and the bottom menu item it selects. A row with a third value
        // also expects the coupons list to start with that platform prefix.
        Object[][] tabs = {{R.id.tv_chwl, R.id.tv_menu_arrive}, {R.id.tv_arrive_btn, R.id.tv_menu_arrive}, {R.id.iv_ad, R.id.tv_menu_arrive},
                {R.id.tv_movie, R.id.tv_menu_movie}, {R.id.tv_movie_total, R.id.tv_menu_movie}, {R.id.tv_jd_app, R.id.tv_menu_hongbao, "jd"},
                {R.id.tv_tb_app, R.id.tv_menu_hongbao, "tb"}, {R.id.tv_pxx_app, R.id.tv_menu_hongbao, "pdd"}};
        for (Object[] t : tabs) {
            // Returning home before each tap makes every shortcut start from the same tab.
            m.findViewById(R.id.tv_menu_home).performClick();
            m.findViewById((int) t[0]).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(selected(m, (int) t[1]));
            if (t.length > 2) waitFor(() -> coupons(m).startsWith((String) t[2]));
        }
    }

    @Test
    public void locationFixIsStoredAndNamesTheMovieCity() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Coarse location is granted before the screen starts, so the location path driven below
        // can run without a permission prompt.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        MainActivity m = start(MainActivity.class);
        LinearLayout movies = m.findViewById(R.id.ll_movies);
        waitFor(() -> movies.getChildCount() > 0);

        // the device GPS: AMap takes the fix, hands it on after its own delay (shifted to GCJ-02), with no city
        Location gps = new Location(LocationManager.GPS_PROVIDER);
        gps.setLatitude(39.9087);
        gps.setLongitude(116.4605);
        gps.setTime(System.currentTimeMillis());
        shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(gps);
        // Advancing the main looper three seconds lets AMap's delayed hand-off reach the app. The
        // coordinates are then compared within 0.01 because of the GCJ-02 shift.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        waitFor(() -> PrefsUtils.read(app, "latitude", null) != null);
        assertEquals(39.9087, Double.parseDouble(PrefsUtils.read(app, "latitude", null)), 0.01);
        assertEquals(116.4605, Double.parseDouble(PrefsUtils.read(app, "longitude", null)), 0.01);
        assertEquals("", PrefsUtils.read(app, "location", null));

        // AMap names the city only from its own server (not here): such a fix is handed to the app's listener
        AMapLocation fix = new AMapLocation("lbs");
        fix.setLatitude(39.9087);
        fix.setLongitude(116.4605);
        fix.setCity("北京市");
        fix.setAdCode("110105");
        // The listener sits in a static field, read by reflection with f.get(null), so the test
        // can call it as AMap would.
        Field f = AMapLocationUtil.class.getDeclaredField("mLocationListener");
        f.setAccessible(true);
        // first a fix that names no city: nothing in the city list matches it
        AMapLocation none = new AMapLocation("lbs");
        none.setCity(null);
        ((AMapLocationListener) f.get(null)).onLocationChanged(none);
        // Settling after the reading with no city lets its handling finish, so the prefs checked
        // below come from the named reading that follows.
        settle();
        ((AMapLocationListener) f.get(null)).onLocationChanged(fix);
        // Values from this listener call are stored exactly as given, unlike the shifted GPS
        // reading above.
        assertEquals("39.9087", PrefsUtils.read(app, "latitude", null));
        assertEquals("116.4605", PrefsUtils.read(app, "longitude", null));
        assertEquals("北京市", PrefsUtils.read(app, "location", null));
        assertEquals("110105", PrefsUtils.read(app, "addressCode", null));
        // getCityList found 北京: a film opens with its city id
        waitFor(() -> {
            movies.getChildAt(0).performClick();
            Intent i = next(m);
            return i != null && "1".equals(i.getStringExtra("city_id"));
        });
    }
}
