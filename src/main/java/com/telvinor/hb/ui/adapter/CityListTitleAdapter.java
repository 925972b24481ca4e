/*
 * Lists city names, one text row per city. setAllDate supplies the data and forces a full refresh,
 * getItemCount reports zero until then, and each bind writes the city name into the row before
 * passing the holder to the base adapter's binding.
 */
package com.telvinor.hb.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telvinor.hb.R;
import com.telvinor.hb.base.AbsRecyclerViewAdapter;
import com.telvinor.hb.model.CityModel;

import java.util.List;

public class CityListTitleAdapter extends AbsRecyclerViewAdapter {
    private Context mContext;
    private List<CityModel.CityListBean> models;

    public CityListTitleAdapter(@NonNull RecyclerView recyclerView) {
        super(recyclerView);
    }

    @NonNull
    @Override
    public ClickableViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Kept only for inflating the row layout here.
        mContext = parent.getContext();
        return new TitalHolder(LayoutInflater.from(mContext).inflate(R.layout.adapter_city_title_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ClickableViewHolder holder, int position) {
        // Every holder this adapter creates is a TitalHolder, so the check always passes here.
        if (holder instanceof TitalHolder) {
            TitalHolder titleHolder = (TitalHolder) holder;
            String cityName = models.get(position).getCityName();
            titleHolder.tv_current_city.setText(cityName);
        }
        super.onBindViewHolder(holder, position);
    }

    public class TitalHolder extends ClickableViewHolder {
        private TextView tv_current_city;
        public TitalHolder(@NonNull View itemView) {
            super(itemView);
            tv_current_city = $(R.id.tv_current_city);
        }

    }

    /**
     * The first call keeps the caller's list itself. Later calls clear that same list and copy the
     * new items into it, so the list passed first is changed in place from then on.
     */
    public void setAllDate(List<CityModel.CityListBean> models) {
        if (this.models == null) {
            this.models = models;
        } else {
            this.models.clear();
            this.models.addAll(models);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Zero until setAllDate has run.
        return models == null ? 0 : models.size();
    }

}
