/*
 * Confirms and pays for chosen cinema seats: film info, showing info, cinema name and seats arrive
 * as Intent extras, initData prints prices from them, and submitOrder posts a multipart order
 * form. The calls run in sequence: the order reply yields an order id, that id fetches WeChat pay
 * parameters, which launch the open SDK pay request, and a receiver is then registered for the pay
 * result. The loading indicator spans both requests. On either result broadcast the receiver opens
 * MovieOrderActivity with 2 and unregisters itself; onDestroy also tries to remove it.
 */
package com.telvinor.hb.ui.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.kokozu.widget.seatview.SeatData;
import com.telvinor.hb.Constants;
import com.telvinor.hb.R;
import com.telvinor.hb.base.BaseActivity;
import com.telvinor.hb.model.CinemaSeatModel;
import com.telvinor.hb.model.FilmOrder;
import com.telvinor.hb.model.PostSeatData;
import com.telvinor.hb.model.WXPayResult;
import com.telvinor.hb.task.ApiService;
import com.telvinor.hb.task.Callback;
import com.telvinor.hb.task.Task;
import com.telvinor.hb.util.DateUtils;
import com.telvinor.hb.util.StringUtils;
import com.telvinor.hb.widget.SwitchButton;
import com.telvinor.hb.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.MultipartBody;

public class MovieSubmitActivity extends BaseActivity {
    /**
     * Showing details used for prices, ids, hall name, start time and duration.
     */
    private CinemaSeatModel.RoominfoBean roominfo;
    private CinemaSeatModel.InfoBean movieInfo;
    /**
     * Seats chosen on the previous screen; its size is the ticket count in every price computed
     * here.
     */
    private ArrayList<SeatData> selectedSeats;

    private ImageView iv_movie_bg;
    private TextView tv_movie_name; // 电影名字
    private TextView tv_movie_time;
    private TextView tv_movie_addr;
    private TextView tv_movie_type;
    private TextView tv_label;
    private TextView tv_youhui;
    private TextView tv_price_total;
    private EditText et_input_phone;
    private SwitchButton switch_btn;
    private CheckBox checkbox_btn;
    private TextView tv_to_pay;
    private TextView tv_left;

    /**
     * Launch helper; these extra keys must match the ones read in initData, where movie and room
     * info come back as Serializable and the seats as a Parcelable list.
     */
    public static void startActivity(Activity from, CinemaSeatModel.RoominfoBean roominfo, CinemaSeatModel.InfoBean info, String cinameName, ArrayList<SeatData> selectedSeats) {
        Intent intent = new Intent(from, MovieSubmitActivity.class);
        intent.putExtra("movie_info", info);
        intent.putExtra("room_info", roominfo);
        intent.putExtra("cinema_name", cinameName);
        intent.putParcelableArrayListExtra("select_seats", selectedSeats);
        from.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_caish_submit;
    }

    @Override
    protected void initView() {
        setTitleBar();
        findViewById(R.id.iv_back).setOnClickListener(v -> {
            finish();
        });
        iv_movie_bg = findViewById(R.id.iv_movie_bg);
        tv_movie_name = findViewById(R.id.tv_movie_name);
        tv_movie_time = findViewById(R.id.tv_movie_time);
        tv_movie_addr = findViewById(R.id.tv_movie_addr);
        tv_movie_type = findViewById(R.id.tv_movie_type);
        tv_label = findViewById(R.id.tv_label);
        tv_youhui = findViewById(R.id.tv_youhui);
        tv_price_total = findViewById(R.id.tv_price_total);
        et_input_phone = findViewById(R.id.et_input_phone);
        switch_btn = findViewById(R.id.switch_btn);
        // The auto-seat switch is turned on 100 ms after setup rather than at once; its state is
        // sent as auto_check_seat "1" or "0".
        switch_btn.postDelayed(new Runnable() {
            @Override
            public void run() {
                switch_btn.setChecked(true);
            }
        }, 100);
        checkbox_btn = findViewById(R.id.checkbox_btn);
        tv_to_pay = findViewById(R.id.tv_to_pay);
        tv_left = findViewById(R.id.tv_left);
        // The pay button, not tv_to_pay, starts order submission.
        findViewById(R.id.tv_pay).setOnClickListener(v -> {
            submitOrder();
        });
    }

