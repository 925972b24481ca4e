/*
 * Lists FollowerModel entries in a RecyclerView, each row showing a rounded avatar, nickname, an
 * id prefixed with "MID：" and the formatted register time. setTuiguangData replaces the whole
 * list, while addTuiguangData appends a page and notifies only the inserted range. The Context
 * saved in onCreateViewHolder is reused by onBindViewHolder for Glide and the rounding transform.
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
import com.bumptech.glide.request.RequestOptions;
import com.telvinor.hb.R;
import com.telvinor.hb.base.AbsRecyclerViewAdapter;
import com.telvinor.hb.model.FollowerModel;
import com.telvinor.hb.util.DateUtils;
import com.telvinor.hb.util.GlideRoundTransform;

import java.util.List;

public class TuiguangAdapter extends AbsRecyclerViewAdapter {
    private List<FollowerModel> list;
    private Context mContext;

    public TuiguangAdapter(RecyclerView recyclerView) {
        super(recyclerView);
    }

    /**
     * On the first call the given list becomes the adapter's list; after that it is cleared and
     * refilled in place, and then every row is redrawn.
     */
    public void setTuiguangData(List<FollowerModel> rsp){
        if(list ==null){
            list = rsp;
        }else {
            list.clear();
            list.addAll(rsp);
        }
        notifyDataSetChanged();
    }

    /**
     * Needs setTuiguangData to have run first, because list is read here without a null check.
     * Inserting from the old size means, for example, that 20 rows plus 10 new ones notify
     * positions 20 to 29 only.
     */
    public void addTuiguangData(List<FollowerModel> rsp){
        if(rsp!=null && rsp.size()>0){
            int start = list.size();
            list.addAll(rsp);
            notifyItemRangeInserted(start, rsp.size());
        }
    }

    @Override
    public ClickableViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        mContext = parent.getContext();
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.adapter_tuig_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ClickableViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);

        // Cast without a type check: every holder comes from onCreateViewHolder, which builds only
        // this ViewHolder.
        ViewHolder vh = (ViewHolder) holder;
        Glide.with(mContext).load(list.get(position).getAvatar()).apply(new RequestOptions().transform(new GlideRoundTransform(mContext))).into(vh.iv_head_bg);
        vh.tv_user_name.setText(list.get(position).getNickname());
        vh.tv_user_id.setText("MID："+list.get(position).getId());
        // Passing null as the second argument leaves the date format to DateUtils.
        vh.tv_time.setText(DateUtils.timeStamp2Date(list.get(position).getRegister_time(),null));
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    public class ViewHolder extends ClickableViewHolder {
        private ImageView iv_head_bg;
        private TextView tv_user_name, tv_user_id, tv_time;


        public ViewHolder(View root) {
            super(root);
            iv_head_bg = $(R.id.iv_head_bg);
            tv_user_name = $(R.id.tv_user_name);
            tv_user_id = $(R.id.tv_user_id);
            tv_time = $(R.id.tv_time);
        }
    }
}
