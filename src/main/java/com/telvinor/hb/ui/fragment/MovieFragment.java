/*
 * Shows one RecyclerView whose contents switch among three tabs: the current movie list, a paged
 * list of nearby cinemas, and the upcoming movie list. The city comes from matching the stored
 * location against the server's city list, or from the city picker's result. The fields cityId,
 * cityName, page and the two adapters are shared by the click handlers and the async callbacks.
 * Each callback checks the selected tab before touching the RecyclerView, so a late response for a
 * tab the user has left is dropped instead of replacing the visible list.
 */
package com.telvinor.hb.ui.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.telvinor.hb.R;
import com.telvinor.hb.base.AbsRecyclerViewAdapter;
import com.telvinor.hb.base.BaseFragment;
import com.telvinor.hb.model.CinemaModel;
import com.telvinor.hb.model.CityModel;
import com.telvinor.hb.model.FilmListModel;
import com.telvinor.hb.model.UserManager;
import com.telvinor.hb.task.ApiService;
import com.telvinor.hb.task.Callback;
import com.telvinor.hb.task.Task;
import com.telvinor.hb.ui.activity.CinemaDetailActivity;
import com.telvinor.hb.ui.activity.CityListActivity;
import com.telvinor.hb.ui.activity.KefuActivity;
import com.telvinor.hb.ui.activity.LoginActivity;
import com.telvinor.hb.ui.activity.MovieDetailActivity;
import com.telvinor.hb.ui.activity.MovieOrderActivity;
import com.telvinor.hb.ui.activity.MovieSearchActivity;
import com.telvinor.hb.ui.adapter.CinemaAdapter;
import com.telvinor.hb.ui.adapter.MovieHotAdapter;
import com.telvinor.hb.ui.adapter.MovieStartAdapter;
import com.telvinor.hb.util.PrefsUtils;

import java.util.List;

public class MovieFragment extends BaseFragment {

    private TextView address;
    private RefreshLayout refreshLayout;
    private CinemaAdapter cinemaAdapter;
    private RecyclerView recyclerView;
    private TabLayout tabLayout;

    /**
     * Order matters: positions 0, 1 and 2 are the indexes that onTabSelected branches on and that
     * each callback compares with getSelectedTabPosition().
     */
    private final String[] tabs = new String[]{"热映", "影院", "即将上映"};
    /**
     * Stays null until getCityList finds a match or the picker returns one. It is passed to
     * search, movie detail and cinema requests.
     */
    private String cityId;
    private String cityName;
    private MovieHotAdapter movieHotAdapter;
    /**
     * One-based page of the cinema list. Refresh, tab selection and a city change reset it to 1,
     * and load-more increments it before the request is sent.
     */
    private int page = 1;

    @Override
    protected int getContentView() {
        return R.layout.fragment_movie;
    }