    @Override
    protected void initData() {
        // These extras are used without null checks, so the launching screen must supply all four.
        movieInfo = (CinemaSeatModel.InfoBean) getIntent().getSerializableExtra("movie_info");
        roominfo = (CinemaSeatModel.RoominfoBean) getIntent().getSerializableExtra("room_info");
        selectedSeats = getIntent().getParcelableArrayListExtra("select_seats");
        String cinemaName = getIntent().getStringExtra("cinema_name");

        Glide.with(this).load(movieInfo.getPic()).into(iv_movie_bg);
        tv_movie_name.setText(movieInfo.getName());
        tv_movie_time.setText(movieInfo.getPublish_date());
        tv_movie_addr.setText(cinemaName);
        tv_movie_type.setText(roominfo.getHall_name());

        // Original price is seats times net price and payable price is seats times settle price;
        // for example 2 seats at net "45" and settle "38" give 90 original, 76 payable and a shown
        // discount of 14, each formatted by StringUtils.getPrice.
        double total = selectedSeats.size() * Double.valueOf(roominfo.getNet_price());
        tv_label.setText(selectedSeats.size() + "张 原价 ¥" + StringUtils.getPrice(total + ""));

        double realTotal = selectedSeats.size() * Double.valueOf(roominfo.getSettle_price());

        tv_youhui.setText("-" + StringUtils.getPrice((total - realTotal) + ""));
        tv_price_total.setText("¥" + StringUtils.getPrice(realTotal + ""));
        tv_left.setText("¥" + StringUtils.getPrice(realTotal + ""));
    }

    private void submitOrder() {
        // Only an empty number is rejected; otherwise the text is sent as typed.
        String phoneNumber = et_input_phone.getText().toString();
        if (StringUtils.isEmpty(phoneNumber)) {
            showToast("请填写正确的手机号");
            return;
        }
        if(!checkbox_btn.isChecked()){
            showToast("请先勾选购票须知");
            return;
        }
        // Cancelled only in the failure callbacks or once pay parameters arrive, so it stays up
        // across both requests.
        showLoading();
        // The FORM body is built only to collect its parts, which the API call takes as a list.
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        builder.addFormDataPart("film_id", movieInfo.getFilm_id());
        builder.addFormDataPart("cinema_id", roominfo.getCinemaid());
        builder.addFormDataPart("room_id", roominfo.getShowid());
        builder.addFormDataPart("tel", phoneNumber);
        builder.addFormDataPart("auto_check_seat", (switch_btn.isChecked() ? "1" : "0"));
        builder.addFormDataPart("film_name", movieInfo.getName());
        builder.addFormDataPart("film_pic", movieInfo.getPic());
        ArrayList<String> selectedSeatIds = new ArrayList<>();
        ArrayList<PostSeatData> seatModels = new ArrayList<>();
        for (SeatData seatInfo : selectedSeats) {
            selectedSeatIds.add(seatInfo.seatId);
            PostSeatData seatModel = new PostSeatData();
            // The seat's point holds the row in x and the column in y, so they are swapped into
            // the named fields here.
            seatModel.setColumnNum(seatInfo.point.y + "");
            seatModel.setRowNum(seatInfo.point.x + "");
            // Any non-zero seat type is sent as love status 1; type 0 gives 0.
            seatModel.setLovestatus(seatInfo.type == 0 ? 0 : 1);
            seatModel.setSeatNo(seatInfo.seatNo);
            seatModel.setType(seatInfo.type);
            seatModel.setSeatCode(seatInfo.seatId);
            seatModels.add(seatModel);
        }
        // Both seat fields are JSON arrays in selection order, one with only the ids and one with
        // full seat objects.
        builder.addFormDataPart("seat_id", new Gson().toJson(selectedSeatIds));
        builder.addFormDataPart("seat_data", new Gson().toJson(seatModels));
        int count = selectedSeats.size();
        // Same payable sum as shown in initData, recomputed from the settle price so the form
        // matches the screen.
        builder.addFormDataPart("order_price", StringUtils.getPrice(count * Double.valueOf(roominfo.getSettle_price()) + ""));
        builder.addFormDataPart("price", roominfo.getSettle_price());
        builder.addFormDataPart("startTime", roominfo.getShow_time());
        Date date = DateUtils.parseServerTime(roominfo.getShow_time(), null);
        // Duration is taken as minutes: a show at t with duration "120" ends at t + 7,200,000 ms,
        // and that millisecond value is divided by 1000 before formatting.
        long end = date.getTime() + Integer.valueOf(roominfo.getDuration()) * 60 * 1000;
        String endString = DateUtils.timeStamp2Date((end / 1000) + "", null);
        builder.addFormDataPart("endTime", endString);
        builder.addFormDataPart("hallName", roominfo.getHall_name());
        // The cinema name is read back from the view it was written to in initData.
        builder.addFormDataPart("movieTheaterName", tv_movie_addr.getText().toString());
        List<MultipartBody.Part> parts = builder.build().parts();
        Task.create(ApiService.class)
                .submitFilmOrder(access_token, parts)
                .enqueue(new Callback<FilmOrder>() {
                    @Override
                    public void onSuccess(FilmOrder data) {
                        // The returned order id is the only link to the pay-parameter request.
                        String orderId = data.getOrderid();
                        prefilmWxpay(orderId);
                    }

                    @Override
                    public void onFailure(String message) {
                        cancelLoading();
                    }
                });
    }

