/*
 * Shows a scrolling list of deal cards, each pairing a deal's picture, title and prices with its
 * shop's name, rating, distance, category and region. The adapter keeps its own list of content
 * beans, filled by replaceAllData or extended by addAll, and each change is followed by the
 * matching RecyclerView notification so the visible rows stay in step. onCreateViewHolder inflates
 * one item layout and records the parent's context, which onBindViewHolder then uses for Glide
 * image loading. Binding fills deal fields and shop fields independently, so a row missing either
 * part keeps whatever that recycled holder showed before.
 */
package com.telvinor.hb.ui.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.telvinor.hb.R;
import com.telvinor.hb.base.AbsRecyclerViewAdapter;
import com.telvinor.hb.model.ArriveModel;
import com.telvinor.hb.util.GlideRoundTransform;
import com.telvinor.hb.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class ArriveListAdapter extends AbsRecyclerViewAdapter {
    /**
     * Adapter-owned list behind every row; the methods here only change it in place and never
     * replace it.
     */
    private List<ArriveModel.ContentBean> content = new ArrayList<>();
    /**
     * Set in onCreateViewHolder, which RecyclerView runs before any bind of that holder, so the
     * Glide call in onBindViewHolder has a context.
     */
    private Context mContext;

    public ArriveListAdapter(@NonNull RecyclerView recyclerView) {
        super(recyclerView);
    }

    /**
     * Copies the items into the owned list instead of keeping the caller's list, so later changes
     * to that list don't reach the adapter. A null argument just empties it, and a full refresh is
     * posted because every row may have changed.
     */
    public void replaceAllData(List<ArriveModel.ContentBean> content) {
        this.content.clear();
        if (content != null) {
            this.content.addAll(content);
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the live list, not a copy, so changing it directly skips the notify calls that the
     * other mutators make.
     */
    public List<ArriveModel.ContentBean> getContent() {
        return content;
    }

    /**
     * Appends for paging: with 10 rows and 5 new items, rows 10 to 14 are announced as inserted. A
     * null or empty list returns before any notification.
     */
    public void addAll(List<ArriveModel.ContentBean> list) {
        if (list == null || list.size() <= 0) return;
        int oldCount = content.size();
        content.addAll(list);
        notifyItemRangeInserted(oldCount, list.size());
    }

    @NonNull
    @Override
    public ClickableViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_arrie_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ClickableViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        ViewHolder viewHolder = (ViewHolder) holder;
        // Deal info and shop info are read separately and either may be null; a null part leaves
        // that half of a recycled holder unchanged.
        ArriveModel.ContentBean.DealBaseInfoBean dealBaseInfo = content.get(position).getDealBaseInfo();
        if (dealBaseInfo != null) {
            Glide.with(mContext)
                    .load(dealBaseInfo.getDefaultPic())
                    .apply(new RequestOptions().transform(new GlideRoundTransform(mContext)))
                    .into(viewHolder.iv_arrive_bg);
            viewHolder.good_type_name.setText(dealBaseInfo.getDealTitle());
            // Prices are in hundredths, so a market price of 1999 becomes 19.99 before formatting.
            // Division binds tighter than string concatenation, so it is the quotient that is
            // turned into a string.
            viewHolder.tv_arrive_pricce_origin.setText("¥" + StringUtils.getPrice("" + Double.valueOf(dealBaseInfo.getMarketPrice()) / 100));
            // Draws the original price struck through, beside the final price set next.
            viewHolder.tv_arrive_pricce_origin.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            viewHolder.tv_arrive_pricce_juan.setText("¥" + StringUtils.getPrice("" + Double.valueOf(dealBaseInfo.getFinalPrice()) / 100));
            // The saving is taken in hundredths before dividing: 2999 minus 1999 gives 1000, which
            // becomes 10.0 before formatting.
            double tmp = Double.valueOf(dealBaseInfo.getMarketPrice()) - Double.valueOf(dealBaseInfo.getFinalPrice());
            viewHolder.tv_arrive_pricce_buy.setText("领券省" + StringUtils.getPrice("" + tmp / 100) + "元");
        }
        ArriveModel.ContentBean.ShopInfoBean shopInfo = content.get(position).getShopInfo();
        if (shopInfo != null) {
            viewHolder.tv_arrive_name.setText(shopInfo.getShopName());
            // Shop power is on a tenfold scale: 45 becomes a 4.5 star rating and the label 4.5分.
            float rating = Integer.valueOf(shopInfo.getShopPower()) / 10.0f;
            viewHolder.ratingbar.setRating(rating);
            viewHolder.rating_score.setText(rating + "分");
            viewHolder.shop_stance.setText(shopInfo.getDistance() + "m");
            viewHolder.good_type.setText(shopInfo.getCateName());
            viewHolder.address.setText(shopInfo.getRegionName());
        }

    }

    @Override
    public int getItemCount() {
        return this.content == null ? 0 : this.content.size();
    }

    /**
     * Holds the row's views, looked up once per inflated layout so every later bind reuses them.
     */
    public class ViewHolder extends ClickableViewHolder {
        private final ImageView iv_arrive_bg;
        private final TextView tv_arrive_name;
        private final TextView tv_arrive_pricce_origin;
        private final TextView tv_arrive_pricce_juan;
        private final TextView tv_arrive_pricce_buy;
        private final RatingBar ratingbar;
        private final TextView rating_score;
        private final TextView shop_stance;
        private final TextView good_type;
        private final TextView address;
        private final TextView good_type_name;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            iv_arrive_bg = $(R.id.iv_arrive_bg);
            tv_arrive_name = $(R.id.tv_arrive_name);
            tv_arrive_pricce_origin = $(R.id.tv_arrive_pricce_origin);
            tv_arrive_pricce_juan = $(R.id.tv_arrive_pricce_juan);
            tv_arrive_pricce_buy = $(R.id.tv_arrive_pricce_buy);
            ratingbar = $(R.id.ratingbar);
            rating_score = $(R.id.rating_score);
            shop_stance = $(R.id.shop_stance);
            good_type = $(R.id.good_type);
            address = $(R.id.address);
            good_type_name = $(R.id.good_type_name);
        }
    }

}
