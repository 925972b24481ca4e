/*
 * Lists films with a poster, name, grade, cast and release date, one row per
 * FilmListModel.DataBean. Each row also gets a status badge chosen by comparing the parsed release
 * date with the current time. setMovieHotData replaces the data and redraws. getDatas returns the
 * list currently held. The Context captured in onCreateViewHolder feeds Glide during binding.
 */
package com.telvinor.hb.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.telvinor.hb.R;
import com.telvinor.hb.base.AbsRecyclerViewAdapter;
import com.telvinor.hb.model.FilmListModel;
import com.telvinor.hb.util.DateUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MovieHotAdapter extends AbsRecyclerViewAdapter {

    private Context mContext;
    private List<FilmListModel.DataBean> list;

    /**
     * The first call keeps the caller's list object. Later calls take a new ArrayList copy, so
     * changes the caller makes afterwards to a later list do not reach the adapter.
     */
    public void setMovieHotData(List<FilmListModel.DataBean> list) {
        if (this.list == null) {
            this.list = list;
        } else {
            this.list = new ArrayList<>(list);
        }
        notifyDataSetChanged();
    }

    public List<FilmListModel.DataBean> getDatas() {
        return list;
    }

    public MovieHotAdapter(RecyclerView recyclerView) {
        super(recyclerView);
    }

    @Override
    public ClickableViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        mContext = viewGroup.getContext();
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.adapter_movie_hot_item, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(ClickableViewHolder clickableViewHolder, int i) {
        super.onBindViewHolder(clickableViewHolder, i);
        if (clickableViewHolder instanceof ViewHolder) {
            ViewHolder viewHolder = (ViewHolder) clickableViewHolder;
            // Loads the poster with the Context stored when this holder was created.
            Glide.with(mContext).load(list.get(i).getPic()).into(viewHolder.iv_movie_bg);
            viewHolder.tv_movie_name.setText(list.get(i).getName());
            viewHolder.tv_movie_score.setText(list.get(i).getGrade());
            viewHolder.tv_movie_role.setText(list.get(i).getCast());
            // The raw publish-date string is shown with a fixed suffix. It is parsed separately
            // below for the status decision.
            viewHolder.tv_movie_time.setText(list.get(i).getPublish_date() + "上映");
            // DateUtils.parseServerTime turns the same date string into a Date for the comparison.
            Date publishDate = DateUtils.parseServerTime(list.get(i).getPublish_date(), null);
            // A release date before the current moment gets the ticket-buying label on the
            // main-coloured background. A date now or in the future gets the pre-sale label on the
            // blue background. Both branches set the text and the background, so a recycled row
            // never keeps the other state.
            if (publishDate.before(new Date())) {
                viewHolder.tv_status.setText("特价购票");
                viewHolder.tv_status.setBackgroundResource(R.drawable.btn_sloid_main);
            } else {
                viewHolder.tv_status.setText("预售");
                viewHolder.tv_status.setBackgroundResource(R.drawable.btn_sloid_blue);
            }
        }
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    public class ViewHolder extends ClickableViewHolder {

        /**
         * These initializers run after super(itemView), once per holder.
         */
        private ImageView iv_movie_bg = $(R.id.iv_movie_bg);
        private TextView tv_movie_name = $(R.id.tv_movie_name);
        private TextView tv_movie_score = $(R.id.tv_movie_score);
        private TextView tv_movie_role = $(R.id.tv_movie_role);
        private TextView tv_movie_time = $(R.id.tv_movie_time);
        private TextView tv_status = $(R.id.tv_status);

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
