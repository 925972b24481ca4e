/*
 * Exercises the movie part of the app. It covers the movie tab's films, cinemas and upcoming lists
 * for the saved location, its shortcuts behind login, and city picking and search. It also covers
 * film and cinema details with per-date tabs, seat choice, order submission and the payment
 * broadcast, film orders by status with paging, and one order's detail with its QR code. Tests add
 * or remove entries in the server data and restore them in finally blocks where a change would
 * reach later tests. Lists are read through count, which returns -1 while no adapter is set, and
 * row; pull and closed drive SmartRefreshLayout with the looper clock.
 */
package com.telvinor.hb.ui.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.kokozu.widget.seatview.SeatData;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.telvinor.hb.AppTest;
import com.telvinor.hb.R;
import com.telvinor.hb.model.CinemaSeatModel;
import com.telvinor.hb.ui.MainActivity;
import com.telvinor.hb.ui.adapter.CinemaAdapter;
import com.telvinor.hb.ui.adapter.MovieHotAdapter;
import com.telvinor.hb.ui.adapter.MovieStartAdapter;
import com.telvinor.hb.ui.fragment.MovieFragment;
import com.telvinor.hb.util.PrefsUtils;
import com.telvinor.hb.wxapi.WXPayEntryActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;

public class MoviesTest extends AppTest {

