/*
 * Shows a poster whose code image is fetched from ApiService.getBase64 with the inherited
 * access_token and drawn into iv_erweima by Glide. The right title button snapshots the rl_haibao
 * layout as a bitmap and saves it to the gallery.
 */
package com.telvinor.hb.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.telvinor.hb.R;
import com.telvinor.hb.base.BaseActivity;
import com.telvinor.hb.task.ApiService;
import com.telvinor.hb.task.Callback;
import com.telvinor.hb.task.Task;
import com.telvinor.hb.util.FileUtils;

public class HaibaoActivity extends BaseActivity {

    private RelativeLayout rl_haibao;
    private ImageView iv_erweima;

    public static void startACtivity(Activity activity) {
        activity.startActivity(new Intent(activity, HaibaoActivity.class));
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_haibao;
    }

    @Override
    protected void initView() {
        initTitle(R.mipmap.ic_back3, "返回", "海报", "保存相册", 0);
        setTitleBar();
        rl_haibao = findViewById(R.id.rl_haibao);
        iv_erweima = findViewById(R.id.iv_erweima);
    }

    @Override
    protected void onClickTitleRight(View view) {
        super.onClickTitleRight(view);
        // The bitmap is taken from the layout at click time, so an image still loading is not in
        // it. The current millisecond count serves as the file name, so saves made at different
        // moments get different names.
        FileUtils.saveImageToGalleryPermissions(this,FileUtils.createViewBitmap(rl_haibao),System.currentTimeMillis()+"");
    }

    @Override
    protected void initData() {
        Task.create(ApiService.class).getBase64(access_token).enqueue(new Callback<String>() {
            @Override
            public void onSuccess(String response) {
                // Null or empty responses are skipped, and the raw string is passed to Glide as
                // the image source. onFailure does nothing, which leaves iv_erweima as the layout
                // defines it.
                if (!TextUtils.isEmpty(response)){
                    Glide.with(HaibaoActivity.this).load(response).into(iv_erweima);
                }
            }

            @Override
            public void onFailure(String errorMessage) {
            }
        });
    }
}
