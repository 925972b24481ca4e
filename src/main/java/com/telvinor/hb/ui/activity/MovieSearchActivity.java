/*
 * Search screen for films and cinemas: the keyword submitted from the search box is sent to the
 * movie API, and each reply fills one shared RecyclerView with a newly built adapter. A two-tab
 * TabLayout picks which query runs, and switching tabs reruns the matching query with the last
 * submitted keyword. The city id from the launching Intent is stored in initData and used by the
 * cinema query and when opening film details. A reply is dropped unless its tab is still selected,
 * so a late answer cannot overwrite the other tab's list.
 */
package com.telvinor.hb.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.telvinor.hb.R;
import com.telvinor.hb.base.AbsRecyclerViewAdapter;
import com.telvinor.hb.base.BaseActivity;
import com.telvinor.hb.model.CinemaModel;
import com.telvinor.hb.model.FilmListModel;
import com.telvinor.hb.task.ApiService;
import com.telvinor.hb.task.Callback;
import com.telvinor.hb.task.Task;
import com.telvinor.hb.ui.adapter.CinemaAdapter;
import com.telvinor.hb.ui.adapter.MovieHotAdapter;

import java.util.List;

public class MovieSearchActivity extends BaseActivity {

    /**
     * Tab titles; index 0 is the film search and index 1 the cinema search, matching the position
     * checks in the tab listener and in both callbacks.
     */
    private final String[] tabs = {"影片", "影院"};
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private TabLayout tabLayout;
    private EditText tv_home_search;
    private MovieHotAdapter movieHotAdapter;
    private CinemaAdapter cinemaAdapter;
    /**
     * Last keyword submitted from the search box; it stays null until the first search action, and
     * tab switches reuse whatever value is held here.
     */
    private String keyward;
    private String cityId;

    /**
     * Launch helper; the "city_id" key must match the one read back in initData.
     */
    public static void startActivity(Activity from, String cityId) {
        Intent intent = new Intent(from, MovieSearchActivity.class);
        intent.putExtra("city_id", cityId);
        from.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_movie_search;
    }

    @Override
    protected void initView() {
        setTitleBar();

        findViewById(R.id.iv_back).setOnClickListener(v -> {
            finish();
        });
        tv_home_search =  findViewById(R.id.tv_home_search);
        refreshLayout = findViewById(R.id.refreshLayout);
        // Both pull gestures are disabled, so the layout only wraps the list here.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(false);
        recyclerView = findViewById(R.id.recyclerView);
        tabLayout = findViewById(R.id.tabLayout);
        for (String title : tabs) {
            tabLayout.addTab(tabLayout.newTab().setText(title));
        }
        // The listener is added after the tabs are built, so building them starts no search; only
        // a change of selection triggers a request, and reselecting a tab does nothing.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab.getPosition() == 0) { //影片
                    getSearchMovieList();
                } else {  //影院
                    getSearchCinemaList();
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        tv_home_search.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                hideSoftInput();
                // trim drops surrounding spaces, so "  dune " is sent as "dune".
                keyward = tv_home_search.getText().toString().trim();
                // Selecting tab 0 fires onTabSelected only if it was not already selected; the
                // explicit call below covers the case where tab 0 is already selected, since
                // reselection does nothing.
                tabLayout.getTabAt(0).select();
                getSearchMovieList();
                // Returning true consumes the search action; any other IME action falls through
                // with false.
                return true;
            }
            return false;
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(null);
        recyclerView.setLayoutManager(layoutManager);
        initPrompt();
        // The list starts empty with the no-data prompt until a search returns results.
        showNoData();
    }

    @Override
    protected void initData() {
        cityId = getIntent().getStringExtra("city_id");
    }

    /**
     * Queries films for the current keyword; each reply builds a fresh MovieHotAdapter, so no
     * items from an earlier search remain.
     */
    private void getSearchMovieList() {
        Task.createMovie(ApiService.class)
                .getSearchMovieList(access_token, "100124", 0, keyward)
                .enqueue(new Callback<FilmListModel>() {
                    @Override
                    public void onSuccess(FilmListModel data) {
                        // The user may have switched to the cinema tab while this request was in
                        // flight; the reply is ignored then.
                        if (tabLayout.getSelectedTabPosition() != 0) return;
                        recyclerView.setAdapter(movieHotAdapter = new MovieHotAdapter(recyclerView));
                        if (data == null) {
                            showNoData();
                            // Null is passed so the new adapter is explicitly empty on both empty
                            // paths, a null model or a null or empty data list.
                            movieHotAdapter.setMovieHotData(null);
                            return;
                        }
                        List<FilmListModel.DataBean> dataList = data.getData();
                        if (dataList == null || dataList.size() == 0) {
                            showNoData();
                            movieHotAdapter.setMovieHotData(null);
                        } else {
                            hidePrompt();
                            movieHotAdapter.setMovieHotData(dataList);
                            movieHotAdapter.setOnItemClickListener(new AbsRecyclerViewAdapter.OnItemClickListener() {
                                @Override
                                public void onItemClick(int position, AbsRecyclerViewAdapter.ClickableViewHolder holder) {
                                    // Reads from the adapter's own list, so the position maps to
                                    // the item shown; the film id is turned into a String for the
                                    // detail screen.
                                    FilmListModel.DataBean bean = movieHotAdapter.getDatas().get(position);
                                    MovieDetailActivity.startActivity(MovieSearchActivity.this, cityId, String.valueOf(bean.getFilm_id()));
                                }
                            });
                        }
                    }

                    @Override
                    public void onFailure(String message) {

                    }
                });
    }

    /**
     * Cinema query filtered by the stored city id and keyword; like the film query, it swaps in a
     * new adapter on each reply.
     */
    private void getSearchCinemaList() {
        Task.createMovie(ApiService.class)
                .getSearchCinemaList(access_token, "100124", 0, 50, cityId, keyward)
                .enqueue(new Callback<CinemaModel>() {
                    @Override
                    public void onSuccess(CinemaModel dataList) {
                        // Same stale-reply guard as the film query, here for tab 1.
                        if (tabLayout.getSelectedTabPosition() != 1) return;
                        recyclerView.setAdapter(cinemaAdapter = new CinemaAdapter(recyclerView));
                        if (dataList == null) {
                            showNoData();
                            cinemaAdapter.setCinemaData(null);
                            return;
                        }
                        List<CinemaModel.DataBean> dataBeanList = dataList.getData();
                        if (dataBeanList == null || dataBeanList.size() == 0) {
                            showNoData();
                            cinemaAdapter.setCinemaData(null);
                            return;
                        }
                        hidePrompt();
                        cinemaAdapter.setCinemaData(dataBeanList);
                        cinemaAdapter.setOnItemClickListener(new AbsRecyclerViewAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(int position, AbsRecyclerViewAdapter.ClickableViewHolder holder) {
                                CinemaModel.DataBean dataBean = cinemaAdapter.getCinemaData().get(position);
                                // Null is passed as the second detail argument; only the cinema id
                                // is taken from the result.
                                CinemaDetailActivity.startActivity(MovieSearchActivity.this, dataBean.getCinemaid(),null);
                            }
                        });
                        // Reached only when results were shown, because both empty paths return
                        // before it.
                        refreshLayout.closeHeaderOrFooter();
                    }

                    @Override
                    public void onFailure(String message) {

                    }
                });
    }

}