    private static Intent of(Class<?> c) {
        return new Intent(RuntimeEnvironment.getApplication(), c);
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    private static int count(RecyclerView rv) {
        return rv.getAdapter() == null ? -1 : rv.getAdapter().getItemCount();
    }

    private static View row(RecyclerView rv, int position) {
        // Scrolling first and idling 50 ms lets the layout bind the holder; a row not laid out
        // would give a null holder and fail with an exception.
        rv.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Pulls the refresh layout down (or up for more) and lets its animation end. */
    private static void pull(View root, boolean more) {
        SmartRefreshLayout l = root.findViewById(R.id.refreshLayout);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // a header or footer still closing takes no pull
        if (more) l.autoLoadMore(); else l.autoRefresh();
        // Three seconds of clock let the pull's animation run to its end before the caller checks
        // the list.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    /** Lets the clock run until the refresh header or footer has closed. */
    private static void closed(View root) throws InterruptedException {
        SmartRefreshLayout l = root.findViewById(R.id.refreshLayout);
        // RefreshState.None is the state with no header or footer open, so the next pull is taken.
        until(() -> l.getState() == RefreshState.None);
    }

    private static View movieTab(MainActivity main) {
        // Idling after the menu click commits the fragment; its view is then found by type, or
        // null if no fragment is a MovieFragment.
        main.findViewById(R.id.tv_menu_movie).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MovieFragment) return f.getView();
        }
        return null;
    }

    /** Gives the user copies of a stored film order (0 paid, 1 refunded, 2 paid today). */
    private static void seed(String uid, int order, int n) {
        // Copies are appended and the source stays unchanged, so the stored indices keep pointing
        // at the same orders for later calls.
        JsonArray all = server.data().getAsJsonArray("film_orders");
        JsonObject from = all.get(order).getAsJsonObject();
        for (int i = 0; i < n; i++) {
            JsonObject o = from.deepCopy();
            o.addProperty("uid", uid);
            all.add(o);
        }
    }

    @Test
    public void movieTabShowsFilmsCinemasAndUpcomingOfLocatedCity() throws Exception {
        // The saved location is shown as 上海 and answers city id 2.
        PrefsUtils.write(RuntimeEnvironment.getApplication(), "location", "上海市");
        JsonArray cinemas = server.data().getAsJsonArray("cinemas");
        // Ten copies of the third cinema, with ids 290 to 299, join the original for 11 cinemas in
        // this city: one page of 10 and one more.
        for (int i = 0; i < 10; i++) {
            JsonObject c = cinemas.get(2).deepCopy().getAsJsonObject();
            c.addProperty("cinemaid", "29" + i);
            cinemas.add(c);
        }
        try {
            MainActivity main = start(MainActivity.class);
            View v = movieTab(main);
            RecyclerView rv = v.findViewById(R.id.recyclerView);
            waitFor(() -> "上海".equals(text(v, R.id.address)) && rv.getAdapter() instanceof MovieHotAdapter);
            // Two hot films; the second row opens film 2 with the city id of the saved location.
            assertEquals(2, count(rv));
            row(rv, 1).performClick();
            Intent film = waitForStart(main, MovieDetailActivity.class);
            assertEquals("2", film.getStringExtra("film_id"));
            assertEquals("2", film.getStringExtra("city_id"));

            TabLayout tabs = v.findViewById(R.id.tabLayout);
            // a server error on the first cinema page and on loading more: the footer closes; loading more again starts the list
            server.data().remove("cinemas");
            tabs.getTabAt(1).select();
            // With the key removed, the first cinema page fails with the server error toast.
            waitFor(() -> "服务器错误".equals(ShadowToast.getTextOfLatestToast()));
            pull(v, true);
            closed(v);
            // The same array goes back, copies included.
            server.data().add("cinemas", cinemas);
            pull(v, true);
            waitFor(() -> rv.getAdapter() instanceof CinemaAdapter);
            closed(v);
            // A refresh gives the first page of 10; settle lets it end before loading more brings
            // the 11th.
            pull(v, false);
            waitFor(() -> count(rv) == 10);
            settle();
            pull(v, true);
            waitFor(() -> count(rv) == 11);
            // The adapter from before the refresh is kept, so the wait sees that the refresh
            // installs a new one holding 10 rows.
            RecyclerView.Adapter<?> more = rv.getAdapter();
            pull(v, false);
            waitFor(() -> rv.getAdapter() != more && count(rv) == 10);
            settle();
            row(rv, 0).performClick();
            // Row 0 is the original cinema 201, ahead of its copies.
            assertEquals("201", waitForStart(main, CinemaDetailActivity.class).getStringExtra("cinemaid"));

            tabs.getTabAt(2).select();
            // Tab 2 swaps in the upcoming-film adapter with two entries.
            waitFor(() -> rv.getAdapter() instanceof MovieStartAdapter && count(rv) == 2);
        } finally {
            // The key is put back in case the test stopped while it was removed, and the array is
            // trimmed to its first three entries, dropping the copies.
            server.data().add("cinemas", cinemas);
            while (cinemas.size() > 3) cinemas.remove(3);
        }
    }

    @Test
    public void movieShortcutsNeedLogin() throws Exception {
        MainActivity main = start(MainActivity.class);
        View v = movieTab(main);
        int[] ids = {R.id.movie_ticket_code, R.id.movie_order_list, R.id.movie_customer_service};
        // Logged out, each of the three shortcuts opens login instead.
        for (int id : ids) {
            v.findViewById(id).performClick();
            waitForStart(main, LoginActivity.class);
        }
        login("13900023001");
        // Logged in, the ticket code shortcut opens orders with type 0 and the order list with
        // type 2.
        v.findViewById(ids[0]).performClick();
        assertEquals(0, waitForStart(main, MovieOrderActivity.class).getIntExtra("type", -1));
        v.findViewById(ids[1]).performClick();
        assertEquals(2, waitForStart(main, MovieOrderActivity.class).getIntExtra("type", -1));
        v.findViewById(ids[2]).performClick();
        waitForStart(main, KefuActivity.class);
    }

    @Test
    public void pickedCityIsShownByMovieTab() throws Exception {
        PrefsUtils.write(RuntimeEnvironment.getApplication(), "location", "北京市");
        MainActivity main = start(MainActivity.class);
        View v = movieTab(main);
        RecyclerView cinemas = v.findViewById(R.id.recyclerView);
        waitFor(() -> "北京".equals(text(v, R.id.address)));
        ((TabLayout) v.findViewById(R.id.tabLayout)).getTabAt(1).select();
        // The saved city has two cinemas.
        waitFor(() -> cinemas.getAdapter() instanceof CinemaAdapter && count(cinemas) == 2);
        v.findViewById(R.id.address).performClick();
        Intent pick = waitForStart(main, CityListActivity.class);

        // The pick intent is started directly so its result can be handed back to main.
        CityListActivity city = start(CityListActivity.class, pick);
        RecyclerView rv = city.findViewById(R.id.recyclerView);
        // Six rows: the header with current and hot cities, then one row for each letter B, C, G,
        // H and S.
        waitFor(() -> count(rv) == 6);
        assertEquals("北京", text(row(rv, 0), R.id.tv_current_city));
        // The header holds its own RecyclerView of three hot cities.
        assertEquals(3, count(row(rv, 0).findViewById(R.id.recyclerView)));
        String[] letters = {"B", "C", "G", "H", "S"};
        for (int i = 1; i < 6; i++) assertEquals(letters[i - 1], text(row(rv, i), R.id.tv_lv_item_tag));
        assertEquals("上海", text(row(rv, 5), R.id.tv_city_name));
        row(rv, 5).performClick();
        // Picking a city row sets RESULT_OK and passes that city's id.
        assertEquals(Activity.RESULT_OK, shadowOf(city).getResultCode());
        Intent back = shadowOf(city).getResultIntent();
        assertEquals("2", back.getStringExtra("city_id"));

        // receiveResult delivers the pick to main, which shows the new name at once and reloads
        // the cinemas: one in that city.
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, back);
        assertEquals("上海", text(v, R.id.address));
        waitFor(() -> count(cinemas) == 1);

        // the current city and a hot city answer too
        city = start(CityListActivity.class, pick);
        RecyclerView rv2 = city.findViewById(R.id.recyclerView);
        waitFor(() -> count(rv2) == 6);
        // The current-city view answers id 1, and the hot city at position 1 answers 广州 by name.
        row(rv2, 0).findViewById(R.id.tv_current_city).performClick();
        assertEquals("1", shadowOf(city).getResultIntent().getStringExtra("city_id"));
        city = start(CityListActivity.class, pick);
        RecyclerView rv3 = city.findViewById(R.id.recyclerView);
        waitFor(() -> count(rv3) == 6);
        row(row(rv3, 0).findViewById(R.id.recyclerView), 1).performClick();
        assertEquals("广州", shadowOf(city).getResultIntent().getStringExtra("city_name"));
    }

