/*
 * Shows the user's orders, filtered by two rows of tabs: one picks which of five order sources to
 * query, and the other picks one of four status filters. Both tab listeners write the shared
 * fields apptype and status, then call refreshDataList, which sends the request through one fetch
 * method per source. Each fetch method sends access_token and status, puts a fixed placeholder
 * image into orders that lack one, and passes the list to the single OrderAdapter. A failed
 * request empties the list and shows the message from the callback. initData relies on the tab and
 * adapter fields that initView assigns.
 */
package com.telvinor.hb.ui.activity;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.telvinor.hb.R;
import com.telvinor.hb.base.BaseActivity;
import com.telvinor.hb.model.ElmOrderModel;
import com.telvinor.hb.task.ApiService;
import com.telvinor.hb.task.Callback;
import com.telvinor.hb.task.Task;
import com.telvinor.hb.ui.adapter.OrderAdapter;
import com.telvinor.hb.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class OrderActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private TabLayout tabLayout;
    private TabLayout tabLayoutStatus;

    /**
     * Source tab labels; a label's index plus one becomes apptype, so reordering this array
     * changes which request each tab sends.
     */
    private final String[] tabs = {"饿了么", "美团", "吃喝玩乐", "拼多多", "京东"};
    /**
     * Status tab labels; a label's index is sent unchanged as the status parameter, so the first
     * label stands for status 0.
     */
    private final String[] tabs1 = {"全部", "待收货", "待结算", "已结算"};
    private OrderAdapter mAdapter;

    public static void startActivity(Activity mActivity){
        mActivity.startActivity(new Intent(mActivity,OrderActivity.class));
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_order;
    }

    @Override
    protected void initView() {
        setTitleBar();
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        tabLayout = findViewById(R.id.tabLayout);
        tabLayoutStatus = findViewById(R.id.tabLayout1);
        recyclerView = findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(null);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter is kept in mAdapter because every fetch callback replaces its list; results
        // are shown nowhere else.
        recyclerView.setAdapter(mAdapter = new OrderAdapter(recyclerView));
    }

    /**
     * 1-based source index read by refreshDataList; it starts at 1 to match the first tab, which
     * TabLayout selects on its own when that tab is added.
     */
    private int apptype = 1;
    /**
     * Status filter sent with every request; reset to 0 whenever the source changes.
     */
    private int status = 0;
    @Override
    protected void initData() {
        // Tabs are added before the listeners below are registered, so the automatic selection of
        // each row's first tab fires no callback; the first load comes from the explicit
        // refreshDataList call at the end of this method.
        for (String tab : tabs) {
            tabLayout.addTab(tabLayout.newTab().setText(tab));
        }
        for (String tab : tabs1) {
            tabLayoutStatus.addTab(tabLayoutStatus.newTab().setText(tab));
        }
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Positions 0..4 map to apptype 1..5; e.g. the third tab (position 2) gives
                // apptype 3, which leads to getMeituanPubcpsOrders.
                apptype = tab.getPosition() + 1;
                status = 0;
                // Moves the status row back to its first tab so the shown filter matches status 0;
                // if another status tab was selected, this also fires the status listener, which
                // sends its own refresh.
                tabLayoutStatus.getTabAt(0).select();
                refreshDataList();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        tabLayoutStatus.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Uses the position as is, so the second status tab sends status 1.
                status = tab.getPosition();
                refreshDataList();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        refreshDataList();
    }

    /**
     * Picks the request from apptype; a value outside 1..5 matches no case and nothing is sent.
     * Note that case 4 calls getPDDOrders and case 5 calls getJDOrders, following the order of the
     * tab labels rather than the order of the methods below.
     */
    private void refreshDataList(){
        switch (apptype){
            case 1:
                getElmOrderList();
                break;
            case 2:
                getMeituanOrders();
                break;
            case 3:
                getMeituanPubcpsOrders();
                break;
            case 4:
                getPDDOrders();
                break;
            case 5:
                getJDOrders();
                break;
        }
    }

    /**
     * Requests orders for source 1 with the current status; the callback fills in missing images,
     * then replaces the adapter list.
     */
    private void getElmOrderList() {
        Task.create(ApiService.class).getEleMeOrders(access_token,status).enqueue(new Callback<List<ElmOrderModel>>() {
            @Override
            public void onSuccess(List<ElmOrderModel> result) {
                // A null result skips the image pass but is still handed to setOrderList.
                if(result != null){
                    for (ElmOrderModel model : result) {
                        // Orders whose item image StringUtils.isEmpty reports as empty get a fixed
                        // placeholder URL so each row has a picture; each fetch method repeats
                        // this loop with its own URL.
                        if(StringUtils.isEmpty(model.getItem_img())){
                            model.setItem_img("https://img.cdn-host.example/eleme_logo.png");
                        }
                    }
                }
                mAdapter.setOrderList(result);
            }

            @Override
            public void onFailure(String msg) {
                // On failure the list is cleared, so orders from the previous source or filter are
                // not left on screen, and the callback's message is shown.
                mAdapter.setOrderList(new ArrayList<>());
                showToast(msg);
            }
        });
    }

    /**
     * Same flow as getElmOrderList, for apptype 2.
     */
    private void getMeituanOrders() {
        Task.create(ApiService.class).getMeituanOrders(access_token,status).enqueue(new Callback<List<ElmOrderModel>>() {
            @Override
            public void onSuccess(List<ElmOrderModel> result) {
                if(result != null){
                    for (ElmOrderModel model : result) {
                        if(StringUtils.isEmpty(model.getItem_img())){
                            model.setItem_img("https://img.cdn-host.example/mt_logo.png");
                        }
                    }
                }
                mAdapter.setOrderList(result);
            }

            @Override
            public void onFailure(String msg) {
                mAdapter.setOrderList(new ArrayList<>());
                showToast(msg);
            }
        });
    }

    /**
     * Same flow for apptype 3; it reuses the placeholder image of getMeituanOrders.
     */
    private void getMeituanPubcpsOrders() {
        Task.create(ApiService.class).getMeituanPubcpsOrders(access_token,status).enqueue(new Callback<List<ElmOrderModel>>() {
            @Override
            public void onSuccess(List<ElmOrderModel> result) {
                if(result != null){
                    for (ElmOrderModel model : result) {
                        if(StringUtils.isEmpty(model.getItem_img())){
                            model.setItem_img("https://img.cdn-host.example/mt_logo.png");
                        }
                    }
                }
                mAdapter.setOrderList(result);
            }

            @Override
            public void onFailure(String msg) {
                mAdapter.setOrderList(new ArrayList<>());
                showToast(msg);
            }
        });
    }

    /**
     * Same flow for apptype 5.
     */
    private void getJDOrders() {
        Task.create(ApiService.class).getJDOrders(access_token,status).enqueue(new Callback<List<ElmOrderModel>>() {
            @Override
            public void onSuccess(List<ElmOrderModel> result) {
                if(result != null){
                    for (ElmOrderModel model : result) {
                        if(StringUtils.isEmpty(model.getItem_img())){
                            model.setItem_img("https://img.cdn-host.example/jd_logo.jpeg");
                        }
                    }
                }
                mAdapter.setOrderList(result);
            }

            @Override
            public void onFailure(String msg) {
                mAdapter.setOrderList(new ArrayList<>());
                showToast(msg);
            }
        });
    }

    /**
     * Same flow for apptype 4.
     */
    private void getPDDOrders() {
        Task.create(ApiService.class).getPDDOrders(access_token,status).enqueue(new Callback<List<ElmOrderModel>>() {
            @Override
            public void onSuccess(List<ElmOrderModel> result) {
                if(result != null){
                    for (ElmOrderModel model : result) {
                        if(StringUtils.isEmpty(model.getItem_img())){
                            model.setItem_img("https://img.cdn-host.example/pdd_logo.jpeg");
                        }
                    }
                }
                mAdapter.setOrderList(result);
            }

            @Override
            public void onFailure(String msg) {
                mAdapter.setOrderList(new ArrayList<>());
                showToast(msg);
            }
        });
    }
}
