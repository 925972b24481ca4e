/*
 * Cinema detail screen: it loads the films for the intent's cinema id, shows them in a banner with
 * the requested film first, and lists sessions by date. Selecting a banner page shows that film's
 * dates as tabs. Selecting a date tab loads sessions for cinemaId, that date and filmId. Tapping a
 * session opens seat selection with the cinema name. filmId starts as the intent's film and then
 * follows the banner's current film.
 */
package com.telvinor.hb.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.telvinor.hb.R;
import com.telvinor.hb.base.BaseActivity;
import com.telvinor.hb.model.CinemaDetailModel;
import com.telvinor.hb.model.CinemaSiteModel;
import com.telvinor.hb.task.ApiService;
import com.telvinor.hb.task.Callback;
import com.telvinor.hb.task.Task;
import com.telvinor.hb.ui.adapter.CinemaSiteAdapter;
import com.telvinor.hb.ui.adapter.SimpleBannerAdapter;
import com.zhpan.bannerview.BannerViewPager;

import java.util.List;

public class CinemaDetailActivity extends BaseActivity {

    /**
     * initData reads the extras back under the same keys, so both names must match.
     */
    public static void startActivity(Activity activity, String cinemaid, String film_id) {
        Intent intent = new Intent(activity, CinemaDetailActivity.class);
        intent.putExtra("cinemaid", cinemaid);
        intent.putExtra("film_id", film_id);
        activity.startActivity(intent);
    }

    private TextView tv_cinema_name, tv_cinema_address, tv_movie_name;
    private BannerViewPager<CinemaDetailModel.DataBean> banner;
    private TabLayout tabLayout;
    private CinemaSiteAdapter mAdapter;
    private List<CinemaDetailModel.DataBean> films;
    /**
     * After the first selectFilm, filmId names the film whose dates are shown in the tabs.
     */
    private String cinemaId, filmId, cinemaName;

    @Override
    protected int getContentView() {
        return R.layout.activity_cinema_detail;
    }

    @Override
    protected void initView() {
        initTitle(R.mipmap.ic_back3, "返回", "影院详情", null, 0);
        tv_cinema_name = findViewById(R.id.tv_cinema_name);
        tv_cinema_address = findViewById(R.id.tv_cinema_address);
        tv_movie_name = findViewById(R.id.tv_movie_name);
        tabLayout = findViewById(R.id.tabLayout);
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new CinemaSiteAdapter(recyclerView);
        recyclerView.setAdapter(mAdapter);
        // The position indexes the adapter's current site list, which getSitelist replaces on each
        // date change.
        mAdapter.setOnItemClickListener((position, holder) ->
                SeatSelectActivity.startActivity(this, mAdapter.getSiteData().get(position).getShowid(), cinemaName));

        banner = findViewById(R.id.banner);
        banner.setAdapter(new SimpleBannerAdapter());
        // Swiping the banner reselects the film, and that rebuilds the date tabs.
        banner.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                selectFilm(position);
            }
        });
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The tab text is the date string itself and is sent unchanged as the request's
                // date.
                getSitelist(tab.getText().toString());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    @Override
    protected void initData() {
        cinemaId = getIntent().getStringExtra("cinemaid");
        filmId = getIntent().getStringExtra("film_id");
        Task.createMovie(ApiService.class).getCinemaDetail(access_token, "100124", cinemaId)
                .enqueue(new Callback<CinemaDetailModel>() {
                    @Override
                    public void onSuccess(CinemaDetailModel data) {
                        // A missing or empty film list leaves the screen blank. It also keeps
                        // selectFilm(0) from indexing an empty list.
                        if (data == null || data.getData() == null || data.getData().isEmpty()) {
                            return;
                        }
                        cinemaName = data.getCinema_name();
                        tv_cinema_name.setText(cinemaName);
                        tv_cinema_address.setText(data.getCinema_addr());
                        films = data.getData();
                        // 指定的影片排在最前
                        for (int i = 0; i < films.size(); i++) {
                            if (films.get(i).getFilm_id().equals(filmId)) {
                                // Example: with films [A, B, C] and filmId C, at i = 2 C is
                                // removed and reinserted at index 0, giving [C, A, B]; i then
                                // becomes 3 and the loop ends.
                                films.add(0, films.remove(i));
                            }
                        }
                        // Page 0 is selected explicitly so the title and date tabs show before any
                        // swipe.
                        banner.create(films);
                        selectFilm(0);
                    }

                    @Override
                    public void onFailure(String msg) {
                        showToast(msg);
                    }
                });
    }

    /** 选中影片：显示片名和放映日期 */
    private void selectFilm(int position) {
        CinemaDetailModel.DataBean film = films.get(position);
        // Set before the tabs are rebuilt, because the tab selection below triggers getSitelist,
        // which sends filmId.
        filmId = film.getFilm_id();
        tv_movie_name.setText(film.getName());
        // Tabs are cleared first so the new film's dates replace the old ones. Adding the first
        // tab to the empty layout selects it, which calls onTabSelected and loads that date's
        // sessions.
        tabLayout.removeAllTabs();
        for (String date : film.getDates()) {
            tabLayout.addTab(tabLayout.newTab().setText(date));
        }
    }

    private void getSitelist(String date) {
        Task.createMovie(ApiService.class).getSitelist(access_token, "100124", cinemaId, date, filmId)
                .enqueue(new Callback<CinemaSiteModel>() {
                    @Override
                    public void onSuccess(CinemaSiteModel data) {
                        if (data == null) {
                            return;
                        }
                        // Replaces the sessions shown with this date's list.
                        mAdapter.setSiteData(data.getData());
                    }

                    @Override
                    public void onFailure(String msg) {
                        showToast(msg);
                    }
                });
    }
}