    @Test
    public void searchFindsFilmsOrCinemasElseNoData() throws Exception {
        MovieSearchActivity s = start(MovieSearchActivity.class, of(MovieSearchActivity.class).putExtra("city_id", "1"));
        EditText kw = s.findViewById(R.id.tv_home_search);
        RecyclerView rv = s.findViewById(R.id.recyclerView);
        TabLayout tabs = s.findViewById(R.id.tabLayout);
        View prompt = s.findViewById(R.id.layPrompt);
        kw.setText("星光");
        kw.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The keyword is sent before switching to tab 1, so the cinema tab searches with it.
        tabs.getTabAt(1).select();
        waitFor(() -> rv.getAdapter() instanceof CinemaAdapter && count(rv) == 1);
        assertEquals(View.GONE, prompt.getVisibility());
        row(rv, 0).performClick();
        assertEquals("101", next(s).getStringExtra("cinemaid"));

        kw.setText("长安");
        kw.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // A new search shows the film adapter again even though tab 1 was selected, so selecting
        // tab 1 afterwards is a real change.
        waitFor(() -> rv.getAdapter() instanceof MovieHotAdapter && count(rv) == 1);
        settle();
        row(rv, 0).performClick();
        assertEquals("2", next(s).getStringExtra("film_id"));
        tabs.getTabAt(1).select();
        waitFor(() -> rv.getAdapter() instanceof CinemaAdapter);
        // No cinema matches the film keyword: the adapter is empty and the prompt shows the
        // no_data text.
        assertEquals(0, count(rv));
        assertEquals(View.VISIBLE, prompt.getVisibility());
        assertEquals(s.getString(R.string.no_data), text(s, R.id.tvPromptText));
    }

