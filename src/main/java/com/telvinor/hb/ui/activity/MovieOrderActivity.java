/*
 * Lists the user's film orders in pages, filtered by a status taken from the selected tab.
 * startActivity passes a tab index as "type"; initData adds the three tabs, selects that index and
 * requests the first page. Tab changes, pull-to-refresh and load-more all lead to filmsOrderList,
 * which shares the status and page fields. Page 1 replaces the adapter contents, and later pages
 * are appended.
 */
package com.telvinor.hb.ui.activity;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.telvinor.hb.R;
import com.telvinor.hb.base.AbsRecyclerViewAdapter;
import com.telvinor.hb.base.BaseActivity;
import com.telvinor.hb.model.MovieOrderModel;
import com.telvinor.hb.task.ApiService;
import com.telvinor.hb.task.Callback;
import com.telvinor.hb.task.Task;
import com.telvinor.hb.ui.adapter.MovieOrderAdapter;

import java.util.List;

public class MovieOrderActivity extends BaseActivity {

    public static void startActivity(Activity activity,int type) {
        Intent intent = new Intent(activity, MovieOrderActivity.class);
        intent.putExtra("type",type);
        activity.startActivity(intent);
    }

    private TabLayout tabLayout;
    private final String [] tabs = {"出票","取消","全部"};

    @Override
    protected void initView() {
        setTitleBar();
        findViewById(R.id.iv_back).setOnClickListener(v->finish());
        tabLayout = findViewById(R.id.tabLayout);
        recyclerView = findViewById(R.id.recyclerView);
        refreshLayout = findViewById(R.id.refreshLayout);
        // Refresh restarts at page 1 so the reply replaces the list; load-more advances page first
        // so the request asks for the next page.
        refreshLayout.setOnRefreshListener(refreshLayout -> {page=1;filmsOrderList();});
        refreshLayout.setOnLoadMoreListener(refreshLayout -> {page++;filmsOrderList();});

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Status is the tab position plus one: the first tab sends 1 and the third sends
                // 3.
                status = tab.getPosition()+1;
                // Resetting page makes the reply replace the previous status's orders instead of
                // being appended to them.
                page = 1;
                filmsOrderList();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });


        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(null);
        recyclerView.setLayoutManager(linearLayoutManager);
        mAdapter = new MovieOrderAdapter(recyclerView);
        recyclerView.setAdapter(mAdapter);

        mAdapter.setOnItemClickListener(new AbsRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int i, AbsRecyclerViewAdapter.ClickableViewHolder clickableViewHolder) {
                // The row position indexes the adapter's content list directly.
                MovieOrderModel item = mAdapter.getContent().get(i);
                MovieOrderDetailActivity.startActivity(MovieOrderActivity.this,item);
            }
        });
    }
    private int status = 1;
    private SmartRefreshLayout refreshLayout;
    private MovieOrderAdapter mAdapter;
    private RecyclerView recyclerView;
    private int page = 1;
    private int size = 10;
    @Override
    protected void initData() {
        for (String tab : tabs) {
            // Tabs are added unselected so that building them does not fire the listener;
            // selection happens once below.
            tabLayout.addTab(tabLayout.newTab().setText(tab), false);
        }
        // type is expected to be a tab index from 0 to 2; the default 0 opens the first tab with
        // status 1.
        int type = getIntent().getIntExtra("type",0);
        status = type+1;
        tabLayout.getTabAt(type).select();
        filmsOrderList();
    }
    private void filmsOrderList(){
        Task.create(ApiService.class).filmsOrderList(access_token, status,size,page).enqueue(new Callback<List<MovieOrderModel>>() {
            @Override
            public void onSuccess(List<MovieOrderModel> movieOrderModels) {
                // Page 1 means a fresh load (first open, refresh or tab change), so the list is
                // replaced; any other page is appended.
                if(page == 1){
                    mAdapter.setMovieOrderData(movieOrderModels);
                }else{
                    mAdapter.addAll(movieOrderModels);
                }
                // Called on both paths so whichever refresh or load-more indicator is running
                // stops.
                refreshLayout.closeHeaderOrFooter();
            }

            @Override
            public void onFailure(String errorMsg) {
                refreshLayout.closeHeaderOrFooter();
                // Rolling page back lets the next load-more ask for the same page again: if page 3
                // fails, page returns to 2, so the retry requests 3.
                if (page > 1) page--;
                showToast(errorMsg);
            }
        });
    }
    @Override
    protected int getContentView() {
        return R.layout.activity_movie_order;
    }

}
