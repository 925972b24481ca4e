/*
 * Shows one nearby shop and its deals. The shop id passed in the intent is sent with the access
 * token to nearbyShopsDetail, and the reply fills a header and a list of deal rows. The header
 * uses only the first content element, while each element with deal info becomes an inflated row
 * in ll_content. Tapping a row hands its coupon link to ElmUtils.openElmApp.
 */
package com.telvinor.hb.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.telvinor.hb.R;
import com.telvinor.hb.base.BaseActivity;
import com.telvinor.hb.model.ArriveModel;
import com.telvinor.hb.task.ApiService;
import com.telvinor.hb.task.Callback;
import com.telvinor.hb.task.Task;
import com.telvinor.hb.util.ElmUtils;
import com.telvinor.hb.util.GlideRoundTransform;
import com.telvinor.hb.util.StringUtils;

import java.util.List;

public class ArriveDetailActivity extends BaseActivity {

    private TextView tv_title;
    private TextView tv_shop_name;
    private RatingBar ratingbar;
    private TextView tv_shop_score;
    private TextView tv_shop_type;
    private TextView tv_shop_address;
    private TextView tv_shop_sale;
    private ImageView iv_shop_bg;
    private LinearLayout ll_content;
    private String shopId;

    /**
     * The id travels as the shop_id extra, which initData reads back.
     */
    public static void startActivity(Activity activity, String shopId) {
        Intent intent = new Intent(activity, ArriveDetailActivity.class);
        intent.putExtra("shop_id", shopId);
        activity.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_arrive_detail;
    }

    @Override
    protected void initView() {
        setTitleBar();
        findViewById(R.id.iv_back).setOnClickListener(view -> finish());
        tv_title = findViewById(R.id.tv_title);
        tv_shop_name = findViewById(R.id.tv_shop_name);
        ratingbar = findViewById(R.id.ratingbar);
        tv_shop_score = findViewById(R.id.tv_shop_score);
        tv_shop_type = findViewById(R.id.tv_shop_type);
        tv_shop_address = findViewById(R.id.tv_shop_address);
        tv_shop_sale = findViewById(R.id.tv_shop_sale);
        iv_shop_bg = findViewById(R.id.iv_shop_bg);
        ll_content = findViewById(R.id.ll_content);

    }

    @Override
    protected void initData() {

        shopId = getIntent().getStringExtra("shop_id");
        // The callbacks write to views bound in initView, so initView must have run first; a
        // failed request leaves the screen as laid out.
        Task.create(ApiService.class).nearbyShopsDetail(access_token, shopId).enqueue(new Callback<ArriveModel>() {

            @Override
            public void onSuccess(ArriveModel result) {

                // A null reply or an empty content list returns without touching any view.
                if (result == null) {
                    return;
                }
                List<ArriveModel.ContentBean> content = result.getContent();
                if (content == null || content.size() == 0) {
                    return;
                }

                // Header fields come only from the first content element; a missing shopInfo
                // leaves the header text unchanged.
                ArriveModel.ContentBean.ShopInfoBean shopInfo = content.get(0).getShopInfo();
                if (shopInfo != null) {
                    tv_title.setText(shopInfo.getShopName());
                    tv_shop_name.setText(shopInfo.getShopName());
                    // shopPower arrives as an integer string in tenths: "45" gives 4.5, shown as
                    // 4.5 stars and as the text 4.5分.
                    float shopPower = Integer.valueOf(shopInfo.getShopPower()) / 10.0f;
                    ratingbar.setRating(shopPower);
                    tv_shop_score.setText(shopPower + "分");
                    tv_shop_type.setText(shopInfo.getCateName());
                    tv_shop_address.setText(shopInfo.getAddress());
                }

                if (content.get(0).getDealDetail() != null) {
                    tv_shop_sale.setText("半年热销" + content.get(0).getDealDetail().getHalfYearSale());
                }

                if (content.get(0).getDealBaseInfo() != null) {
                    // The banner uses the first element's default picture with the rounded-corner
                    // transform.
                    Glide.with(ArriveDetailActivity.this).load(content.get(0).getDealBaseInfo().getDefaultPic()).apply(new RequestOptions().transform(new GlideRoundTransform(ArriveDetailActivity.this))).into(iv_shop_bg);
                }

                // Clearing first stops rows from earlier loads from piling up.
                ll_content.removeAllViews();

                for (ArriveModel.ContentBean bean : content) {
                    View view = View.inflate(ArriveDetailActivity.this, R.layout.activity_arrive_detail_item, null);
                    ImageView iv_arrive_bg = view.findViewById(R.id.iv_arrive_bg);
                    TextView tv_arrive_name = view.findViewById(R.id.tv_arrive_name);
                    TextView tv_arrive_pricce_origin = view.findViewById(R.id.tv_arrive_pricce_origin);
                    TextView tv_arrive_pricce_juan = view.findViewById(R.id.tv_arrive_pricce_juan);
                    TextView tv_arrive_pricce_buy = view.findViewById(R.id.tv_arrive_pricce_buy);

                    ArriveModel.ContentBean.DealBaseInfoBean dealBaseInfo = bean.getDealBaseInfo();
                    // Elements without deal info get no row; the view just inflated is dropped
                    // before it is added.
                    if (dealBaseInfo == null) {
                        continue;
                    }
                    Glide.with(ArriveDetailActivity.this).load(dealBaseInfo.getDefaultPic()).apply(new RequestOptions().transform(new GlideRoundTransform(ArriveDetailActivity.this))).into(iv_arrive_bg);
                    tv_arrive_name.setText(dealBaseInfo.getDealTitle());
                    // Prices arrive as whole cents in strings: a market price of "3000" becomes
                    // 30.0 and is drawn struck through.
                    double marketPrice = Double.valueOf(dealBaseInfo.getMarketPrice()) / 100.00;
                    tv_arrive_pricce_origin.setText("市场价" + StringUtils.getPrice(marketPrice + "") + "元");
                    // OR-ing keeps the paint's existing flags and adds only the strike-through.
                    tv_arrive_pricce_origin.getPaint().setFlags(tv_arrive_pricce_origin.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    double juan_jine = Double.valueOf(dealBaseInfo.getFinalPrice()) / 100.00;
                    tv_arrive_pricce_juan.setText("" + StringUtils.getPrice(juan_jine + ""));
                    // Saving is the market price minus the final price; with "3000" and "2000"
                    // that is 30.0 minus 20.0, giving 10.0.
                    double lingquan_jine = marketPrice - juan_jine;
                    tv_arrive_pricce_buy.setText("领券省" + StringUtils.getPrice(lingquan_jine + "") + "元");

                    ll_content.addView(view);
                    // The lambda captures this row's bean; a tap does nothing unless the bean has
                    // coupon info with a non-null app URL.
                    view.setOnClickListener(v -> {
                        if (bean.getCouponInfo() != null && bean.getCouponInfo().getAppurl() != null) {
                            String appurl = bean.getCouponInfo().getAppurl();
                            ElmUtils.openElmApp(ArriveDetailActivity.this, appurl);
                        }
                    });
                }
            }


            @Override
            public void onFailure(String msg) {
            }
        });
    }
}