    @Override
    protected void initData(View view) {
        setTitleBar(view);

        refreshLayout = view.findViewById(R.id.refreshLayout);
        address = view.findViewById(R.id.address);

        view.findViewById(R.id.tv_home_search).setOnClickListener(v -> {
            MovieSearchActivity.startActivity(getActivity(), cityId);
        });

        address.setOnClickListener(v -> {
            Intent intent = new Intent(getActivity(), CityListActivity.class);
            intent.putExtra("city_name", cityName);
            intent.putExtra("city_id", cityId);
            // The request code 1100 is the one onActivityResult checks for.
            startActivityForResult(intent, 1100);
        });

        recyclerView = view.findViewById(R.id.recyclerView);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(null);
        recyclerView.setLayoutManager(layoutManager);

        /*  ——————————————————————————————————— 下拉刷新，上拉加载事件 ——————————————————————————————————— */
        refreshLayout.setOnRefreshListener(refreshlayout -> {
            // Going back to page 1 makes onSuccess build a fresh adapter instead of appending to
            // the current one.
            page = 1;
            getNearCinema();
        });
        refreshLayout.setOnLoadMoreListener(refreshlayout -> {
            // The page is advanced before the request, and the callbacks roll it back on a null or
            // failed response. For example, if page 3 fails, page returns to 2, so the next pull
            // asks for 3 again.
            page++;
            getNearCinema();
        });

        view.findViewById(R.id.movie_ticket_code).setOnClickListener(v -> {
            // This button and the two below open their screen only for a logged-in user; otherwise
            // they send the user to login.
            if (!UserManager.getInstance().isLogin()) {
                LoginActivity.startActivity(getActivity());
            } else {
                MovieOrderActivity.startActivity(getActivity(), 0);
            }
        });

        view.findViewById(R.id.movie_order_list).setOnClickListener(v -> {
            if (!UserManager.getInstance().isLogin()) {
                LoginActivity.startActivity(getActivity());
            } else {
                MovieOrderActivity.startActivity(getActivity(), 2);
            }
        });

        view.findViewById(R.id.movie_customer_service).setOnClickListener(v -> {
            if (!UserManager.getInstance().isLogin()) {
                LoginActivity.startActivity(getActivity());
            } else {
                KefuActivity.startActivity(getActivity());
            }
        });

        tabLayout = view.findViewById(R.id.tabLayout);
        for (String tab : tabs) {
            tabLayout.addTab(tabLayout.newTab().setText(tab));
        }
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Pull gestures are turned off first so that only the cinema branch turns them
                // back on. The two movie lists load in one request, with no paging.
                refreshLayout.setEnableRefresh(false);
                refreshLayout.setEnableLoadMore(false);
                int index = tab.getPosition();
                if (index == 0) {
                    getMovieList();
                } else if (index == 1) {
                    refreshLayout.setEnableRefresh(true);
                    refreshLayout.setEnableLoadMore(true);
                    // Switching to the cinema tab always starts again from the first page.
                    page = 1;
                    getNearCinema();
                } else {
                    getMovieStartList();
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        // Both requests run at the same time. The movie list is loaded for the first tab, which is
        // the one shown at start.
        getCityList();

        getMovieList();
    }

    private void getCityList() {
        Task.createMovie(ApiService.class).getCityList(access_token, "100124")
                .enqueue(new Callback<CityModel>() {
                    @Override
                    public void onSuccess(CityModel data) {
                        if (data == null) {
                            return;
                        }
                        List<CityModel.CityListBean> cityList = data.getCityList();
                        // The default is an empty string. A city matches when its name occurs
                        // anywhere inside this stored text.
                        String location = PrefsUtils.read(getActivity(), "location", "");

                        // The loop does not stop at the first hit, so the last matching city in
                        // the list wins. If nothing matches, cityId and the label are left as they
                        // were.
                        for (CityModel.CityListBean bean : cityList) {
                            if (location.indexOf(bean.getCityName()) != -1) {
                                cityId = bean.getCityId();
                                cityName = bean.getCityName();
                                address.setText(cityName);
                            }
                        }
                    }

                    @Override
                    public void onFailure(String error) {

                    }
                });
    }

    private void getMovieList() {
        // This call differs from getMovieStartList only in the third argument: 0 here and 1 there.
        Task.createMovie(ApiService.class).getMovieList(access_token, "100124", 0, 200)
                .enqueue(new Callback<FilmListModel>() {
                    @Override
                    public void onSuccess(FilmListModel data) {
                        // If the user switched tabs while the request was running, the response is
                        // discarded.
                        if (data == null || tabLayout.getSelectedTabPosition() != 0) {
                            return;
                        }
                        List<FilmListModel.DataBean> list = data.getData();

                        // A new adapter is built on each load. It is kept in the field so that the
                        // click listener reads the rows this adapter currently holds.
                        recyclerView.setAdapter(movieHotAdapter = new MovieHotAdapter(recyclerView));
                        movieHotAdapter.setMovieHotData(list);
                        movieHotAdapter.setOnItemClickListener(new AbsRecyclerViewAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(int position, AbsRecyclerViewAdapter.ClickableViewHolder holder) {
                                // The numeric film id is converted to a string and passed with the
                                // current cityId.
                                int film_id = movieHotAdapter.getDatas().get(position).getFilm_id();
                                MovieDetailActivity.startActivity(getActivity(), cityId, String.valueOf(film_id));
                            }
                        });
                    }

                    @Override
                    public void onFailure(String error) {

                    }
                });
    }

