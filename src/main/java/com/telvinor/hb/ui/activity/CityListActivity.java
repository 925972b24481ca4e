/*
 * City picker: it loads all cities and hot cities, marks the current city from the intent, and
 * returns the chosen city's name and id as an OK result. A null selection from the adapter returns
 * the city the screen was opened with.
 */
package com.telvinor.hb.ui.activity;

import android.content.Intent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telvinor.hb.R;
import com.telvinor.hb.base.BaseActivity;
import com.telvinor.hb.model.CityModel;
import com.telvinor.hb.task.ApiService;
import com.telvinor.hb.task.Callback;
import com.telvinor.hb.task.Task;
import com.telvinor.hb.ui.adapter.CityListAdapter;

public class CityListActivity extends BaseActivity {

    private CityListAdapter mAdapter;
    private String cityName;
    private String cityId;

    @Override
    protected int getContentView() {
        return R.layout.activity_city_list;
    }

    @Override
    protected void initView() {
        initTitle(R.mipmap.ic_back3, "返回", "选择城市", null, 0);
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new CityListAdapter(recyclerView);
        recyclerView.setAdapter(mAdapter);
        // The adapter's own selection callback, which may pass null for the current city, goes
        // through the same back path.
        mAdapter.setOnCitySelectListener(this::back);
        mAdapter.setOnItemClickListener((position, holder) -> {
            // Title rows are skipped, so only city rows finish the screen; the position indexes
            // the adapter's data list.
            if (!(holder instanceof CityListAdapter.TitalHolder)) {
                back(mAdapter.getDataList().get(position));
            }
        });
    }

    @Override
    protected void initData() {
        cityName = getIntent().getStringExtra("city_name");
        cityId = getIntent().getStringExtra("city_id");
        Task.createMovie(ApiService.class).getCityList(access_token, "100124")
                .enqueue(new Callback<CityModel>() {
                    @Override
                    public void onSuccess(CityModel data) {
                        if (data == null) {
                            return;
                        }
                        // cityName lets the adapter mark the city the screen was opened for.
                        mAdapter.setAllDate(data.getCityList(), data.getHotCityList(), cityName);
                    }

                    @Override
                    public void onFailure(String msg) {
                        showToast(msg);
                    }
                });
    }

    /** 选中城市，null 为当前城市 */
    private void back(CityModel.CityListBean bean) {
        Intent intent = new Intent();
        intent.putExtra("city_name", bean == null ? cityName : bean.getCityName());
        intent.putExtra("city_id", bean == null ? cityId : bean.getCityId());
        // The result extras use the same keys as the incoming extras, so the caller reads them
        // back the same way it sent them.
        setResult(RESULT_OK, intent);
        finish();
    }
}
