/*
 * Shows a product's detail screen and hands the user off to an outside purchase flow for it.
 * startActivity puts a serialized product bean and an integer source type into the Intent.
 * initData reads them back and, by fromType (1, 2, or anything else), starts one of three
 * asynchronous detail requests; each success callback fills the banner, price and name views and
 * adds ImageViews to ll_content. The buy button and the ll_lingqu_hb row both need a logged-in
 * user, then request a purchase link by the same fromType branching and open it through the Kepler
 * SDK, AlibcTrade or JinbaoUtil. mKelperTask is shared by the Kepler open call, the status
 * listener and onDestroy, so a pending open can be cancelled.
 */
package com.telvinor.hb.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.model.OpenType;
import com.alibaba.baichuan.trade.biz.applink.adapter.AlibcFailModeType;
import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult;
import com.alibaba.baichuan.trade.biz.core.taoke.AlibcTaokeParams;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.kepler.jd.Listener.OpenAppAction;
import com.kepler.jd.login.KeplerApiManager;
import com.kepler.jd.sdk.bean.KelperTask;
import com.kepler.jd.sdk.bean.KeplerAttachParameter;
import com.kepler.jd.sdk.exception.KeplerAttachException;
import com.kepler.jd.sdk.exception.KeplerBufferOverflowException;
import com.telvinor.hb.R;
import com.telvinor.hb.base.BaseActivity;
import com.telvinor.hb.model.HBJDModel;
import com.telvinor.hb.model.HBPDDModel;
import com.telvinor.hb.model.HBTBModel;
import com.telvinor.hb.model.JDLinkModel;
import com.telvinor.hb.model.PDDLinkModel;
import com.telvinor.hb.model.ProductModel;
import com.telvinor.hb.model.TBLinkModel;
import com.telvinor.hb.model.UserManager;
import com.telvinor.hb.task.ApiService;
import com.telvinor.hb.task.Callback;
import com.telvinor.hb.task.Task;
import com.valdanor.duoduojinbao.JinbaoUtil;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.holder.BannerImageHolder;
import com.youth.banner.indicator.CircleIndicator;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;

public class HongBaoDetailActivity extends BaseActivity {
    /**
     * Assigned from the Intent in initData. Every request reads its item id, so initData must run
     * before any request or tap handler uses it. The TB detail callback also reads price, coupon
     * value and description from it.
     */
    private ProductModel.GoodsListBean goodBean;
    /**
     * Value 1 and value 2 select the first two branches everywhere. Any other value, including the
     * default 0 when the extra is missing, falls to the Pdd branch.
     */
    private int fromType;
    private Banner banner;
    private TextView tv_product_price;
    private TextView tv_origin_price;
    private TextView tv_pro_sale;
    private TextView tv_pro_name;
    private ImageView iv_app_from;
    private TextView tv_quan_value;
    private TextView tv_tuiguang;
    private LinearLayout ll_content;
    private TextView tv_buy;
    /**
     * Handle returned by openJDUrlPage, and null when no open is pending. onStatus cancels and
     * clears it for any status other than 1, and onDestroy cancels it if it is still set.
     */
    private KelperTask mKelperTask;

