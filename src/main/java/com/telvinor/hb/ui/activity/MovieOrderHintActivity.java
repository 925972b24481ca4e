/*
 * Displays the activity_movie_order_hint layout; the static starter opens it and the back icon
 * closes it.
 */
package com.telvinor.hb.ui.activity;

import android.app.Activity;
import android.content.Intent;

import com.telvinor.hb.R;
import com.telvinor.hb.base.BaseActivity;

public class MovieOrderHintActivity extends BaseActivity {

    public static void startActivity(Activity activity) {
        activity.startActivity(new Intent(activity, MovieOrderHintActivity.class));
    }

    @Override
    protected void initView() {
        setTitleBar();
        // finish() returns to the launching activity without setting a result.
        findViewById(R.id.iv_back).setOnClickListener(v->finish());
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_movie_order_hint;
    }

    /**
     * Empty because nothing is loaded.
     */
    @Override
    protected void initData() {

    }
}