    private void getNearCinema() {
        // Both values are null if no coordinates were ever stored, and they are sent that way.
        String lng = PrefsUtils.read(getActivity(), "longitude", null);
        String lat = PrefsUtils.read(getActivity(), "latitude", null);

        Task.createMovie(ApiService.class).getCinemaList(access_token, "100124", 0, page, cityId, lng, lat)
                .enqueue(new Callback<CinemaModel>() {
                    @Override
                    public void onSuccess(CinemaModel data) {
                        // A response for a tab that is no longer selected returns before anything
                        // else, including closing the header or footer and rolling back page.
                        if (tabLayout.getSelectedTabPosition() != 1) {
                            return;
                        }
                        if (data == null) {
                            refreshLayout.closeHeaderOrFooter();
                            // A null result is treated like a failure for paging but shows no
                            // toast.
                            if (page > 1) page--;
                            return;
                        }

                        List<CinemaModel.DataBean> list = data.getData();
                        // On page 1, or when no cinema adapter exists yet, a fresh adapter
                        // replaces whatever adapter another tab set. Otherwise the rows are
                        // appended to the existing list.
                        if (page == 1 || cinemaAdapter == null) {
                            recyclerView.setAdapter(cinemaAdapter = new CinemaAdapter(recyclerView));
                            cinemaAdapter.setCinemaData(list);
                        } else {
                            cinemaAdapter.addCinemaData(list);
                        }

                        // The listener is set again on every response. It reads from the adapter's
                        // current list, so appended rows map to the right positions.
                        cinemaAdapter.setOnItemClickListener(new AbsRecyclerViewAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(int position, AbsRecyclerViewAdapter.ClickableViewHolder holder) {
                                CinemaModel.DataBean dataBean = cinemaAdapter.getCinemaData().get(position);
                                CinemaDetailActivity.startActivity(getActivity(), dataBean.getCinemaid(), null);
                            }
                        });

                        refreshLayout.closeHeaderOrFooter();
                    }

                    @Override
                    public void onFailure(String error) {
                        refreshLayout.closeHeaderOrFooter();
                        // This undoes the increment from load-more. Page 1 is never lowered.
                        if (page > 1) page--;
                        showToast(error);
                    }
                });
    }

    private void getMovieStartList() {
        // The 1 in the third argument is the only difference from getMovieList's request.
        Task.createMovie(ApiService.class).getMovieList(access_token, "100124", 1, 200)
                .enqueue(new Callback<FilmListModel>() {
                    @Override
                    public void onSuccess(FilmListModel data) {
                        if (data == null || tabLayout.getSelectedTabPosition() != 2) {
                            return;
                        }
                        List<FilmListModel.DataBean> list = data.getData();
                        // This adapter is not kept in a field, and no click listener is attached
                        // to its rows.
                        MovieStartAdapter adapter = new MovieStartAdapter(recyclerView);
                        recyclerView.setAdapter(adapter);
                        adapter.setMovieHotData(list);
                    }

                    @Override
                    public void onFailure(String error) {

                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the city picker is handled. The label always updates, but only
        // the cinema list reloads at once. The other tabs pick up the new cityId on their next
        // search or detail launch.
        if (requestCode == 1100 && resultCode == android.app.Activity.RESULT_OK) {
            cityName = data.getStringExtra("city_name");
            cityId = data.getStringExtra("city_id");
            address.setText(cityName);
            if (tabLayout.getSelectedTabPosition() == 1) {
                page = 1;
                getNearCinema();
            }
        }
    }

}
