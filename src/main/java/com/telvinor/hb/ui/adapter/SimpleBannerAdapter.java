/*
 * Fills the pages of a bannerview carousel with cinema detail items: each page is inflated from
 * one custom layout, and the item's picture is loaded into that page's image view with Glide.
 */
package com.telvinor.hb.ui.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.telvinor.hb.MyApplication;
import com.telvinor.hb.R;
import com.telvinor.hb.model.CinemaDetailModel;
import com.zhpan.bannerview.BaseBannerAdapter;
import com.zhpan.bannerview.BaseViewHolder;

public class SimpleBannerAdapter extends BaseBannerAdapter<CinemaDetailModel.DataBean> {

    @Override
    protected void bindData(BaseViewHolder<CinemaDetailModel.DataBean> holder, CinemaDetailModel.DataBean data, int position, int pageSize) {
        // The banner_image view must exist in the layout returned by getLayoutId.
        ImageView ivBanner = holder.findViewById(R.id.banner_image);
        Glide.with(MyApplication.instance()).load(data.getPic()).into(ivBanner);
    }
    @Override
    public int getLayoutId(int viewType) {
        // Every view type uses this same layout.
        return R.layout.item_banner_custom_view;
    }
}
