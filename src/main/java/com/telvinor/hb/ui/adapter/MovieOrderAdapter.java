/*
 * Shows movie orders, one row per MovieOrderModel, with a poster, the film name and ticket count,
 * the show times, the hall, the seat numbers, the cinema and a status label. The seat list comes
 * from a JSON string in each order, which Gson parses during binding. setMovieOrderData replaces
 * all rows. addAll appends a page and reports only the inserted range. Both work on the same list
 * that getContent returns.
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
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.kokozu.widget.seatview.SeatData;
import com.telvinor.hb.R;
import com.telvinor.hb.base.AbsRecyclerViewAdapter;
import com.telvinor.hb.model.MovieOrderModel;

import java.util.ArrayList;
import java.util.List;

public class MovieOrderAdapter extends AbsRecyclerViewAdapter {

    /**
     * Created here and never reassigned, only cleared or extended. Callers of getContent therefore
     * hold the live list.
     */
    private List<MovieOrderModel> content = new ArrayList<>();
    private Context mContext;

    /**
     * Replaces the rows in place and then triggers a full redraw. A null argument leaves the list
     * empty.
     */
    public void setMovieOrderData(List<MovieOrderModel> list) {
        content.clear();
        if (list != null)
            content.addAll(list);
        notifyDataSetChanged();
    }

    public List<MovieOrderModel> getContent() {
        return content;
    }

    /**
     * Appends orders to the end. The old size is read first, so the insert notice starts at the
     * first new position: 10 existing and 5 new report positions 10 to 14. Null or empty input
     * changes nothing and sends no notice.
     */
    public void addAll(List<MovieOrderModel> list) {
        if (list != null && list.size() > 0) {
            int size = content.size();
            content.addAll(list);
            notifyItemRangeInserted(size, list.size());
        }
    }

    public MovieOrderAdapter(RecyclerView recyclerView) {
        super(recyclerView);
    }

    @Override
    public ClickableViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        mContext = viewGroup.getContext();
        return new ViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_movie_order_item, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(ClickableViewHolder clickableViewHolder, int i) {
        super.onBindViewHolder(clickableViewHolder, i);
        ViewHolder holder = (ViewHolder) clickableViewHolder;
        Glide.with(mContext).load(content.get(i).getFilm_pic()).into(holder.iv_movie_bg);
        // Each order's seat data is a JSON array string. Gson parses it into SeatData objects on
        // every bind, and the anonymous TypeToken subclass keeps the List<SeatData> element type
        // at runtime.
        Gson gson = new Gson();
        List<SeatData> seacValue = gson.fromJson(content.get(i).getSeat_data(), new TypeToken<List<SeatData>>() {
        }.getType());
        // The number of parsed seats is shown as the ticket count after the film name.
        holder.tv_movie_name.setText(content.get(i).getFilm_name() + "  " + seacValue.size() + "张");
        holder.tv_movie_time.setText(content.get(i).getStartTime() + " ~ " + content.get(i).getEndTime());
        holder.tv_movie_type.setText(content.get(i).getHallName());
        String value = "";
        // Each seat number is followed by two spaces, so seats A1 and A2 give "A1  A2  ".
        for (SeatData value1 : seacValue) {
            value = value.concat(value1.seatNo).concat("  ");
        }

        holder.tv_movie_seat.setText(value);
        holder.tv_cinema_name.setText(content.get(i).getMovieTheaterName());

        int status = content.get(i).getStatus();
        // Clearing the label first means a recycled row shows no text, rather than the previous
        // order's label, when none of the cases below match.
        holder.tv_status.setText("");
        // Only status values 9, 1 and 2 get labels. For status 2, the text depends on handle_step:
        // 3 gives the issued label, while -100, 0, 1 or 2 give the paid-awaiting-issue label. Any
        // other step leaves the label empty.
        if (status == 9) {
            holder.tv_status.setText("已退款");

        } else if (status == 1) {
            holder.tv_status.setText("未付款");
        } else if (status == 2) {
            int handle_step = content.get(i).getHandle_step();
            if (handle_step == 3) {
                holder.tv_status.setText("已出票，查看详情");
            }
            if (handle_step == -100 || handle_step == 0 || handle_step == 1 || handle_step == 2) {
                holder.tv_status.setText("已付款，待出票");
            }
        }

    }


    @Override
    public int getItemCount() {
        return content == null ? 0 : content.size();
    }

    public class ViewHolder extends ClickableViewHolder {
        private final ImageView iv_movie_bg;
        private final TextView tv_movie_name;
        private final TextView tv_movie_time;
        private final TextView tv_movie_type;
        private final TextView tv_movie_seat;
        private final TextView tv_cinema_name;
        private final TextView tv_status;

        /**
         * Resolves each child view once per holder, which keeps repeated binds cheap.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            this.iv_movie_bg = $(R.id.iv_movie_bg);
            this.tv_movie_name = $(R.id.tv_movie_name);
            this.tv_movie_time = $(R.id.tv_movie_time);
            this.tv_movie_type = $(R.id.tv_movie_type);
            this.tv_movie_seat = $(R.id.tv_movie_seat);
            this.tv_cinema_name = $(R.id.tv_cinema_name);
            this.tv_status = $(R.id.tv_status);
        }
    }
}
