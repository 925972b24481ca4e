/*
 * Lists products from three sources in one HomeHBAdapter list, with the source chosen by a row of
 * three tabs. fromType holds a source code (1, 2 or 3) and is shared by the tab listener,
 * refreshSearchData, the fetch callbacks and the item click handler, which passes it on to
 * HongBaoDetailActivity. The starting code comes from the from_type extra set by startActivity.
 * Each fetch method requests products with the fixed price argument 6, and it drops a successful
 * reply if fromType has changed since the request was sent.
 */
package com.telvinor.hb.ui.activity;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.telvinor.hb.R;
import com.telvinor.hb.base.BaseActivity;
import com.telvinor.hb.model.ProductModel;
import com.telvinor.hb.task.ApiService;
import com.telvinor.hb.task.Callback;
import com.telvinor.hb.task.Task;
import com.telvinor.hb.ui.adapter.HomeHBAdapter;

import java.util.List;

public class Pinage19Activity extends BaseActivity {
    private TabLayout tabLayout;
    private RecyclerView recyclerview_hb;
    /**
     * Source code, not a tab position: 1 is the third tab, 2 the first and 3 the second.
     */
    private int fromType;
    private HomeHBAdapter hbAdapter;
    /**
     * Tab positions 0, 1 and 2 correspond to fromType 2, 3 and 1.
     */
    private final String[] tabs = {"淘宝", "拼多多", "京东"};

    public static void startActivity(Activity mActivity, int from_type) {
        Intent intent = new Intent(mActivity, Pinage19Activity.class);
        // Read back in initData under the same key; if the extra is missing, it reads as 0.
        intent.putExtra("from_type", from_type);
        mActivity.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_pinkage_19;
    }

    @Override
    protected void initView() {
        setTitleBar();
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        tabLayout = findViewById(R.id.tabLayout);
        recyclerview_hb = findViewById(R.id.recyclerview_hb);
    }

    @Override
    protected void initData() {
        fromType = getIntent().getIntExtra("from_type", 0);
        for (String tab : tabs) {
            tabLayout.addTab(tabLayout.newTab().setText(tab));
        }
        // Selects the tab for the incoming code before the listener is attached, so this selection
        // sends no request; e.g. from_type 3 selects position 1. Any code other than 1 or 3
        // selects position 0.
        if (fromType == 1) {//京东
            tabLayout.getTabAt(2).select();
        } else if (fromType == 3) {//拼多多
            tabLayout.getTabAt(1).select();
        } else {
            tabLayout.getTabAt(0).select();
        }

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Converts the position back to a code: position 0 gives 2, position 1 gives 3 and
                // position 2 gives 1.
                int type = tab.getPosition();
                if (type == 0) {
                    fromType = 2;
                } else if (type == 1) {
                    fromType = 3;
                } else {
                    fromType = 1;
                }
                refreshSearchData();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerview_hb.setHasFixedSize(true);
        recyclerview_hb.setItemAnimator(null);
        recyclerview_hb.setLayoutManager(layoutManager);
        recyclerview_hb.setAdapter(hbAdapter = new HomeHBAdapter(recyclerview_hb));
        // First load, using the fromType read from the intent.
        refreshSearchData();
        // On a click the handler reads the adapter's current list and the current fromType, then
        // passes the item at the clicked position together with that code.
        hbAdapter.setOnItemClickListener((position, holder) -> {
            List<ProductModel.GoodsListBean> hbContent = hbAdapter.getGoodList();
            HongBaoDetailActivity.startActivity(Pinage19Activity.this, hbContent.get(position), fromType);
        });
    }

    /**
     * Code 1 loads JDProductList, code 2 loads TbProductList, and any other value loads
     * PddProductList; each passes 6 as the price argument.
     */
    private void refreshSearchData() {
        if (fromType == 1) {
            JDProductList(6);
        } else if (fromType == 2) {
            TbProductList(6);
        } else {
            PddProductList(6);
        }
    }

    private void JDProductList(int price) {
        Task.create(ApiService.class).JDProductList(access_token, price).enqueue(new Callback<ProductModel>() {
            @Override
            public void onSuccess(ProductModel result) {
                // If the user has switched to another tab before this reply arrives, fromType no
                // longer equals 1, so the reply is dropped and cannot overwrite the newer list.
                if (result == null || fromType != 1) return;
                List<ProductModel.GoodsListBean> list = result.getGoodsList();
                // A null goods list leaves the adapter contents unchanged.
                if (list == null) return;
                hbAdapter.setHbContent(list, fromType);
            }

            @Override
            public void onFailure(String msg) {
                // On failure this passes null with the current fromType and shows the message.
                hbAdapter.setHbContent(null, fromType);
                showToast(msg);
            }
        });
    }

    private void TbProductList(int price) {
        Task.create(ApiService.class).TbProductList(access_token, price).enqueue(new Callback<ProductModel>() {
            @Override
            public void onSuccess(ProductModel result) {
                // The same stale-reply check, for code 2.
                if (result == null || fromType != 2) return;
                List<ProductModel.GoodsListBean> list = result.getGoodsList();
                if (list == null) return;
                hbAdapter.setHbContent(list, fromType);
            }

            @Override
            public void onFailure(String msg) {
                hbAdapter.setHbContent(null, fromType);
                showToast(msg);
            }
        });
    }

    private void PddProductList(int price) {
        Task.create(ApiService.class).PddProductList(access_token, price).enqueue(new Callback<ProductModel>() {
            @Override
            public void onSuccess(ProductModel result) {
                // The same stale-reply check, for code 3.
                if (result == null || fromType != 3) return;
                List<ProductModel.GoodsListBean> list = result.getGoodsList();
                if (list == null) return;
                hbAdapter.setHbContent(list, fromType);
            }

            @Override
            public void onFailure(String msg) {
                hbAdapter.setHbContent(null, fromType);
                showToast(msg);
            }
        });
    }
}
