/*
 * Shows a list of order records in a RecyclerView, one row per ElmOrderModel with an image, title,
 * status, creation time, price, fee and a relation label. setOrderList supplies or replaces the
 * rows and redraws everything. getItemCount reads the same list, so the adapter shows nothing
 * until setOrderList is first called. onCreateViewHolder stores the parent's Context, which
 * onBindViewHolder then hands to Glide, so binding relies on a holder having been created first.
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
import com.telvinor.hb.model.ElmOrderModel;
import com.telvinor.hb.util.StringUtils;

import java.util.List;

public class OrderAdapter extends AbsRecyclerViewAdapter {
    private Context mContext;

    /**
     * The list the rows are read from; it is null until setOrderList first runs, and getItemCount
     * treats null as zero rows.
     */
    List<ElmOrderModel> dataList;

    /**
     * The first call adopts the passed list object itself; later calls clear that same object and
     * copy the new items into it, so the caller's first list changes with later updates. In both
     * cases every row is redrawn.
     */
    public void setOrderList(List<ElmOrderModel> pageInfo) {
        if(dataList==null){
            this.dataList = pageInfo;
        }else {
            dataList.clear();
            dataList.addAll(pageInfo);
        }
        notifyDataSetChanged();
    }

    public OrderAdapter(RecyclerView recyclerView) {
        super(recyclerView);
    }

    @Override
    public ClickableViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        mContext = parent.getContext();
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_order_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ClickableViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        if (holder instanceof ViewHolder) {
            ViewHolder vh = (ViewHolder) holder;
            Glide.with(mContext).load(dataList.get(position).getItem_img()).into(vh.iv_bg);
            vh.tv_order_name.setText(dataList.get(position).getItem_title());

            // Cleared first because holders are recycled: with no status name and a status outside
            // 1 to 3, the row would otherwise keep the previous row's text.
            vh.tv_order_status.setText("");
            // A status name from the model wins; only when it is empty does the numeric status 1,
            // 2 or 3 choose a fixed label.
            if(StringUtils.isEmpty(dataList.get(position).getStatus_name())){
                int status = dataList.get(position).getStatus();
                if(status ==1){
                    vh.tv_order_status.setText("待收货");
                }else if(status == 2){
                    vh.tv_order_status.setText("待结算");
                }else if(status ==3){
                    vh.tv_order_status.setText("已结算");
                }
            }else {
                vh.tv_order_status.setText(dataList.get(position).getStatus_name());
            }

            vh.tv_order_time.setText(dataList.get(position).getTk_create_time()+"创建");
            vh.tv_order_price.setText(dataList.get(position).getPay_price());
            vh.tv_order_yongjin.setText(dataList.get(position).getArrangement_fee());
            int type = dataList.get(position).getAgent_type();
            // Reset for the same recycling reason: an agent type outside 1 to 7 leaves the label
            // blank rather than stale.
            vh.tv_order_perpor.setText("");
            if(type ==1){
                vh.tv_order_perpor.setText("自己");
            }else if(type ==2){
                vh.tv_order_perpor.setText("好友");
            }else if(type ==3){
                vh.tv_order_perpor.setText("间接好友");
            }else if(type ==4){
                vh.tv_order_perpor.setText("团长奖励");
            }else if(type ==5){
                vh.tv_order_perpor.setText("总监奖励");
            }else if(type ==6){
                vh.tv_order_perpor.setText("合伙人奖励");
            }else if(type ==7){
                vh.tv_order_perpor.setText("股东奖励");
            }

        }
    }

    @Override
    public int getItemCount() {
        return dataList == null ? 0 : dataList.size();
    }

    /**
     * Looks up the seven child views once per inflated row, so binding only sets their content.
     */
    public class ViewHolder extends ClickableViewHolder {
        private ImageView iv_bg;
        private TextView tv_order_name, tv_order_status, tv_order_time, tv_order_price,tv_order_yongjin,tv_order_perpor;


        public ViewHolder(View root) {
            super(root);
            iv_bg = $(R.id.iv_bg);
            tv_order_name = $(R.id.tv_order_name);
            tv_order_status = $(R.id.tv_order_status);
            tv_order_time = $(R.id.tv_order_time);
            tv_order_price = $(R.id.tv_order_price);
            tv_order_yongjin = $(R.id.tv_order_yongjin);
            tv_order_perpor = $(R.id.tv_order_perpor);
        }
    }
}
