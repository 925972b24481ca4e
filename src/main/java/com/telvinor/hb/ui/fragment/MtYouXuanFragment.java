/*
 * Runs two independent requests on start. One stores the link set used by three buttons that open
 * getLink_youxuan, getLink_youxuan1 and getLink_youxuan2 with ACTION_VIEW intents. The other
 * fetches products for the stored coordinates and builds one inflated row per SKU inside
 * ll_product. Tapping a row hands that SKU's deep link to ElmUtils.openElmApp. The two responses
 * may arrive in either order, because the product rows do not depend on the link set.
 */
package com.telvinor.hb.ui.fragment;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.telvinor.hb.R;
import com.telvinor.hb.base.BaseFragment;
import com.telvinor.hb.model.MTYXMdoel;
import com.telvinor.hb.model.MtLinkModel;
import com.telvinor.hb.task.ApiService;
import com.telvinor.hb.task.Callback;
import com.telvinor.hb.task.Task;
import com.telvinor.hb.util.ElmUtils;
import com.telvinor.hb.util.PrefsUtils;

import java.util.List;

public class MtYouXuanFragment extends BaseFragment {
    /**
     * This is a LinearLayout despite the tv_ prefix; only a click listener is attached to it.
     */
    private LinearLayout tv_wm_one;
    private TextView tv_wm_two;
    private TextView tv_three;
    private LinearLayout ll_product;

    private MtLinkModel mtLinkModel;

    @Override
    protected int getContentView() {
        return R.layout.fragment_mt_youxuan;
    }

    @Override
    protected void initData(View view) {
        tv_wm_one = view.findViewById(R.id.tv_wm_one);
        tv_wm_two = view.findViewById(R.id.tv_wm_two);
        tv_three = view.findViewById(R.id.tv_three);
        ll_product = view.findViewById(R.id.ll_product);

        getMeituanLink();
        getMeituanYX();

        tv_wm_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mtLinkModel == null) return;
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(mtLinkModel.getLink_youxuan()));
                startActivity(intent);
            }
        });

        tv_wm_two.setOnClickListener(v -> {
            if (mtLinkModel == null) return;
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(mtLinkModel.getLink_youxuan1()));
            startActivity(intent);
        });

        tv_three.setOnClickListener(v -> {
            if (mtLinkModel == null) return;
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(mtLinkModel.getLink_youxuan2()));
            startActivity(intent);
        });
    }

    private void getMeituanLink() {
        Task.create(ApiService.class).getMeituanLink(access_token)
                .enqueue(new Callback<MtLinkModel>() {
                    @Override
                    public void onSuccess(MtLinkModel data) {
                        // There is no getActivity() check here because this callback touches no
                        // views.
                        if (data == null) {
                            return;
                        }

                        mtLinkModel = data;
                    }

                    @Override
                    public void onFailure(String error) {

                    }
                });
    }

    private void getMeituanYX() {
        // Both values are null if coordinates were never saved, and they are passed to the request
        // unchanged.
        String latitude = PrefsUtils.read(getActivity(), "latitude", null);
        String longitude = PrefsUtils.read(getActivity(), "longitude", null);
        Task.create(ApiService.class).getYouxuanProducts(access_token, latitude, longitude)
                .enqueue(new Callback<MTYXMdoel>() {
                    @Override
                    public void onSuccess(MTYXMdoel data) {
                        if (data == null || getActivity() == null) return;
                        MTYXMdoel.DataBean dataBean = data.getData();
                        // A response without a data object leaves any rows already shown in place.
                        if (dataBean == null) return;
                        List<MTYXMdoel.DataBean.SkuListBean> skuList = dataBean.getSkuList();

                        // The list is cleared before the empty check, so an empty SKU list removes
                        // rows left from an earlier load.
                        ll_product.removeAllViews();
                        if (skuList == null || skuList.size() == 0) return;
                        for (MTYXMdoel.DataBean.SkuListBean skuListBean : skuList) {
                            // Each row is inflated with no parent and then attached with addView
                            // below.
                            View view = View.inflate(getActivity(), R.layout.layout_mt_yx_item, null);
                            ImageView iv_product = view.findViewById(R.id.iv_product);
                            TextView tv_product_name = view.findViewById(R.id.tv_product_name);
                            TextView tv_price = view.findViewById(R.id.tv_price);
                            Glide.with(getActivity()).load(skuListBean.getPictUrl()).into(iv_product);
                            tv_product_name.setText(skuListBean.getTitle());
                            // The promotion price is shown as returned, with only a yuan sign
                            // added, so "9.9" displays as "¥9.9".
                            tv_price.setText("¥" + skuListBean.getPromotionPrice());
                            ll_product.addView(view);

                            // Each row's listener captures its own skuListBean, so a tap opens
                            // that row's deep link.
                            view.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    ElmUtils.openElmApp(getActivity(), skuListBean.getItemDeepLinkUrl());
                                }
                            });
                        }
                    }

                    @Override
                    public void onFailure(String error) {

                    }
                });
    }
}
