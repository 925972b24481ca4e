/*
 * Shows a list of cinemas in a RecyclerView, one row per entry with its name and address.
 * setCinemaData replaces the whole list and redraws it. addCinemaData appends more entries and
 * announces only the inserted range.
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
import com.telvinor.hb.model.CinemaModel;

import java.util.List;

public class CinemaAdapter extends AbsRecyclerViewAdapter {
    private Context mContext;
    private List<CinemaModel.DataBean> list;

    /**
     * The first call keeps the caller's list object itself; later calls clear that same object and
     * copy the new items into it, so the first list passed in is changed.
     */
    public void setCinemaData(List<CinemaModel.DataBean> list) {
        if (this.list == null) {
            this.list = list;
        } else {
            this.list.clear();
            this.list.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void addCinemaData(List<CinemaModel.DataBean> list) {
        // setCinemaData must run first, because this.list is used directly; null or empty input
        // returns without change.
        if (list == null || list.size() <= 0) return;
        int oldCount = this.list.size();
        this.list.addAll(list);
        // For example, with 20 rows and 10 new ones this notifies an insert at position 20 with
        // count 10.
        notifyItemRangeInserted(oldCount, list.size());
    }

    public CinemaAdapter(@NonNull RecyclerView recyclerView) {
        super(recyclerView);
    }

    public List<CinemaModel.DataBean> getCinemaData() {
        return list;
    }

    @NonNull
    @Override
    public ClickableViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.adapter_cinema_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ClickableViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        if (holder instanceof ViewHolder) {
            ViewHolder viewHolder = (ViewHolder) holder;
            viewHolder.tv_cinema_name.setText(list.get(position).getCinema_name());
            viewHolder.tv_cinema_address.setText(list.get(position).getCinema_addr());
        }
    }

    @Override
    public int getItemCount() {
        // Until data is set the list is null and no rows are shown.
        return list == null ? 0 : list.size();
    }

    public class ViewHolder extends ClickableViewHolder {
        private TextView tv_cinema_name;
        private TextView tv_cinema_address;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_cinema_name = $(R.id.tv_cinema_name);
            tv_cinema_address = $(R.id.tv_cinema_address);
        }

    }
}
