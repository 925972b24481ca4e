/*
 * Fills a RecyclerView with deal rows, one per ArriveModel.ContentBean: a picture, the shop name,
 * the deal title, a struck-through market price, the price after the coupon and the amount the
 * coupon saves. The owning screen passes the data in through setHomeArriveContent, which redraws
 * every row. getItemCount reads the same list, so a null list gives an empty view.
 * onCreateViewHolder stores the Context that onBindViewHolder later hands to Glide.
 */
package com.telvinor.hb.ui.adapter;

import android.content.Context;
import android.graphics.Paint;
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
import com.telvinor.hb.model.ArriveModel;
import com.telvinor.hb.util.GlideRoundTransform;

import java.util.List;

public class HomeArriveAdapter extends AbsRecyclerViewAdapter {

    /**
     * Set on each onCreateViewHolder call. Binding can rely on it because RecyclerView creates a
     * holder before it binds one.
     */
    private Context mContext;
    private List<ArriveModel.ContentBean> content;

    /**
     * Keeps the passed list itself rather than a copy, then redraws all rows. Passing null leaves
     * the adapter with no rows.
     */
    public void setHomeArriveContent(List<ArriveModel.ContentBean> content) {
        this.content = content;
        notifyDataSetChanged();
    }


    public List<ArriveModel.ContentBean> getHomeArriveContent() {
        return content;
    }

    public HomeArriveAdapter(RecyclerView recyclerView) {
        super(recyclerView);
    }

    @Override
    public ClickableViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        mContext = viewGroup.getContext();
        return new ViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_home_arrie, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(ClickableViewHolder clickableViewHolder, int i) {
        super.onBindViewHolder(clickableViewHolder, i);
        ViewHolder viewHolder = (ViewHolder) clickableViewHolder;
        // The picture is loaded through Glide with a GlideRoundTransform applied, using the
        // Context captured when the holder was created.
        Glide.with(mContext).load(content.get(i).getDealBaseInfo().getDefaultPic())
                .apply(new RequestOptions().transform(new GlideRoundTransform(mContext))).into(viewHolder.iv_arrive_bg);
        viewHolder.tv_arrive_label.setText(content.get(i).getShopInfo().getShopName());
        viewHolder.tv_arrive_name.setText(content.get(i).getDealBaseInfo().getDealTitle());
        // The displayed amount is the price string with its last two characters cut off, so
        // "12900" is shown as "129". The coupon price below is cut the same way.
        viewHolder.tv_arrive_pricce_origin.setText("市场价 ¥" + content.get(i).getDealBaseInfo().getMarketPrice().substring(0, content.get(i).getDealBaseInfo().getMarketPrice().length() - 2));
        // OR-ing the strike-through flag into the current paint flags keeps any flags the text
        // already had.
        viewHolder.tv_arrive_pricce_origin.getPaint().setFlags(viewHolder.tv_arrive_pricce_origin.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        viewHolder.tv_arrive_pricce_juan.setText("用券价 ¥" + content.get(i).getDealBaseInfo().getFinalPrice().substring(0, content.get(i).getDealBaseInfo().getFinalPrice().length() - 2));
        // The saving is the difference of the two full price strings parsed as integers,
        // integer-divided by 100 for display. "12900" minus "9900" gives 3000 and shows 30; 3050
        // would also show 30, because the remainder is dropped.
        int quan_price = Integer.valueOf(content.get(i).getDealBaseInfo().getMarketPrice()) - Integer.valueOf(content.get(i).getDealBaseInfo().getFinalPrice());
        viewHolder.tv_arrive_pricce_buy.setText("领券省" + quan_price / 100 + "元");

    }


    @Override
    public int getItemCount() {
        return content == null ? 0 : content.size();
    }

    public class ViewHolder extends ClickableViewHolder {

        private final ImageView iv_arrive_bg;
        private final TextView tv_arrive_label;
        private final TextView tv_arrive_name;
        private final TextView tv_arrive_pricce_origin;
        private final TextView tv_arrive_pricce_juan;
        private final TextView tv_arrive_pricce_buy;

        /**
         * Resolves each child view once per holder, so rebinding while scrolling reuses these
         * references.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            this.iv_arrive_bg = $(R.id.iv_arrive_bg);
            this.tv_arrive_label = $(R.id.tv_arrive_label);
            this.tv_arrive_name = $(R.id.tv_arrive_name);
            this.tv_arrive_pricce_origin = $(R.id.tv_arrive_pricce_origin);
            this.tv_arrive_pricce_juan = $(R.id.tv_arrive_pricce_juan);
            this.tv_arrive_pricce_buy = $(R.id.tv_arrive_pricce_buy);
        }
    }
}
