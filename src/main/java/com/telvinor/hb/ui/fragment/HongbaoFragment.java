/*
 * Shows a product list for one of three platforms, split into category tabs. initData builds the
 * tabs, wires the list and issues the first request; tab selection and setCurrentFrom both go
 * through startRequest, which records the platform and tab type in shared fields. The per-platform
 * request methods share one response check: results are applied only if they still match the
 * latest request. Item clicks open a detail screen for the tapped row, and the search field opens
 * search for the platform current at click time.
 */
package com.telvinor.hb.ui.fragment;

import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telvinor.hb.Constants;
import com.telvinor.hb.R;
import com.telvinor.hb.base.AbsRecyclerViewAdapter;
import com.telvinor.hb.base.BaseFragment;
import com.telvinor.hb.model.ProductModel;
import com.telvinor.hb.model.TagBean;
import com.telvinor.hb.task.ApiService;
import com.telvinor.hb.task.Callback;
import com.telvinor.hb.task.Task;
import com.telvinor.hb.ui.activity.HongBaoDetailActivity;
import com.telvinor.hb.ui.activity.HongbaoSearchActivity;
import com.telvinor.hb.ui.adapter.HomeHBAdapter;

import java.util.ArrayList;
import java.util.List;

public class HongbaoFragment extends BaseFragment {

    private RecyclerView recyclerview_hb;
    private HomeHBAdapter hbAdapter;
    /**
     * Platform selector: 1 routes to JDProductList, 2 to TbProductList, and any other value to
     * PddProductList. It is also passed to the search screen, the detail screen and the adapter.
     */
    private int currentFrom = 1;
    /**
     * Tab type of the most recent request; callbacks compare their own type against it so that
     * late responses from earlier tabs are dropped.
     */
    private String currentType;
    private TabLayout tags_layout;

    @Override
    protected void initData(View view) {
        setTitleBar(view);
        initListener(view);
        // tags_layout must be assigned before tagview adds tabs to it, and recyclerview_hb before
        // initHongbaoData configures it.
        tags_layout = view.findViewById(R.id.tabLayout);
        tagview();
        recyclerview_hb = view.findViewById(R.id.recyclerview_hb);
        initHongbaoData();
    }

    private void initListener(View view) {
        View tv_home_search = view.findViewById(R.id.tv_home_search);
        // The lambda reads currentFrom when clicked, so search opens for the platform in use at
        // that moment, not the one at setup.
        tv_home_search.setOnClickListener(v -> HongbaoSearchActivity.startActivity(getActivity(), currentFrom));
    }