    @Test
    public void filmDetailShowsInfoDatesAndCinemasPerDate() throws Exception {
        // left before its dates arrive
        leftBeforeAnswers(MovieDetailActivity.class, of(MovieDetailActivity.class).putExtra("city_id", "1").putExtra("film_id", "1"));
        MovieDetailActivity d = start(MovieDetailActivity.class, of(MovieDetailActivity.class).putExtra("city_id", "1").putExtra("film_id", "1"));
        TabLayout tabs = d.findViewById(R.id.tabLayout);
        RecyclerView rv = d.findViewById(R.id.recyclerView);
        // Two date tabs and two cinemas for the first date.
        waitFor(() -> tabs.getTabCount() == 2 && count(rv) == 2);
        assertEquals("星际归途", text(d, R.id.tv_movie_name));
        assertEquals("9.2", text(d, R.id.tv_movie_score));
        assertEquals("128分钟", text(d, R.id.tv_movie_duc));
        // Tab 1 is labelled with tomorrow's date in LocalDate's ISO form, yyyy-MM-dd.
        assertEquals(LocalDate.now().plusDays(1).toString(), tabs.getTabAt(1).getText().toString());
        tabs.getTabAt(1).select();
        waitFor(() -> count(rv) == 1);
        assertEquals("星光影城(国贸店)", text(row(rv, 0), R.id.tv_cinema_name));
        row(rv, 0).performClick();
        // The cinema row passes both the cinema id and the film id on.
        Intent i = next(d);
        assertEquals("101", i.getStringExtra("cinemaid"));
        assertEquals("1", i.getStringExtra("film_id"));
    }

    @Test
    public void cinemaDetailShowsFilmsAndShowingsPerDate() throws Exception {
        CinemaDetailActivity c = start(CinemaDetailActivity.class, of(CinemaDetailActivity.class).putExtra("cinemaid", "101").putExtra("film_id", "2"));
        TabLayout tabs = c.findViewById(R.id.tabLayout);
        RecyclerView rv = c.findViewById(R.id.recyclerView);
        // The requested film 2 comes first, with a single date tab.
        waitFor(() -> count(rv) == 1);
        assertEquals("星光影城(国贸店)", text(c, R.id.tv_cinema_name));
        // the film asked for comes first
        assertEquals("长安旧梦", text(c, R.id.tv_movie_name));
        assertEquals(1, tabs.getTabCount());

        ((com.zhpan.bannerview.BannerViewPager<?>) c.findViewById(R.id.banner)).setCurrentItem(1);
        // Moving the banner to page 1 changes the shown film and its date tabs at once, with no
        // wait.
        assertEquals("星际归途", text(c, R.id.tv_movie_name));
        assertEquals(2, tabs.getTabCount());
        tabs.getTabAt(1).select();
        // Tab 1 lists one showing, at 14:00 in hall 2.
        waitFor(() -> count(rv) == 1 && "14:00".equals(text(row(rv, 0), R.id.tv_start_time)));
        assertEquals("2号厅", text(row(rv, 0), R.id.tv_type_name));
        row(rv, 0).performClick();
        Intent i = next(c);
        // The showing passes its show id and the cinema name from the intent.
        assertEquals("10102", i.getStringExtra("show_id"));
        assertEquals("星光影城(国贸店)", i.getStringExtra("cinema_name"));
    }

