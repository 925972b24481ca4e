/*
 * Builds a city picker in one RecyclerView. Adapter position 0 is a header with the current city
 * name and a 4-column grid of titleList cities. Every later position shows one city from models,
 * and its letter tag is visible only on the first city of that letter. setAllDate supplies both
 * lists and the city name together. A pick reaches OnCitySelectListener as the chosen city, or as
 * null when the current-city text is tapped.
 */
package com.telvinor.hb.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telvinor.hb.R;
import com.telvinor.hb.base.AbsRecyclerViewAdapter;
import com.telvinor.hb.model.CityModel;

import java.util.List;

public class CityListAdapter extends AbsRecyclerViewAdapter {
    private Context mContext;
    /**
     * Cities for the lettered rows; adapter position p shows models[p - 1].
     */
    private List<CityModel.CityListBean> models;
    /**
     * Cities shown in the header's grid.
     */
    private List<CityModel.CityListBean> titleList;

    /**
     * Current city text shown in the header.
     */
    private String cityName;

    public CityListAdapter(@NonNull RecyclerView recyclerView) {
        super(recyclerView);
    }

    @NonNull
    @Override
    public ClickableViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        // Type 1 comes from getItemViewType for position 0 only.
        if (viewType == 1) {
            return new TitalHolder(LayoutInflater.from(mContext).inflate(R.layout.adapter_city_list_item_title, parent, false));
        }
        return new ViewHolde(LayoutInflater.from(mContext).inflate(R.layout.adapter_city_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ClickableViewHolder holder, int position) {
        if (holder instanceof ViewHolde) {
            ViewHolde cityHolder = (ViewHolde) holder;
            // Subtracting one skips the header, so adapter position 1 shows models[0].
            String cityName = models.get(position - 1).getCityName();
            cityHolder.tv_city_name.setText(cityName);

            // The tag shows only when this row is the first index for its upper-cased first
            // letter; with [Aba, Anqing, Beijing], Aba and Beijing show tags and Anqing does not.
            // This relies on models being grouped by letter.
            if (position - 1 == getPositionForSelection(models.get(position - 1).getFirstletter().toUpperCase().charAt(0))) {
                cityHolder.tv_lv_item_tag.setVisibility(View.VISIBLE);
                // The tag shows firstletter as stored, without upper-casing.
                cityHolder.tv_lv_item_tag.setText(models.get(position - 1).getFirstletter());
            } else {
                cityHolder.tv_lv_item_tag.setVisibility(View.GONE);
            }

        } else if (holder instanceof TitalHolder) {
            TitalHolder titleHolder = (TitalHolder) holder;
            titleHolder.tv_current_city.setText(cityName);

            // Each bind of the header builds a new 4-column grid and a new CityListTitleAdapter
            // filled from titleList.
            GridLayoutManager manager = new GridLayoutManager(mContext, 4);
            titleHolder.recyclerView.setHasFixedSize(true);
            titleHolder.recyclerView.setItemAnimator(null);
            titleHolder.recyclerView.setLayoutManager(manager);
            CityListTitleAdapter cityListAdapter  = new CityListTitleAdapter(titleHolder.recyclerView);
            titleHolder.recyclerView.setAdapter(cityListAdapter);
            cityListAdapter.setAllDate(titleList);
            // null tells the listener the current city was chosen; setOnCitySelectListener must
            // have run before any tap.
            titleHolder.tv_current_city.setOnClickListener(v -> onCitySelectListener.onCitySelected(null));
            cityListAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(int position, ClickableViewHolder holder) {
                    // Here position is the grid's own index, so it reads titleList and not models.
                    onCitySelectListener.onCitySelected(titleList.get(position));
                }
            });
        }
        // city rows pass their index in models, the header row its adapter position
        super.onBindViewHolder(holder, holder instanceof ViewHolde ? position - 1 : position);
    }


    private class ViewHolde extends ClickableViewHolder {
        private TextView tv_city_name;
        private TextView tv_lv_item_tag;

        public ViewHolde(@NonNull View itemView) {
            super(itemView);
            tv_city_name = $(R.id.tv_city_name);
            tv_lv_item_tag = $(R.id.tv_lv_item_tag);
        }

    }

    public class TitalHolder extends ClickableViewHolder {
        private TextView tv_current_city;
        private RecyclerView recyclerView;

        public TitalHolder(@NonNull View itemView) {
            super(itemView);
            tv_current_city = $(R.id.tv_current_city);
            recyclerView =  $(R.id.recyclerView);
        }

    }

    /**
     * Scans models in order and returns the first index whose upper-cased first character equals
     * sectionIndex as a char code, or -1 when none does; every firstletter must be non-empty, or
     * charAt(0) throws.
     */
    public int getPositionForSelection(int sectionIndex) {
        for (int i = 0; i < models.size(); i++) {
            String firstletter = models.get(i).getFirstletter();
            int firstChar = firstletter.toUpperCase().charAt(0);
            if (firstChar == sectionIndex) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Each list is adopted on first call and copied into on later calls, so the caller's first
     * lists are changed; one notifyDataSetChanged redraws the header and all rows.
     */
    public void setAllDate(List<CityModel.CityListBean> models,List<CityModel.CityListBean> titleList,String cityName) {
        if (this.models == null) {
            this.models = models;
        } else {
            this.models.clear();
            this.models.addAll(models);
        }
        if (this.titleList == null) {
            this.titleList = titleList;
        } else {
            this.titleList.clear();
            this.titleList.addAll(titleList);
        }
        this.cityName = cityName;
        notifyDataSetChanged();
    }
    public List<CityModel.CityListBean> getDataList() {
        return models;
    }

    @Override
    public int getItemCount() {
        // The header is always counted, so the count is 1 before any models are set.
        return models == null ? 1 : 1+models.size();
    }

    private OnCitySelectListener onCitySelectListener;

    public void setOnCitySelectListener(OnCitySelectListener onCitySelectListener) {
        this.onCitySelectListener = onCitySelectListener;
    }

    public interface OnCitySelectListener {
        void onCitySelected(CityModel.CityListBean cityListBean);
    }
    @Override
    public int getItemViewType(int position) {
        // Position 0 is the header (type 1); every other position is a city row (type 2).
        if (position == 0) return 1;
        return 2;
    }
}
