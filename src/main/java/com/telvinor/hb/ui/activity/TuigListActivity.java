/*
 * Shows two paged lists of followers, one per tab, inside a pull-to-refresh layout that also loads
 * more pages. The page field is shared by the refresh, load-more and tab listeners and by both
 * fetch methods. The listeners set or advance page, then call the fetch method for the selected
 * tab. Each callback uses page to decide between replacing and appending the list. A failed
 * request closes the open indicator and steps page back, so the next attempt asks for the same
 * page.
 */
package com.telvinor.hb.ui.activity;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.telvinor.hb.R;
import com.telvinor.hb.base.BaseActivity;
import com.telvinor.hb.model.FollowerModel;
import com.telvinor.hb.task.ApiService;
import com.telvinor.hb.task.Callback;
import com.telvinor.hb.task.Task;
import com.telvinor.hb.ui.adapter.TuiguangAdapter;

import java.util.List;

public class TuigListActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private TabLayout tabLayout;
    private SmartRefreshLayout refreshLayout;

    /**
     * 1-based page of the selected tab's list; page 1 means the adapter list is replaced rather
     * than appended to.
     */
    private int page = 1;
    private final String[] tabs = {"直邀粉丝", "间接粉丝"};
    private TuiguangAdapter mAdapter;

    public static void startActivity(Activity mActivity) {
        mActivity.startActivity(new Intent(mActivity, TuigListActivity.class));
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_tuig_list;
    }

    @Override
    protected void initView() {
        setTitleBar();
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        tabLayout = findViewById(R.id.tabLayout);
        refreshLayout = findViewById(R.id.refreshLayout);
        recyclerView = findViewById(R.id.recyclerView);
        // Pull-to-refresh starts again at page 1 for whichever tab is selected.
        refreshLayout.setOnRefreshListener(layout -> {
            page = 1;
            if (tabLayout.getSelectedTabPosition() == 0) {
                getFollowers();
            } else {
                getFollowers2();
            }
        });
        // Load-more advances page before the request, which reads it; a failure undoes the step.
        refreshLayout.setOnLoadMoreListener(layout -> {
            page += 1;
            if (tabLayout.getSelectedTabPosition() == 0) {
                getFollowers();
            } else {
                getFollowers2();
            }
        });
        // Tabs are added before the listener is registered, so the automatic selection of the
        // first tab sends no request; initData makes the first one.
        for (String tab : tabs) {
            tabLayout.addTab(tabLayout.newTab().setText(tab));
        }
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int type = tab.getPosition();
                // Switching tabs starts again at page 1, so the other list replaces the current
                // one.
                page = 1;
                if (type == 0) {
                    getFollowers();
                } else {
                    getFollowers2();
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(null);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(mAdapter = new TuiguangAdapter(recyclerView));
    }

    @Override
    protected void initData() {
        getFollowers();
    }

    private void getFollowers() {
        Task.create(ApiService.class).getFollowers(access_token, page).enqueue(new Callback<List<FollowerModel>>() {
            @Override
            public void onSuccess(List<FollowerModel> result) {
                // Page 1 replaces the list and later pages append; e.g. after two load-mores page
                // is 3 and the result is appended.
                if (page == 1) {
                    mAdapter.setTuiguangData(result);
                } else {
                    mAdapter.addTuiguangData(result);
                }
                // Closes whichever indicator is open, the refresh header or the load-more footer.
                refreshLayout.closeHeaderOrFooter();
            }

            @Override
            public void onFailure(String msg) {
                refreshLayout.closeHeaderOrFooter();
                // Undoes the load-more step; e.g. a failed page 3 sets page back to 2, so the next
                // load-more asks for page 3 again. Page 1 is never lowered.
                if (page > 1) page--;
            }
        });
    }

    /**
     * Same flow as getFollowers, but requests the second tab's list.
     */
    private void getFollowers2() {
        Task.create(ApiService.class).getFollowers2(access_token, page).enqueue(new Callback<List<FollowerModel>>() {
            @Override
            public void onSuccess(List<FollowerModel> result) {
                if (page == 1) {
                    mAdapter.setTuiguangData(result);
                } else {
                    mAdapter.addTuiguangData(result);
                }
                refreshLayout.closeHeaderOrFooter();
            }

            @Override
            public void onFailure(String msg) {
                refreshLayout.closeHeaderOrFooter();
                if (page > 1) page--;
            }
        });
    }
}
