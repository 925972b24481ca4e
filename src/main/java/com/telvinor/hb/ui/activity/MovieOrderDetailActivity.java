/*
 * Shows the details of one film order passed in as a serializable extra and draws its order number
 * as a QR code. initView binds the views and links the hint and kefu texts to their activities.
 * initData needs those views: it fills them from the order, builds a seat string from the seat
 * JSON and calls createQRcodeImage. The QR code is built pixel by pixel into a bitmap that is set
 * on iv_erweima.
 */
package com.telvinor.hb.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.kokozu.widget.seatview.SeatData;
import com.telvinor.hb.R;
import com.telvinor.hb.base.BaseActivity;
import com.telvinor.hb.model.MovieOrderModel;
import com.telvinor.hb.util.DateUtils;

import java.util.Hashtable;
import java.util.List;

public class MovieOrderDetailActivity extends BaseActivity {

    public static void startActivity(Activity activity, MovieOrderModel item) {
        Intent intent = new Intent(activity, MovieOrderDetailActivity.class);
        // The order is stored as a Serializable extra under "order_item", the key initData reads
        // back.
        intent.putExtra("order_item",item);
        activity.startActivity(intent);
    }

    @Override
    protected void initView() {
        setTitleBar();
        findViewById(R.id.iv_back).setOnClickListener(v->finish());
        tv_movie_name = findViewById(R.id.tv_movie_name);
        tv_movie_time = findViewById(R.id.tv_movie_time);
        tv_movie_dur = findViewById(R.id.tv_movie_dur);
        tv_movie_addr = findViewById(R.id.tv_movie_addr);
        tv_movie_seat = findViewById(R.id.tv_movie_seat);
        iv_movie_bg = findViewById(R.id.iv_movie_bg);
        tv_hint = findViewById(R.id.tv_hint);
        iv_erweima = findViewById(R.id.iv_erweima);
        tv_movie_number = findViewById(R.id.tv_movie_number);
        tv_order_number = findViewById(R.id.tv_order_number);
        tv_order_time = findViewById(R.id.tv_order_time);
        tv_movie_type = findViewById(R.id.tv_movie_type);
        tv_kefu = findViewById(R.id.tv_kefu);
        tv_hint.setOnClickListener(v -> MovieOrderHintActivity.startActivity(this));
        tv_kefu.setOnClickListener(v -> KefuActivity.startActivity(this));
    }
    private TextView tv_movie_name,tv_movie_time,tv_movie_dur,tv_movie_addr,tv_movie_seat,tv_movie_type,tv_hint,tv_kefu;
    private ImageView iv_movie_bg,iv_erweima;
    private TextView tv_movie_number, tv_order_number, tv_order_time;
    private MovieOrderModel orderItem;

    @Override
    protected void initData() {
        // Reads the order passed by startActivity; every view below is filled from it.
        orderItem = (MovieOrderModel) getIntent().getSerializableExtra("order_item");

        tv_movie_name.setText(orderItem.getFilm_name());
        tv_movie_time.setText(orderItem.getStartTime());
        tv_movie_addr.setText(orderItem.getMovieTheaterName());

        String seats = "";
        // seat_data holds a JSON array of seats, and each seatNo is followed by two spaces, so
        // seats A1 and A2 give "A1  A2  " with the trailing gap included.
        List<SeatData> list = new Gson().fromJson(orderItem.getSeat_data(), new TypeToken<List<SeatData>>(){}.getType());
        for (SeatData seat : list) {
            seats = seats.concat(seat.seatNo).concat("  ");
        }
        tv_movie_seat.setText(seats);
        Glide.with(this).load(orderItem.getFilm_pic()).into(iv_movie_bg);
        // The order number fills both the serial and order number labels and is also the QR
        // content.
        tv_movie_number.setText("序列号或验证码："+orderItem.getOrder_number());
        tv_order_number.setText("订单号码："+orderItem.getOrder_number());
        // pay_time is parsed as a long, turned back into a string, then formatted by DateUtils
        // with a null second argument.
        tv_order_time.setText("购买时间："+ DateUtils.timeStamp2Date(Long.valueOf(orderItem.getPay_time())+"" ,null));
        tv_movie_type.setText(orderItem.getHallName());

        createQRcodeImage(orderItem.getOrder_number());
    }
    public void createQRcodeImage(String msg) {
        //图片尺寸
        int width = (int) getResources().getDimension(R.dimen.size_256); //w
        int height = (int) getResources().getDimension(R.dimen.size_256); //h
        try {
            // A null or empty message returns early and leaves the image view unchanged.
            if (msg == null || "".equals(msg) || msg.length() < 1) {
                return;
            }
            //二维码图像配置
            Hashtable<EncodeHintType, String> hst = new Hashtable<EncodeHintType, String>();
            // Setting the UTF-8 character set lets non-ASCII text in the message be encoded.
            hst.put(EncodeHintType.CHARACTER_SET, "utf-8");
            //生成二维码图像
            BitMatrix martix = new QRCodeWriter()
                    .encode(msg, BarcodeFormat.QR_CODE, width, height, hst);
            int[] pixels = new int[width * height];
            //二维码像素点着色过程
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    if (martix.get(x, y)) {
                        // Pixels are stored row by row, so (x, y) sits at y*width+x; with width
                        // 256, x=3 and y=2 land at index 515. Set modules are opaque black and the
                        // rest opaque white.
                        pixels[y * width + x] = 0xff000000;
                    } else {
                        pixels[y * width + x] = 0xffffffff;
                    }
                }
            }
            //生成二维码图片
            Bitmap bitmapQR = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            // The stride equals width because the pixel array has no padding between rows.
            bitmapQR.setPixels(pixels, 0, width, 0, 0, width, height);
            iv_erweima.setImageBitmap(bitmapQR);
        } catch (WriterException e) {
            // An encoding failure is only logged, and no image is set.
            e.printStackTrace();
        }
    }
    @Override
    protected int getContentView() {
        return R.layout.activity_movie_order_detail;
    }

}