    /**
     * One instance is kept for the activity's life, and getJDLink writes the same three keys into
     * it on each link request.
     */
    KeplerAttachParameter mKeplerAttachParameter = new KeplerAttachParameter();
    /**
     * Progress listener passed to openJDUrlPage. It posts its work to the main looper, so the
     * loading UI is only touched on the UI thread, whatever thread the SDK calls from.
     */
    OpenAppAction mOpenAppAction = new OpenAppAction() {
        @Override
        public void onStatus(final int i) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    // Status 1 shows the loading indicator. Every other status cancels and drops
                    // the pending task and hides the indicator, so a later onDestroy finds
                    // mKelperTask null and does nothing.
                    if (i == 1) {
                        showLoading();

                    } else {
                        if (null != mKelperTask) {
                            mKelperTask.setCancel(true);
                            mKelperTask = null;
                        }
                        cancelLoading();

                    }
                }
            });
        }
    };

    /**
     * The bean must not be null, because the detail and link requests read its item id directly.
     * It is stored as a Serializable under "good_bean", and initData reads it back under that key.
     */
    public static void startActivity(Activity activity, ProductModel.GoodsListBean bean, int fromType) {
        Intent intent = new Intent(activity, HongBaoDetailActivity.class);
        intent.putExtra("good_bean", bean);
        intent.putExtra("from_type", fromType);
        activity.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_hongbao_detail;
    }

    @Override
    protected void initView() {
        setTitleBar();
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        banner = this.findViewById(R.id.banner);
        tv_product_price = this.findViewById(R.id.tv_product_price);
        tv_origin_price = this.findViewById(R.id.tv_origin_price);
        tv_pro_sale = this.findViewById(R.id.tv_pro_sale);
        tv_pro_name = this.findViewById(R.id.tv_pro_name);
        iv_app_from = this.findViewById(R.id.iv_app_from);
        tv_quan_value = this.findViewById(R.id.tv_quan_value);
        tv_tuiguang = this.findViewById(R.id.tv_tuiguang);
        ll_content = this.findViewById(R.id.ll_content);
        tv_buy = this.findViewById(R.id.tv_buy);
        // The buy button and the ll_lingqu_hb row run the same logic. Without a login they open
        // LoginActivity and return without requesting a link, so the user has to tap again after
        // logging in.
        tv_buy.setOnClickListener(v -> {
            if (!UserManager.getInstance().isLogin()) {
                LoginActivity.startActivity(this);
                return;
            }
            if (fromType == 1) {
                getJDLink();
            } else if (fromType == 2) {
                getTBLink();
            } else {
                getPDDLink();
            }
        });
        this.findViewById(R.id.ll_lingqu_hb).setOnClickListener(v -> {
            if (!UserManager.getInstance().isLogin()) {
                LoginActivity.startActivity(this);
                return;
            }
            if (fromType == 1) {
                getJDLink();
            } else if (fromType == 2) {
                getTBLink();
            } else {
                getPDDLink();
            }
        });

    }

    @Override
    protected void initData() {
        // The cast matches what startActivity stored under "good_bean". A missing extra leaves
        // goodBean null.
        goodBean = (ProductModel.GoodsListBean) getIntent().getSerializableExtra("good_bean");
        // A missing extra gives 0, which sends both the detail request and later link requests
        // down the Pdd branch.
        fromType = getIntent().getIntExtra("from_type", 0);
        if (fromType == 1) {
            JDProducDetail();
        } else if (fromType == 2) {
            TBProductDetail();
        } else {
            PddProductDetail();
        }
    }

    /**
     * Detail request for the fromType 1 path. A null model or null goods object returns before any
     * view is touched, and onFailure does nothing, so in both cases the views keep their layout
     * defaults.
     */
    private void JDProducDetail() {
        Task.create(ApiService.class).JDProducDetail(access_token, goodBean.getItemId()).enqueue(new Callback<HBJDModel>() {

            @Override
            public void onSuccess(HBJDModel model) {
                if (model == null) return;
                HBJDModel.GoodsBean result = model.getGoods();
                if (result == null) return;
                // The same gallery list feeds the banner here and the image column below. Each
                // banner page is loaded by Glide with 10-pixel rounded corners, and the lifecycle
                // observer lets the banner follow this activity's lifecycle.
                banner.setAdapter(new BannerImageAdapter<String>(result.getImageGallery()) {
                    @Override
                    public void onBindView(BannerImageHolder holder, String data, int position, int size) {
                        RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(10));
                        Glide.with(holder.itemView)
                                .load(data)
                                .apply(options)
                                .into(holder.imageView);

                    }
                }).addBannerLifecycleObserver(HongBaoDetailActivity.this).setIndicator(new CircleIndicator(HongBaoDetailActivity.this));
                tv_product_price.setText(result.getFloorPrice());
                tv_origin_price.setText("原价 ¥ " + result.getGoodsPrice());
                // setFlags replaces the paint's whole flag set with strike-through alone rather
                // than adding it to the existing flags.
                tv_origin_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                tv_pro_sale.setText("已售" + result.getMonthOrder());
                tv_pro_name.setText("      " + result.getGoodsTitle());
                // Only the fromType 1 branch calls this method, so in practice the first icon is
                // the one chosen here.
                if (fromType == 1) {
                    iv_app_from.setImageResource(R.mipmap.jd_small_icon);
                } else if (fromType == 2) {
                    iv_app_from.setImageResource(R.mipmap.tb_small_icon);
                } else {
                    iv_app_from.setImageResource(R.mipmap.pdd_smal_icon);
                }
                tv_quan_value.setText(result.getQuanValue() + "元优惠券");
                tv_tuiguang.setText(result.getGoodsDesc());

                // Clearing first means a repeated success replaces the images instead of appending
                // duplicates. A null gallery leaves ll_content empty.
                ll_content.removeAllViews();
                if (result.getImageGallery() != null) {
                    for (String imgUrl : result.getImageGallery()) {
                        ImageView im = new ImageView(HongBaoDetailActivity.this);
                        ll_content.addView(im, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                        Glide.with(HongBaoDetailActivity.this)
                                .load(imgUrl)
                                .into(im);
                    }
                }

            }

            @Override
            public void onFailure(String msg) {

            }
        });
    }

    /**
     * Detail request for the fromType 2 path. Original price, sales and title come from the
     * response, while the shown price, coupon value and promotion text come from goodBean as
     * passed in the Intent.
     */
    private void TBProductDetail() {
        Task.create(ApiService.class).TBProductDetail(access_token, goodBean.getItemId()).enqueue(new Callback<HBTBModel>() {

            @Override
            public void onSuccess(HBTBModel model) {
                if (model == null) return;
                HBTBModel.GoodsBean result = model.getGoods();
                if (result == null) return;
                banner.setAdapter(new BannerImageAdapter<String>(result.getImgList()) {
                    @Override
                    public void onBindView(BannerImageHolder holder, String data, int position, int size) {
                        RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(10));
                        Glide.with(holder.itemView)
                                .load(data)
                                .apply(options)
                                .into(holder.imageView);

                    }
                }).addBannerLifecycleObserver(HongBaoDetailActivity.this).setIndicator(new CircleIndicator(HongBaoDetailActivity.this));
                tv_product_price.setText(goodBean.getFloorPrice());
                tv_origin_price.setText("原价 ¥ " + result.getGoodsPrice());
                tv_origin_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                tv_pro_sale.setText("已售" + result.getMonthOrder());
                tv_pro_name.setText("      " + result.getGoodsTitle());
                if (fromType == 1) {
                    iv_app_from.setImageResource(R.mipmap.jd_small_icon);
                } else if (fromType == 2) {
                    iv_app_from.setImageResource(R.mipmap.tb_small_icon);
                } else {
                    iv_app_from.setImageResource(R.mipmap.pdd_smal_icon);
                }
                tv_quan_value.setText(goodBean.getQuanValue() + "元优惠券");
                tv_tuiguang.setText(goodBean.getGoodsDesc());

                ll_content.removeAllViews();
                // detailPics is a JSON array of URL strings, parsed with Gson. For example,
                // ["a.jpg","b.jpg"] yields two ImageViews. Malformed JSON is printed and, like a
                // null string (for which Gson returns null), ends up as an empty list, so no
                // images are added.
                String detailPics = model.getDetailPics();
                Gson gson = new Gson();
                ArrayList<String> imgUrl_ts = null;
                try {
                    imgUrl_ts = gson.fromJson(detailPics,
                            new TypeToken<ArrayList<String>>() {
                            }.getType());
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                if (imgUrl_ts == null) imgUrl_ts = new ArrayList<>();

                for (String imgUrl : imgUrl_ts) {
                    ImageView im = new ImageView(HongBaoDetailActivity.this);
                    ll_content.addView(im, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    Glide.with(HongBaoDetailActivity.this)
                            .load(imgUrl)
                            .into(im);
                }

            }

            @Override
            public void onFailure(String msg) {

            }
        });
    }

    /**
     * Detail request for every other fromType. Sales come from getSalesNum, and tv_tuiguang is not
     * set on this path.
     */
    private void PddProductDetail() {
        Task.create(ApiService.class).PddProductDetail(access_token, goodBean.getItemId()).enqueue(new Callback<HBPDDModel>() {

            @Override
            public void onSuccess(HBPDDModel model) {
                if (model == null) return;
                HBPDDModel.GoodsBean result = model.getGoods();
                if (result == null) return;
                banner.setAdapter(new BannerImageAdapter<String>(result.getGoodsGalleryUrls()) {
                    @Override
                    public void onBindView(BannerImageHolder holder, String data, int position, int size) {
                        RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(10));
                        Glide.with(holder.itemView)
                                .load(data)
                                .apply(options)
                                .into(holder.imageView);

                    }
                }).addBannerLifecycleObserver(HongBaoDetailActivity.this).setIndicator(new CircleIndicator(HongBaoDetailActivity.this));
                tv_product_price.setText(result.getFloorPrice());
                tv_origin_price.setText("原价 ¥ " + result.getGoodsPrice());
                tv_origin_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                tv_pro_sale.setText("已售" + result.getSalesNum());
                tv_pro_name.setText("      " + result.getGoodsTitle());
                if (fromType == 1) {
                    iv_app_from.setImageResource(R.mipmap.jd_small_icon);
                } else if (fromType == 2) {
                    iv_app_from.setImageResource(R.mipmap.tb_small_icon);
                } else {
                    iv_app_from.setImageResource(R.mipmap.pdd_smal_icon);
                }
                tv_quan_value.setText(result.getQuanValue() + "元优惠券");

                ll_content.removeAllViews();
                if (result.getGoodsGalleryUrls() != null) {
                    for (String imgUrl : result.getGoodsGalleryUrls()) {
                        ImageView im = new ImageView(HongBaoDetailActivity.this);
                        ll_content.addView(im, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                        Glide.with(HongBaoDetailActivity.this)
                                .load(imgUrl)
                                .into(im);
                    }
                }

            }

            @Override
            public void onFailure(String msg) {

            }
        });
    }

    /**
     * Shows the loading indicator, then fetches a link for the item. Both callbacks hide the
     * indicator first, but mOpenAppAction may show it again while the SDK opens the page. A null
     * model, result or link stops before any SDK call.
     */
    private void getJDLink() {
        showLoading();
        Task.create(ApiService.class).getJDLink(access_token, goodBean.getItemId()).enqueue(new Callback<JDLinkModel>() {

            @Override
            public void onSuccess(JDLinkModel model) {
                cancelLoading();
                if (model == null) return;
                JDLinkModel.ResultBean result = model.getResult();
                if (result == null) return;
                String link = result.getLink();
                if (link == null) return;
                // 设置开普勒的回传参数
                try {
                    mKeplerAttachParameter.putKeplerAttachParameter("appName",getString(R.string.app_name));
                    mKeplerAttachParameter.putKeplerAttachParameter("appSchema","sdkbackYOUR_KEPLER_APP_KEY");
                    mKeplerAttachParameter.putKeplerAttachParameter("appBundleId",getPackageName());
                    // Any of the three caught exceptions is printed and the page is not opened;
                    // mKelperTask then keeps its earlier value. On success the returned task is
                    // stored so that onStatus and onDestroy can cancel it, and progress is
                    // reported through mOpenAppAction with the 5000 timeout value.
                    mKelperTask = KeplerApiManager.getWebViewService().openJDUrlPage(link, mKeplerAttachParameter, HongBaoDetailActivity.this, mOpenAppAction, 5000);
                } catch (JSONException e1) {
                    e1.printStackTrace();
                } catch (KeplerBufferOverflowException e) {
                    e.printStackTrace();
                } catch (KeplerAttachException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(String msg) {
                cancelLoading();
            }
        });
    }

    /**
     * Needs a non-empty coupon_click_url; otherwise it returns after hiding the indicator. The URL
     * is opened by AlibcTrade with the Auto open type and a browser fallback when the client app
     * can't be opened.
     */
    private void getTBLink() {
        showLoading();
        Task.create(ApiService.class).getTBLink(access_token, goodBean.getItemId()).enqueue(new Callback<TBLinkModel>() {

            @Override
            public void onSuccess(TBLinkModel model) {
                cancelLoading();
                if (model == null) return;
                String coupon_click_url = model.getCoupon_click_url();
                if (coupon_click_url == null || coupon_click_url.isEmpty()) return;
                String url = coupon_click_url;
                AlibcShowParams alibcShowParams = new AlibcShowParams();
                //设置页面打开方式
                alibcShowParams.setOpenType(OpenType.Auto);
                alibcShowParams.setClientType("taobao");
                //唤端失败时跳转浏览器
                alibcShowParams.setNativeOpenFailedMode(AlibcFailModeType.AlibcNativeFailModeJumpBROWER);


                // The pid is taken from the coupon id, the adzone from tao_id, and the seller id
                // goes into extraParams. The map is created first because put is then called
                // directly on the public extraParams field.
                AlibcTaokeParams alibcTaokeParams = new AlibcTaokeParams("", "", "");
                alibcTaokeParams.setPid(model.getCoupon_id());
                alibcTaokeParams.setAdzoneid(model.getTao_id());
                alibcTaokeParams.setExtraParams(new HashMap<>());
                alibcTaokeParams.extraParams.put("sellerId", model.getSeller_id());
                // Passed empty, so no tracking entries are added.
                HashMap<String, String> trackParams = new HashMap<>();
                AlibcTrade.openByUrl(HongBaoDetailActivity.this, "", url, null,
                        new WebViewClient(),
                        new WebChromeClient(), alibcShowParams, alibcTaokeParams, trackParams,
                        new AlibcTradeCallback() {
                            @Override
                            public void onTradeSuccess(AlibcTradeResult tradeResult) {
                                //打开电商组件，用户操作中成功信息回调
                                Log.i("TAG", "request success");
                            }

                            @Override
                            public void onFailure(int code, String msg) {
                                //打开电商组件，用户操作中错误信息回调。code：错误码；msg：错误信息
                                Log.e("TAG", "code=" + code + ", msg=" + msg);
                                // Every failure is logged, but only code -1 is also shown to the
                                // user as a toast.
                                if (code == -1) {
                                    Toast.makeText(HongBaoDetailActivity.this, msg, Toast.LENGTH_SHORT).show();
                                }
                            }
                        });

            }

            @Override
            public void onFailure(String msg) {
                cancelLoading();
            }
        });
    }

    /**
     * A null model or schema_url stops after the indicator is hidden. Otherwise the schema URL is
     * handed unchanged to JinbaoUtil.openPdd.
     */
    private void getPDDLink() {
        showLoading();
        Task.create(ApiService.class).getPddLink(access_token, goodBean.getItemId()).enqueue(new Callback<PDDLinkModel>() {

            @Override
            public void onSuccess(PDDLinkModel model) {
                cancelLoading();
                if (model == null) return;
                String schema_url = model.getSchema_url();
                if (schema_url == null) return;
                JinbaoUtil.openPdd(schema_url);
            }

            @Override
            public void onFailure(String msg) {
                cancelLoading();
            }
        });
    }

    /**
     * Cancels a Kepler open that is still pending, so it does not keep acting for a destroyed
     * activity. Opens already resolved through onStatus have set mKelperTask to null, so this does
     * nothing for them.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mKelperTask != null) {
            mKelperTask.setCancel(true);
        }
    }

}
