/*
 * Shows one film's details and the cinemas screening it in a city, using the city and film ids
 * that startActivity passes as intent extras. initData reads the ids and calls getCinemaDates.
 * That response fills the header views and adds one tab per show date. Both the tab listener and
 * the first-date load call getCinemaByDate, which replaces the adapter's cinema list. timeList is
 * shared between the date request and the tab listener, so tab positions must line up with its
 * indexes.
 */
package com.telvinor.hb.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.tabs.TabLayout;
import com.telvinor.hb.R;
import com.telvinor.hb.base.AbsRecyclerViewAdapter;
import com.telvinor.hb.base.BaseActivity;
import com.telvinor.hb.model.CinemaModel;
import com.telvinor.hb.model.MovieDetail;
import com.telvinor.hb.task.ApiService;
import com.telvinor.hb.task.Callback;
import com.telvinor.hb.task.Task;
import com.telvinor.hb.ui.adapter.MovieDetailAdapter;
import com.telvinor.hb.util.PrefsUtils;

import java.util.List;

public class MovieDetailActivity extends BaseActivity {

    /**
     * The extra keys "city_id" and "film_id" must match those read in initData; the movie_id
     * parameter is stored under "film_id".
     */
    public static void startActivity(Activity activity, String city_id,String movie_id) {
        Intent intent = new Intent(activity, MovieDetailActivity.class);
        intent.putExtra("city_id",city_id);
        intent.putExtra("film_id",movie_id);
        activity.startActivity(intent);
    }

    private TextView tv_title;
    private TextView tv_movie_name;
    private TextView tv_movie_score;
    private TextView tv_movie_duc,tv_movie_time,tv_movie_role;
    private TabLayout tabLayout;
    private List<MovieDetail.DataBean> timeList;

    @Override
    protected void initView() {
        setTitleBar();
        findViewById(R.id.iv_back).setOnClickListener(v->finish());
        tv_title = findViewById(R.id.tv_title);
        iv_movie_bg = findViewById(R.id.iv_movie_bg);
        tv_movie_name = findViewById(R.id.tv_movie_name);
        tv_movie_score = findViewById(R.id.tv_movie_score);
        tv_movie_duc = findViewById(R.id.tv_movie_duc);
        tv_movie_time = findViewById(R.id.tv_movie_time);
        tv_movie_role = findViewById(R.id.tv_movie_role);
        tabLayout = findViewById(R.id.tabLayout);
        recyclerView = findViewById(R.id.recyclerView);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(null);
        recyclerView.setLayoutManager(linearLayoutManager);
        mAdapter = new MovieDetailAdapter(recyclerView);
        recyclerView.setAdapter(mAdapter);

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int position = tab.getPosition();
                // Relies on the tabs having been built from timeList in the same order, so the tab
                // at position 2 reads timeList.get(2).
                String date = timeList.get(position).getDe_show_time();
                getCinemaByDate(date);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        mAdapter.setOnItemClickListener(new AbsRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int i, AbsRecyclerViewAdapter.ClickableViewHolder clickableViewHolder) {
                // The clicked position indexes the adapter's current cinema list, so it matches
                // the row only while that list is the one being shown.
                CinemaModel.DataBean item = mAdapter.getCinemaData().get(i);
                CinemaDetailActivity.startActivity(MovieDetailActivity.this,item.getCinemaid(),item.getP_film_id());
            }
        });
    }
    private ImageView iv_movie_bg;
    private MovieDetailAdapter mAdapter;
    private RecyclerView recyclerView;
    private String cityId,filmId;
    @Override
    protected void initData() {
        cityId = getIntent().getStringExtra("city_id");

        filmId = getIntent().getStringExtra("film_id");
        getCinemaDates();
    }

    private void getCinemaDates() {

        // Sends the access token, fixed arguments and the film and city ids; one response carries
        // both the show dates and the film info.
        Task.createMovie1(ApiService.class).getCinemaDates(access_token,"100124",0,filmId,cityId).enqueue(new Callback<MovieDetail>() {
            @Override
            public void onSuccess(MovieDetail movieDetail) {
                // Skips a null body and stops once the activity is destroyed, so no views or Glide
                // loads are touched after it is gone.
                if (movieDetail == null || isDestroyed()) return;
                List<MovieDetail.DataBean> dates = movieDetail.getData();
                // Stored before any tab is added, because TabLayout selects the first tab added,
                // and that fires the listener, which reads timeList.
                timeList = dates;
                if (dates != null && dates.size() > 0) {
                    for (MovieDetail.DataBean date : dates) {
                        tabLayout.addTab(tabLayout.newTab().setText(date.getDe_show_time()));
                    }
                    // The first date's cinemas are loaded straight away, so the list is filled
                    // without waiting for a tab tap.
                    MovieDetail.DataBean date = dates.get(0);
                    getCinemaByDate(date.getDe_show_time());

                }

                MovieDetail.FilminfoBean filminfo = movieDetail.getFilminfo();
                // Without film info the header keeps its layout defaults, but the date tabs and
                // cinema request above have already been set up.
                if (filminfo == null) return;
                tv_title.setText(filminfo.getName());
                Glide.with(MovieDetailActivity.this).load(filminfo.getPic()).into(iv_movie_bg);
                tv_movie_name.setText(filminfo.getName());
                tv_movie_score.setText(filminfo.getGrade());
                // The duration value is shown with a minutes suffix appended.
                tv_movie_duc.setText(filminfo.getDuration()+"分钟");
                tv_movie_time.setText(filminfo.getPublish_date());
                tv_movie_role.setText(filminfo.getCast());

            }

            @Override
            public void onFailure(String errorMsg) {

            }
        });
    }
    private void getCinemaByDate(String time){
        // Coordinates that were never saved come back as null and are passed to the request as
        // they are.
        String longitude = PrefsUtils.read(this, "longitude", null);
        String latitude = PrefsUtils.read(this, "latitude", null);
        // Each call replaces the whole cinema list for the given date rather than adding to it.
        Task.createMovie(ApiService.class).getCinemaListByDate(access_token,"100124",0,50,time,filmId,cityId, longitude, latitude).enqueue(new Callback<CinemaModel>() {
            @Override
            public void onSuccess(CinemaModel cinemaModel) {

                if (cinemaModel == null) return;
                List<CinemaModel.DataBean> datas = cinemaModel.getData();
                mAdapter.setCinemaData(datas);

            }

            @Override
            public void onFailure(String errorMsg) {
                // On failure the list is cleared so cinemas from a previously selected date do not
                // stay on screen, then the error text is toasted.
                mAdapter.setCinemaData(null);
                showToast(errorMsg);

            }
        });

    }
    @Override
    protected int getContentView() {
        return R.layout.activity_movie_detail;
    }

}
