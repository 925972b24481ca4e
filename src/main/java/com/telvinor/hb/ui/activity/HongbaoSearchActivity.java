/*
 * Shows a product search screen with three source tabs, sends the typed keyword to one of three
 * ApiService search calls and lists the returned goods in a HomeHBAdapter. The int fromType is the
 * shared state. initData reads it from the launching intent, tab selection rewrites it,
 * refreshSearchData dispatches on it, and each response callback checks it again before touching
 * the adapter. initData relies on the tab layout and recycler view that initView looks up.
 */
package com.telvinor.hb.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.telvinor.hb.R;
import com.telvinor.hb.base.AbsRecyclerViewAdapter;
import com.telvinor.hb.base.BaseActivity;
import com.telvinor.hb.model.ProductModel;
import com.telvinor.hb.task.ApiService;
import com.telvinor.hb.task.Callback;
import com.telvinor.hb.task.Task;
import com.telvinor.hb.ui.adapter.HomeHBAdapter;

import java.util.List;

public class HongbaoSearchActivity extends BaseActivity {

    private EditText tv_home_search;
    /**
     * Tab labels in display order; the tab listener maps positions 0, 1 and 2 to fromType 2, 3 and
     * 1.
     */
    private final String[] tabs = {"淘宝", "拼多多", "京东"};
    private TabLayout tabLayout;
    private RecyclerView recyclerview_hb;
    private HomeHBAdapter hbAdapter;
    /**
     * Selects the search call: 1 runs jdSearch, 2 runs tbSearch, and every other value, including
     * the intent default 0, runs pddSearch.
     */
    private int fromType;
    /**
     * Stays null until the first keyboard search action, so the request at the end of initData,
     * and any tab switch before a search, sends it unset.
     */
    private String keyward;

    /**
     * The value is read back in initData under the same "from_type" key, where 1 preselects the
     * third tab, 3 the second and anything else the first.
     */
    public static void startActivity(Activity activity, int fromType) {
        Intent intent = new Intent(activity, HongbaoSearchActivity.class);
        intent.putExtra("from_type", fromType);
        activity.startActivity(intent);
    }

    @Override
    protected void initView() {
        setTitleBar();
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        tv_home_search = findViewById(R.id.tv_home_search);
        tabLayout = findViewById(R.id.tabLayout);
        recyclerview_hb = findViewById(R.id.recyclerview_hb);

        tv_home_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Only the keyboard search action starts a query; returning false for other
                // actions leaves them to the default editor handling.
                if (i == EditorInfo.IME_ACTION_SEARCH) {
                    hideSoftInput();
                    // Trimmed so surrounding spaces are not sent; an empty field still starts a
                    // request with an empty keyword.
                    keyward = tv_home_search.getText().toString().trim();
                    refreshSearchData();
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    protected void initData() {
        fromType = getIntent().getIntExtra("from_type", 0);
        for (String tab : tabs) {
            tabLayout.addTab(tabLayout.newTab().setText(tab));
        }
        // These selections happen before the listener is attached below, so they do not fire
        // onTabSelected, and the first search uses the intent value of fromType.
        if (fromType == 1) {//京东查询
            tabLayout.getTabAt(2).select();
        } else if (fromType == 3) {//拼多多
            tabLayout.getTabAt(1).select();
        } else {//淘宝
            tabLayout.getTabAt(0).select();
        }
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // For example, tapping the second tab gives position 1, sets fromType to 3 and
                // reruns the search through pddSearch with the current keyword.
                int position = tab.getPosition();
                if (position == 0) {
                    fromType = 2;
                } else if (position == 1) {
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
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recyclerview_hb.setHasFixedSize(true);
        // With no item animator, the list is replaced after each search without change animations.
        recyclerview_hb.setItemAnimator(null);
        recyclerview_hb.setLayoutManager(layoutManager);
        recyclerview_hb.setAdapter(hbAdapter = new HomeHBAdapter(recyclerview_hb));

        // The first query runs only after the adapter is set, because the callbacks write into
        // hbAdapter.
        refreshSearchData();

        hbAdapter.setOnItemClickListener(new AbsRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, AbsRecyclerViewAdapter.ClickableViewHolder holder) {
                // The clicked position indexes the adapter's current goods list, and the current
                // fromType is passed along with the item.
                List<ProductModel.GoodsListBean> goodList = hbAdapter.getGoodList();
                HongBaoDetailActivity.startActivity(HongbaoSearchActivity.this, goodList.get(position), fromType);
            }
        });
    }

    /**
     * Each search is asynchronous, and its results arrive in the callbacks below.
     */
    private void refreshSearchData() {
        if (fromType == 1) {
            jdSearch();
        } else if (fromType == 2) {
            tbSearch();
        } else {
            pddSearch();
        }
    }

    private void jdSearch() {
        Task.create(ApiService.class).jdSearch(access_token, keyward)
                .enqueue(new Callback<ProductModel>() {
                    @Override
                    public void onSuccess(ProductModel result) {
                        // Drops the response if the user switched tabs while the request was in
                        // flight, so an older source's goods never overwrite the current list.
                        if (result == null || fromType != 1) {
                            return;
                        }
                        List<ProductModel.GoodsListBean> goodsList = result.getGoodsList();
                        // A missing goods list leaves the previous results on screen, unlike a
                        // failure, which clears them.
                        if (goodsList == null) {
                            return;
                        }
                        hbAdapter.setHbContent(goodsList, fromType);
                    }

                    @Override
                    public void onFailure(String msg) {
                        // Clears the list, tagged with whatever fromType is current when the
                        // failure arrives, then shows the error text.
                        hbAdapter.setHbContent(null, fromType);
                        showToast(msg);
                    }
                });
    }

    private void tbSearch() {
        Task.create(ApiService.class).tbSearch(access_token, keyward)
                .enqueue(new Callback<ProductModel>() {
                    @Override
                    public void onSuccess(ProductModel result) {
                        // Same stale-response check as in jdSearch, keyed to 2.
                        if (result == null || fromType != 2) {
                            return;
                        }
                        List<ProductModel.GoodsListBean> goodsList = result.getGoodsList();
                        if (goodsList == null) {
                            return;
                        }
                        hbAdapter.setHbContent(goodsList, fromType);
                    }

                    @Override
                    public void onFailure(String msg) {
                        hbAdapter.setHbContent(null, fromType);
                        showToast(msg);
                    }
                });
    }

    private void pddSearch() {
        Task.create(ApiService.class).pddSearch(access_token, keyward)
                .enqueue(new Callback<ProductModel>() {
                    @Override
                    public void onSuccess(ProductModel result) {
                        // Same stale-response check, keyed to 3.
                        if (result == null || fromType != 3) {
                            return;
                        }
                        List<ProductModel.GoodsListBean> goodsList = result.getGoodsList();
                        if (goodsList == null) {
                            return;
                        }
                        hbAdapter.setHbContent(goodsList, fromType);
                    }

                    @Override
                    public void onFailure(String msg) {
                        // A failure clears the list no matter which tab is now selected.
                        hbAdapter.setHbContent(null, fromType);
                        showToast(msg);
                    }
                });
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_hongbao_search;
    }
}