    /** Taps a seat of a hall 9 seats wide (10 columns with the aisle). */
    private static void tap(View seats, int row, int column) {
        // Cells are square at width / 10, and the touch lands in the middle of cell (row, column),
        // counted from 0; on a 1000 px view, column 6 gives x = 6.5 * 100 = 650. Only ACTION_UP is
        // dispatched.
        float cell = seats.getWidth() / 10f;
        seats.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, (column + .5f) * cell, (row + .5f) * cell, 0));
    }

    private static SeatSelectActivity seats(String show) throws Exception {
        SeatSelectActivity s = start(SeatSelectActivity.class, of(SeatSelectActivity.class).putExtra("show_id", show).putExtra("cinema_name", "影城"));
        // The seat info shows film and hall only after the seat map has loaded.
        waitFor(() -> text(s, R.id.tv_seat_info).startsWith("星际归途  1号厅"));
        return s;
    }

    @Test
    public void chosenSeatsGoToSubmit() throws Exception {
        SeatSelectActivity s = seats("10101");
        s.findViewById(R.id.tv_confirm).performClick();
        // Confirming with no seat toasts and opens nothing.
        assertEquals("请选择座位", ShadowToast.getTextOfLatestToast());
        View v = s.findViewById(R.id.seatView);
        tap(v, 4, 6); // sold with order HB20240003
        // Tapping (1, 2) twice removes it again, and the sold seat was never added, leaving (1, 1)
        // and (5, 9) in tap order; column 9 is seat 8 because the aisle takes one column.
        tap(v, 1, 1);
        tap(v, 1, 2);
        tap(v, 5, 9);
        tap(v, 1, 2);
        s.findViewById(R.id.tv_confirm).performClick();
        Intent i = next(s);
        assertEquals(MovieSubmitActivity.class.getName(), i.getComponent().getClassName());
        ArrayList<SeatData> chosen = i.getParcelableArrayListExtra("select_seats");
        assertEquals(2, chosen.size());
        assertEquals("10101-1-1", chosen.get(0).seatId);
        assertEquals("5排8座", chosen.get(1).seatNo);
        assertEquals(1, chosen.get(1).type);
        assertEquals("10101", ((CinemaSeatModel.RoominfoBean) i.getSerializableExtra("room_info")).getShowid());
        assertEquals("影城", i.getStringExtra("cinema_name"));
    }

    @Test
    public void submitNeedsPhoneAndNoticeThenOrdersAndPays() throws Exception {
        login("13900023002");
        SeatSelectActivity s = seats("10201");
        // Three adjacent seats in row 2.
        for (int column = 1; column <= 3; column++) tap(s.findViewById(R.id.seatView), 2, column);
        s.findViewById(R.id.tv_confirm).performClick();
        MovieSubmitActivity m = start(MovieSubmitActivity.class, next(s));
        // three seats at 36.9
        assertEquals("¥110.70", text(m, R.id.tv_price_total));
        // The phone is checked before the notice box; each failure toasts and places no order.
        m.findViewById(R.id.tv_pay).performClick();
        assertEquals("请填写正确的手机号", ShadowToast.getTextOfLatestToast());
        ((EditText) m.findViewById(R.id.et_input_phone)).setText("13900023002");
        m.findViewById(R.id.tv_pay).performClick();
        assertEquals("请先勾选购票须知", ShadowToast.getTextOfLatestToast());
        ((CheckBox) m.findViewById(R.id.checkbox_btn)).setChecked(true);
        m.findViewById(R.id.tv_pay).performClick();
        // With both filled, the order is placed and the payment attempt ends in the failure toast,
        // leaving the order unpaid.
        waitFor(() -> "支付失败,当前微信版本不支持支付".equals(ShadowToast.getTextOfLatestToast()));

        // The submit screen opens the order list with type 2 when SUCC_ACTION is broadcast; idling
        // lets the receiver run.
        m.sendBroadcast(new Intent(WXPayEntryActivity.SUCC_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        Intent orders = next(m);
        assertEquals(2, orders.getIntExtra("type", -1));
        MovieOrderActivity o = start(MovieOrderActivity.class, orders);
        RecyclerView rv = o.findViewById(R.id.recyclerView);
        waitFor(() -> count(rv) == 1);
        // Each seat is followed by two spaces; the server's last order carries the total 3 × 36.9
        // = 110.70.
        assertEquals("2排1座  2排2座  2排3座  ", text(row(rv, 0), R.id.tv_movie_seat));
        assertEquals("未付款", text(row(rv, 0), R.id.tv_status));
        JsonArray sent = server.data().getAsJsonArray("film_orders");
        assertEquals("110.70", sent.get(sent.size() - 1).getAsJsonObject().get("order_price").getAsString());
    }

    @Test
    public void movieOrdersByStatusWithPaging() throws Exception {
        String uid = login("13900023003").getUser().getId();
        // Eleven paid copies and one refunded copy give this user 12 orders.
        seed(uid, 0, 11);
        seed(uid, 1, 1);
        MovieOrderActivity a = start(MovieOrderActivity.class, of(MovieOrderActivity.class).putExtra("type", 0));
        RecyclerView rv = a.findViewById(R.id.recyclerView);
        View root = a.getWindow().getDecorView();
        waitFor(() -> count(rv) == 10);
        settle();
        assertEquals("已出票，查看详情", text(row(rv, 0), R.id.tv_status));
        // a server error: the footer closes and the failed page is asked for again next time
        JsonElement orders = server.data().remove("film_orders");
        try {
            pull(root, true);
            closed(root);
            assertEquals("服务器错误", ShadowToast.getTextOfLatestToast());
        } finally {
            server.data().add("film_orders", orders);
        }
        // The failed page is asked for again, bringing the list to 11.
        pull(root, true);
        waitFor(() -> count(rv) == 11);

        TabLayout tabs = a.findViewById(R.id.tabLayout);
        // Tab 1 lists only the refunded order.
        tabs.getTabAt(1).select();
        waitFor(() -> count(rv) == 1);
        assertEquals("已退款", text(row(rv, 0), R.id.tv_status));
        // Tab 2 lists all 12 in two pages; a refresh drops back to the first 10.
        tabs.getTabAt(2).select();
        waitFor(() -> count(rv) == 10);
        pull(root, true);
        waitFor(() -> count(rv) == 12);
        pull(root, false);
        waitFor(() -> count(rv) == 10);
    }

    @Test
    public void orderDetailShowsSeatsHallAndQrOfOrderNumber() throws Exception {
        // Order 2 is paid for today, so its time uses today's date.
        seed(login("13900023004").getUser().getId(), 2, 1);
        MovieOrderActivity a = start(MovieOrderActivity.class, of(MovieOrderActivity.class).putExtra("type", 0));
        RecyclerView rv = a.findViewById(R.id.recyclerView);
        waitFor(() -> count(rv) == 1);
        row(rv, 0).performClick();
        MovieOrderDetailActivity d = start(MovieOrderDetailActivity.class, next(a));
        assertEquals("4排5座  4排6座  ", text(d, R.id.tv_movie_seat));
        assertEquals("1号厅", text(d, R.id.tv_movie_type));
        // LocalDate.now() prints in ISO form, followed by the stored show time.
        assertEquals(LocalDate.now() + " 19:30:00", text(d, R.id.tv_movie_time));
        assertEquals("订单号码：HB20240003", text(d, R.id.tv_order_number));
        // The QR bitmap's pixels are decoded with ZXing and must give back the order number.
        Bitmap b = ((BitmapDrawable) ((ImageView) d.findViewById(R.id.iv_erweima)).getDrawable()).getBitmap();
        int w = b.getWidth(), h = b.getHeight();
        int[] px = new int[w * h];
        b.getPixels(px, 0, w, 0, 0, w, h);
        assertEquals("HB20240003", new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, px)))).getText());

        // The hint and kefu entries each open their screen; back on kefu finishes it.
        d.findViewById(R.id.tv_hint).performClick();
        start(MovieOrderHintActivity.class, next(d)).findViewById(R.id.iv_back).performClick();
        d.findViewById(R.id.tv_kefu).performClick();
        KefuActivity k = start(KefuActivity.class, next(d));
        k.findViewById(R.id.iv_back).performClick();
        assertTrue(k.isFinishing());
    }
}
