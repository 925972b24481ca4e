/*
 * Shows nearby shops for a chosen category, optional keyword and city, with pull-to-refresh and
 * paged loading. initData wires the views and listeners. getCityIdByLocation then resolves a city
 * code from the stored coordinates and, whatever the outcome, triggers the first
 * refreshSearchData. Search, tab selection, refresh and load-more each change the shared fields
 * page, catid or keyward before calling refreshSearchData, which reads them to build the request.
 * Page 1 replaces the adapter contents, and higher pages append to them.
 */
package com.telvinor.hb.ui.fragment;

import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.telvinor.hb.R;
import com.telvinor.hb.base.BaseFragment;
import com.telvinor.hb.model.ArriveModel;
import com.telvinor.hb.model.CityIdLocation;
import com.telvinor.hb.model.UserManager;
import com.telvinor.hb.task.ApiService;
import com.telvinor.hb.task.Callback;
import com.telvinor.hb.task.Task;
import com.telvinor.hb.ui.activity.ArriveDetailActivity;
import com.telvinor.hb.ui.activity.LoginActivity;
import com.telvinor.hb.ui.adapter.ArriveListAdapter;
import com.telvinor.hb.util.PrefsUtils;

import java.util.List;

public class ArriveFragment extends BaseFragment {
    private TabLayout tabLayout;
    private RecyclerView recyclerview_hb;
    private SmartRefreshLayout refreshLayout;
    private ArriveListAdapter hbAdapter;
    /**
     * Starts at the first entry of tabIDs, so the initial load matches the first tab.
     */
    private String catid = "226";

    private EditText tv_home_search;

    /**
     * Stays null until the user submits a search; after that it is sent as the keyword of every
     * request, including refreshes and tab switches.
     */
    private String keyward;

    private final String[] tabs = new String[]{"餐饮", "休闲娱乐", "丽人", "教育培训", "结婚", "亲子"};
    /**
     * Index-aligned with tabs: selecting the tab at position 1 sends catid "3".
     */
    private final String[] tabIDs = new String[]{"226", "3", "2", "289", "388", "389"};

    /**
     * Page for the next request; it is reset to 1 for any new query and advanced by load-more.
     */
    private int page = 1;

    /**
     * Used as the city code whenever the location lookup fails or returns no city.
     */
    private String cityId="1";

    @Override
    protected int getContentView() {
        return R.layout.fragment_arrive;
    }

    @Override
    protected void initData(View root) {
        setTitleBar(root);

        tv_home_search = root.findViewById(R.id.tv_home_search);
        tabLayout = root.findViewById(R.id.tabLayout);
        recyclerview_hb = root.findViewById(R.id.recyclerView);
        refreshLayout = root.findViewById(R.id.refreshLayout);

        tv_home_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action starts a query; other actions return false so
                // the default handling continues.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    hideSoftInput();
                    keyward = tv_home_search.getText().toString().trim();
                    page = 1;
                    refreshSearchData();
                    return true;
                }
                return false;
            }
        });
        // Tabs are added before the selection listener below is registered, so no request is sent
        // while they are built; the first load comes from getCityIdByLocation instead.
        for (String tab : tabs) {
            tabLayout.addTab(tabLayout.newTab().setText(tab));
        }

        refreshLayout.setOnRefreshListener(refreshLayout -> {
            page = 1;
            refreshSearchData();
        });
        refreshLayout.setOnLoadMoreListener(refreshLayout -> {
            // Incremented before the request; the failure branch of refreshSearchData steps it
            // back so the same page is retried next time.
            page++;
            refreshSearchData();
        });
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int position = tab.getPosition();
                catid = tabIDs[position];
                page = 1;
                refreshSearchData();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        LinearLayoutManager manager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerview_hb.setHasFixedSize(true);
        recyclerview_hb.setItemAnimator(null);
        recyclerview_hb.setLayoutManager(manager);
        recyclerview_hb.setAdapter(hbAdapter = new ArriveListAdapter(recyclerview_hb));
        // Opening a shop requires login; otherwise the login screen opens and the tap is dropped.
        // The position indexes the adapter's current content list.
        hbAdapter.setOnItemClickListener((position, holder) -> {
            if(!UserManager.getInstance().isLogin()){
                LoginActivity.startActivity(getActivity());
                return;
            }

            List<ArriveModel.ContentBean> content = hbAdapter.getContent();
            ArriveDetailActivity.startActivity(getActivity(),content.get(position).getShopInfo().getShopId());
        });

        getCityIdByLocation();
    }

    private void getCityIdByLocation() {
        // The loading indicator covers only this lookup; each callback branch cancels it before
        // the shop request starts.
        showLoading();
        String longitude = PrefsUtils.read(getActivity(), "longitude",null);
        String latitude = PrefsUtils.read(getActivity(), "latitude",null);

        // Coordinates are read from preferences and may be null if they were never stored; the
        // request is sent anyway.
        Task.create(ApiService.class).getCityIdByLocation(access_token,latitude,longitude).enqueue(new Callback<CityIdLocation>() {
            @Override
            public void onSuccess(CityIdLocation rsp) {
                cancelLoading();

                if(rsp ==null){
                    refreshSearchData();
                    return;
                }
                CityIdLocation.CityBean city = rsp.getCity();
                if(city ==null){
                    refreshSearchData();
                    return;
                }

                cityId = city.getCityCode();
                refreshSearchData();
            }

            @Override
            public void onFailure(String error) {
                cancelLoading();
                refreshSearchData();
            }
        });
    }

    private void refreshSearchData() {
        String longitude = PrefsUtils.read(getActivity(), "longitude",null);
        String latitude = PrefsUtils.read(getActivity(), "latitude",null);

        Task.create(ApiService.class).nearbyShops(access_token, keyward, page, catid, latitude, longitude,cityId).enqueue(new Callback<ArriveModel>() {
            @Override
            public void onSuccess(ArriveModel rsp) {
                // Page 1 means a fresh query, so a null response clears the list instead of
                // leaving the previous query's results on screen.
                if (page == 1) {
                    if (rsp == null) {
                        hbAdapter.replaceAllData(null);
                        refreshLayout.closeHeaderOrFooter();
                        return;
                    }
                    List<ArriveModel.ContentBean> content = rsp.getContent();
                    hbAdapter.replaceAllData(content);
                } else {
                    // On later pages a null response keeps what is shown and only stops the
                    // load-more indicator.
                    if (rsp == null) {
                        refreshLayout.closeHeaderOrFooter();
                        return;
                    }
                    List<ArriveModel.ContentBean> content = rsp.getContent();
                    hbAdapter.addAll(content);
                }
                refreshLayout.closeHeaderOrFooter();
            }

            @Override
            public void onFailure(String error) {
                refreshLayout.closeHeaderOrFooter();
                // Undoes the load-more increment: if page 3 fails it goes back to 2, so the next
                // load-more asks for 3 again. Page 1 is never lowered.
                if (page > 1) page--;
                showToast(error);
            }
        });
    }

}
