/*
 * Fills a RecyclerView with product rows, one per ProductModel.GoodsListBean, each with an image,
 * a source badge, the title, the coupon value, a struck-through original price, the monthly sales
 * and the floor price. setHbContent sets both the list and the source together and then redraws,
 * so a single source applies to every row. getItemCount treats a null list as empty.
 * onCreateViewHolder stores the Context that binding uses for Glide.
 */
package com.telvinor.hb.ui.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.telvinor.hb.R;
import com.telvinor.hb.base.AbsRecyclerViewAdapter;
import com.telvinor.hb.model.ProductModel;

import java.util.List;

public class HomeHBAdapter extends AbsRecyclerViewAdapter {

    private Context mContext;
    private List<ProductModel.GoodsListBean> goodList;
    /**
     * Picks the badge drawn on every row. Any value other than 1 or 2 falls through to the third
     * icon.
     */
    private int from = 1;//1京东2淘宝3拼多多

    /**
     * Stores the list reference and the source in one step, then triggers a full redraw, so the
     * badges and rows always change together.
     */
    public void setHbContent(List<ProductModel.GoodsListBean> goodList, int from) {
        this.goodList = goodList;
        this.from = from;
        notifyDataSetChanged();
    }

    public List<ProductModel.GoodsListBean> getGoodList() {
        return goodList;
    }

    public HomeHBAdapter(RecyclerView recyclerView) {
        super(recyclerView);
    }

    @Override
    public ClickableViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        mContext = viewGroup.getContext();
        return new ViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_home_hb_item, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(ClickableViewHolder clickableViewHolder, int i) {
        super.onBindViewHolder(clickableViewHolder, i);
        ViewHolder holder = (ViewHolder) clickableViewHolder;
        // Only the image URL goes through Glide here, with no transform, using the Context
        // captured at holder creation.
        Glide.with(mContext).load(goodList.get(i).getImageHref()).into(holder.iv_hb_bg);
        // Each bind sets the badge again, so a recycled row never keeps the icon from an earlier
        // source.
        if (from == 1) {
            holder.iv_app_from.setImageResource(R.mipmap.jd_small_icon);
        } else if (from == 2) {
            holder.iv_app_from.setImageResource(R.mipmap.tb_small_icon);
        } else {
            holder.iv_app_from.setImageResource(R.mipmap.pdd_smal_icon);
        }
        holder.tv_pro_name.setText("      " + goodList.get(i).getGoodsTitle());
        // The coupon value, original price, sales count and floor price are shown as received,
        // with only fixed text around them and no unit conversion.
        holder.tv_youhui.setText(goodList.get(i).getQuanValue() + "元券");
        holder.tv_origin_price.setText("原价 ¥" + goodList.get(i).getGoodsPrice());
        // Adds strike-through while keeping the TextView's existing paint flags.
        holder.tv_origin_price.getPaint().setFlags(holder.tv_origin_price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        holder.tv_sale_count.setText("已售" + goodList.get(i).getMonthOrder() + "件");
        // The floor price string goes straight into the view, with no label or currency sign
        // added.
        holder.tv_price.setText(goodList.get(i).getFloorPrice());
    }

    @Override
    public int getItemCount() {
        return goodList == null ? 0 : goodList.size();
    }

    public class ViewHolder extends ClickableViewHolder {
        private final ImageView iv_hb_bg;
        private final ImageView iv_app_from;
        private final TextView tv_pro_name;
        private final TextView tv_youhui;
        private final TextView tv_origin_price;
        private final TextView tv_sale_count;
        private final TextView tv_price;
        private final TextView tv_quan_buy;

        /**
         * Looks up every child view once per holder, so scrolling rebinds without repeating the
         * findViewById searches.
         */
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            iv_hb_bg = itemView.findViewById(R.id.iv_hb_bg);
            iv_app_from = itemView.findViewById(R.id.iv_app_from);
            tv_pro_name = itemView.findViewById(R.id.tv_pro_name);
            tv_youhui = itemView.findViewById(R.id.tv_youhui);
            tv_origin_price = itemView.findViewById(R.id.tv_origin_price);
            tv_sale_count = itemView.findViewById(R.id.tv_sale_count);
            tv_price = itemView.findViewById(R.id.tv_price);
            tv_quan_buy = itemView.findViewById(R.id.tv_quan_buy);
        }
    }
}
