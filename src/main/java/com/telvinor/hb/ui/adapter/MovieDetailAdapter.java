/*
 * Lists cinemas by name and address, one row per CinemaModel.DataBean. setCinemaData swaps in the
 * given list reference and redraws. A null list shows no rows.
 */
package com.telvinor.hb.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telvinor.hb.R;
import com.telvinor.hb.base.AbsRecyclerViewAdapter;
import com.telvinor.hb.model.CinemaModel;

import java.util.List;

public class MovieDetailAdapter extends AbsRecyclerViewAdapter {

    List<CinemaModel.DataBean> list;
    private Context mContext;


    /**
     * Keeps the caller's list object rather than a copy, so getCinemaData returns that same
     * object.
     */
    public void setCinemaData(List<CinemaModel.DataBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public List<CinemaModel.DataBean> getCinemaData() {
        return list;
    }

    public MovieDetailAdapter(RecyclerView recyclerView) {
        super(recyclerView);
    }

    @Override
    public ClickableViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        mContext = viewGroup.getContext();
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.adapter_cinema_item, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(ClickableViewHolder clickableViewHolder, int i) {
        super.onBindViewHolder(clickableViewHolder, i);
        // A holder of another type still goes through the base-class binding but gets no text
        // here.
        if (clickableViewHolder instanceof ViewHolder) {
            ViewHolder viewHolder = (ViewHolder) clickableViewHolder;
            viewHolder.tv_cinema_name.setText(list.get(i).getCinema_name());
            viewHolder.tv_cinema_address.setText(list.get(i).getCinema_addr());
        }
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    public class ViewHolder extends ClickableViewHolder {

        /**
         * Field initializers run after super(itemView) returns, so these $ lookups run once the
         * item view has been handed to the base holder.
         */
        private TextView tv_cinema_name = $(R.id.tv_cinema_name);
        private TextView tv_cinema_address = $(R.id.tv_cinema_address);


        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
