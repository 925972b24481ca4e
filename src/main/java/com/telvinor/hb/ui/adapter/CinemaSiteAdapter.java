/*
 * Shows a cinema's showtimes in a RecyclerView, one row per entry. Each row holds a start time, an
 * end time worked out from the duration, the version type, the hall, the settle price and a
 * struck-through market price. setSiteData replaces the list and addSiteData appends more entries.
 */
package com.telvinor.hb.ui.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telvinor.hb.R;
import com.telvinor.hb.base.AbsRecyclerViewAdapter;
import com.telvinor.hb.model.CinemaSiteModel;
import com.telvinor.hb.util.DateUtils;

import java.util.Date;
import java.util.List;

public class CinemaSiteAdapter extends AbsRecyclerViewAdapter {
    private Context mContext;
    private List<CinemaSiteModel.DataBean> list;

    /**
     * The first call adopts the caller's list object; later calls clear it and copy the new items
     * in, so that first list is changed.
     */
    public void setSiteData(List<CinemaSiteModel.DataBean> list) {
        if (this.list == null) {
            this.list = list;
        } else {
            this.list.clear();
            this.list.addAll(list);
        }
        notifyDataSetChanged();
    }

    public List<CinemaSiteModel.DataBean> getSiteData() {
        return list;
    }

    public void addSiteData(List<CinemaSiteModel.DataBean> list) {
        // setSiteData must run first, since this.list is dereferenced; null or empty input is
        // ignored, and 30 rows plus 10 new ones notify an insert at 30 with count 10.
        if (list == null || list.size() <= 0) return;
        int oldCount = this.list.size();
        this.list.addAll(list);
        notifyItemRangeInserted(oldCount, list.size());
    }

    public CinemaSiteAdapter(@NonNull RecyclerView recyclerView) {
        super(recyclerView);
    }

    @NonNull
    @Override
    public ClickableViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.adapter_cinema_site_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ClickableViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        if (holder instanceof ViewHolder) {
            ViewHolder viewHolder = (ViewHolder) holder;
            // show_time must parse to a Date, because showTime is dereferenced at once below.
            Date showTime = DateUtils.parseServerTime(list.get(position).getShow_time(), null);
            viewHolder.tv_start_time.setText(DateUtils.parseTimeFormatHours(showTime));
            // End time is the start plus duration minutes times 60,000 ms; a duration of "95" adds
            // 5,700,000 ms, so a 19:30 start ends at 21:05. A duration that is not an integer
            // string throws NumberFormatException.
            Date d = new Date(showTime.getTime() + Integer.valueOf(list.get(position).getDuration()) * 60 * 1000);
            viewHolder.tv_end_time.setText(DateUtils.parseTimeFormatHours(d)+"散场");
            viewHolder.tv_type.setText(list.get(position).getShow_version_type());
            viewHolder.tv_type_name.setText(list.get(position).getHall_name());
            // Settle price is shown as the server string, and the net price is wrapped as the
            // market price in yuan.
            viewHolder.tv_price.setText(list.get(position).getSettle_price());
            viewHolder.tv_price_origin.setText("市场价" + list.get(position).getNet_price() + "元");
            // OR-ing in the strike-through flag keeps the other paint flags, and applying it again
            // to a recycled row changes nothing.
            viewHolder.tv_price_origin.getPaint().setFlags(viewHolder.tv_price_origin.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        }
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    public class ViewHolder extends ClickableViewHolder {
        private TextView tv_start_time;
        private TextView tv_end_time;
        private TextView tv_type;
        private TextView tv_type_name;
        private TextView tv_price;
        private TextView tv_price_origin;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_start_time = $(R.id.tv_start_time);
            tv_end_time = $(R.id.tv_end_time);
            tv_type = $(R.id.tv_type);
            tv_type_name = $(R.id.tv_type_name);
            tv_price = $(R.id.tv_price);
            tv_price_origin = $(R.id.tv_price_origin);
        }

    }
}