    public void setCurrentFrom(int head_menu_from, String from_type) {
        currentFrom = head_menu_from;
        // Acts only once the fragment is attached. It first requests products for the given type,
        // then moves the tab highlight to match.
        if (isAdded() || isVisible()) {
            startRequest(currentFrom, from_type);
            String str = "[{\n" +
                    "\t\t\"title\": \"精选\",\n" +
                    "\t\t\"type\": \"\"\n" +
                    "\t},\n" +
                    "\t{\n" +
                    "\t\t\"title\": \"母婴\",\n" +
                    "\t\t\"type\": \"1\"\n" +
                    "\t},\n" +
                    "\t{\n" +
                    "\t\t\"title\": \"百货\",\n" +
                    "\t\t\"type\": \"8\"\n" +
                    "\t},\n" +
                    "\t{\n" +
                    "\t\t\"title\": \"美食\",\n" +
                    "\t\t\"type\": \"2\"\n" +
                    "\t},\n" +
                    "\t{\n" +
                    "\t\t\"title\": \"女装\",\n" +
                    "\t\t\"type\": \"3\"\n" +
                    "\t},\n" +
                    "\t{\n" +
                    "\t\t\"title\": \"美妆\",\n" +
                    "\t\t\"type\": \"4\"\n" +
                    "\t},\n" +
                    "\t{\n" +
                    "\t\t\"title\": \"鞋包\",\n" +
                    "\t\t\"type\": \"7\"\n" +
                    "\t},\n" +
                    "\t{\n" +
                    "\t\t\"title\": \"男装\",\n" +
                    "\t\t\"type\": \"5\"\n" +
                    "\t},\n" +
                    "\t{\n" +
                    "\t\t\"title\": \"数码\",\n" +
                    "\t\t\"type\": \"9\"\n" +
                    "\t}\n" +
                    "]";
            // Parses the same nine-entry list as tagview; only its size is used here, as the bound
            // of the tab index loop.
            ArrayList<TagBean> tagsBean = new Gson().fromJson(str, new TypeToken<ArrayList<TagBean>>() {
            }.getType());
            for (int i = 0; i < tagsBean.size(); i++) {
                // Picks the type array by platform: 3 uses tabTypePDD, any other value uses
                // tabTypeTBorJD. The tab at index i whose type equals from_type is selected.
                // Selecting a tab that was not already selected fires onTabSelected, which calls
                // startRequest again with the same values; an already selected tab goes to
                // onTabReselected, which does nothing.
                if ((currentFrom == 3 ? Constants.tabTypePDD : Constants.tabTypeTBorJD)[i].equals(from_type)) {
                    tags_layout.getTabAt(i).select();
                }
            }
        }
    }