    /**
     * Fetches pay parameters for the created order, then starts payment and begins listening for
     * its result.
     */
    private void prefilmWxpay(String orderId) {
        Task.create(ApiService.class)
                .prefilmWxpay(access_token, orderId)
                .enqueue(new Callback<WXPayResult>() {
                    @Override
                    public void onSuccess(WXPayResult data) {
                        cancelLoading();
                        // The server's app id is stored in the shared Constants field before WXPay
                        // registers it with the SDK.
                        Constants.WEIXIN_PAY_KEY = data.getAppid();
                        WXPay(data);
                        registerWXReceiver();
                    }

                    @Override
                    public void onFailure(String message) {
                        cancelLoading();
                    }
                });
    }

    /**
     * Both result actions do the same thing: open MovieOrderActivity with 2 and remove this
     * receiver through the delivering context.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(WXPayEntryActivity.SUCC_ACTION)) {
                MovieOrderActivity.startActivity(MovieSubmitActivity.this, 2);
                context.unregisterReceiver(this);
            } else if (action.equals(WXPayEntryActivity.FAIL_ACTION)) {
                MovieOrderActivity.startActivity(MovieSubmitActivity.this, 2);
                context.unregisterReceiver(this);
            }
        }
    };

    private void WXPay(WXPayResult data) {
        IWXAPI api = WXAPIFactory.createWXAPI(getApplicationContext(), null);
        api.registerApp(Constants.WEIXIN_PAY_KEY);
        // Stops when the installed client reports a pay API level below the SDK's pay threshold;
        // no order page is opened on this path.
        if (api.getWXAppSupportAPI() < Build.PAY_SUPPORTED_SDK_INT) {
            Toast.makeText(this, "支付失败,当前微信版本不支持支付", Toast.LENGTH_SHORT).show();
            return;
        }
        PayReq req = new PayReq();
        try {
            req.appId = data.getAppid();
            req.partnerId = data.getPartnerid();
            req.prepayId = data.getPrepayid();
            req.nonceStr = data.getNoncestr();
            req.timeStamp = data.getTimestamp();
            // Fixed package value the SDK expects for app payment; the other fields come straight
            // from the server reply.
            req.packageValue = "Sign=WXPay";
            req.sign = data.getSign();
            api.sendReq(req);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "支付失败,请尝试其他方式", Toast.LENGTH_SHORT).show();
            MovieOrderActivity.startActivity(MovieSubmitActivity.this, 2);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            unregisterReceiver(mBroadcastReceiver);
        } catch (IllegalArgumentException e) {
            // 未注册，或收到支付结果时已注销
        }
    }

    /**
     * One receiver instance is registered once per action, so it hears both the success and the
     * failure broadcast.
     */
    private void registerWXReceiver() {
        IntentFilter filter = new IntentFilter(WXPayEntryActivity.SUCC_ACTION);
        registerReceiver(mBroadcastReceiver, filter);
        IntentFilter filter1 = new IntentFilter(WXPayEntryActivity.FAIL_ACTION);
        registerReceiver(mBroadcastReceiver, filter1);
    }
}