    private void tagview() {
        // Each entry's title becomes a tab label. Its type field is not read here: the request
        // type comes from the Constants arrays by tab position.
        String str = "[{\n" +
                "\t\t\"title\": \"精选\",\n" +
                "\t\t\"type\": \"\"\n" +
                "\t},\n" +
                "\t{\n" +
                "\t\t\"title\": \"母婴\",\n" +
                "\t\t\"type\": \"1\"\n" +
                "\t},\n" +
                "\t{\n" +
                "\t\t\"title\": \"百货\",\n" +
                "\t\t\"type\": \"8\"\n" +
                "\t},\n" +
                "\t{\n" +
                "\t\t\"title\": \"美食\",\n" +
                "\t\t\"type\": \"2\"\n" +
                "\t},\n" +
                "\t{\n" +
                "\t\t\"title\": \"女装\",\n" +
                "\t\t\"type\": \"3\"\n" +
                "\t},\n" +
                "\t{\n" +
                "\t\t\"title\": \"美妆\",\n" +
                "\t\t\"type\": \"4\"\n" +
                "\t},\n" +
                "\t{\n" +
                "\t\t\"title\": \"鞋包\",\n" +
                "\t\t\"type\": \"7\"\n" +
                "\t},\n" +
                "\t{\n" +
                "\t\t\"title\": \"男装\",\n" +
                "\t\t\"type\": \"5\"\n" +
                "\t},\n" +
                "\t{\n" +
                "\t\t\"title\": \"数码\",\n" +
                "\t\t\"type\": \"9\"\n" +
                "\t}\n" +
                "]";
        ArrayList<TagBean> tagsBean = new Gson().fromJson(str, new TypeToken<ArrayList<TagBean>>() {
        }.getType());
        for (int i = 0; i < tagsBean.size(); i++) {
            tags_layout.addTab(tags_layout.newTab().setText(tagsBean.get(i).getTitle()));
        }
        // The listener is registered after the tabs are added, so TabLayout's automatic selection
        // of the first added tab issues no request. The initial load is made by initHongbaoData
        // instead.
        tags_layout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tab position indexes the platform's type array; for example, currentFrom 3 with
                // position 2 yields tabTypePDD[2].
                String from_type = currentFrom == 3 ? Constants.tabTypePDD[tab.getPosition()] : Constants.tabTypeTBorJD[tab.getPosition()];
                startRequest(currentFrom, from_type);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    private void initHongbaoData() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        recyclerview_hb.setHasFixedSize(true);
        // With no item animator, replacing the whole list redraws the rows without change
        // animations.
        recyclerview_hb.setItemAnimator(null);
        recyclerview_hb.setLayoutManager(linearLayoutManager);
        hbAdapter = new HomeHBAdapter(recyclerview_hb);
        recyclerview_hb.setAdapter(hbAdapter);
        // Initial load uses an empty type for whatever platform currentFrom holds at this point, 1
        // unless setCurrentFrom ran earlier.
        startRequest(currentFrom, "");
        hbAdapter.setOnItemClickListener(new AbsRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, AbsRecyclerViewAdapter.ClickableViewHolder holder) {
                //点击进入详情页面
                List<ProductModel.GoodsListBean> goodList = hbAdapter.getGoodList();
                // position indexes the adapter's own list, so it refers to the rows last passed to
                // setHbContent.
                HongBaoDetailActivity.startActivity(getActivity(), goodList.get(position), currentFrom);
            }
        });
    }

    public void startRequest(int currentFrom, String from_type) {
        // The fields are overwritten before the request is sent, so every callback still in flight
        // now compares against this request.
        this.currentFrom = currentFrom;
        this.currentType = from_type;
        if (currentFrom == 1) {
            JDProductList(from_type);
        } else if (currentFrom == 2) {
            TbProductList(from_type);
        } else {
            PddProductList(from_type);
        }
    }

    //京东产品
    private void JDProductList(String from_type) {
        Task.create(ApiService.class)
                .JDProductList(access_token, from_type)
                .enqueue(new Callback<ProductModel>() {
                    @Override
                    public void onSuccess(ProductModel data) {
                        // Drops stale responses: if the user switched to platform 3 or to another
                        // tab before this reply arrived, currentFrom or currentType no longer
                        // matches and the list is left alone.
                        if (data == null || currentFrom != 1 || !TextUtils.equals(from_type, currentType)) return;
                        List<ProductModel.GoodsListBean> goodList = data.getGoodsList();
                        // A response without a goods list keeps the rows already shown.
                        if (goodList == null) return;
                        hbAdapter.setHbContent(goodList, currentFrom);
                    }

                    @Override
                    public void onFailure(String msg) {
                        // On failure only a message is shown; the current rows stay.
                        showToast(msg);
                    }
                });

    }

    //淘宝产品
    private void TbProductList(String from_type) {
        Task.create(ApiService.class)
                .TbProductList(access_token, from_type)
                .enqueue(new Callback<ProductModel>() {
                    @Override
                    public void onSuccess(ProductModel data) {
                        // Same stale check as the other platforms, keyed to platform 2.
                        if (data == null || currentFrom != 2 || !TextUtils.equals(from_type, currentType)) return;
                        List<ProductModel.GoodsListBean> goodList = data.getGoodsList();
                        if (goodList == null) return;
                        hbAdapter.setHbContent(goodList, currentFrom);
                    }

                    @Override
                    public void onFailure(String msg) {
                        showToast(msg);
                    }
                });

    }

    //拼多多
    private void PddProductList(String from_type) {
        Task.create(ApiService.class)
                .PddProductList(access_token, from_type)
                .enqueue(new Callback<ProductModel>() {
                    @Override
                    public void onSuccess(ProductModel data) {
                        // Same stale check, keyed to platform 3.
                        if (data == null || currentFrom != 3 || !TextUtils.equals(from_type, currentType)) return;
                        List<ProductModel.GoodsListBean> goodList = data.getGoodsList();
                        if (goodList == null) return;
                        hbAdapter.setHbContent(goodList, currentFrom);

                    }


                    @Override
                    public void onFailure(String msg) {
                        showToast(msg);
                    }
                });

    }

    @Override
    protected int getContentView() {
        // This layout must provide tabLayout, recyclerview_hb and tv_home_search, which initData
        // looks up.
        return R.layout.fragment_hongbao;
    }
}
