/*
 * Decides how the app leaves its fullscreen splash screen. On the first launch, a stored flag
 * causes a permission statement dialog to be shown. Confirming it clears the flag and requests
 * runtime permissions. Two seconds after the result arrives, the same check runs again and now
 * goes to the ad step. Because the ad link is empty, that step opens MainActivity straight away.
 * The countdown, skip and onResume paths exist only for a non-empty link.
 */
package com.telvinor.hb.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.telvinor.hb.R;
import com.telvinor.hb.ui.MainActivity;
import com.telvinor.hb.util.SpUtil;
import com.telvinor.hb.widget.PermissionStatementDialog;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class SplashActivity extends Activity {

    private static String[] REQUEST_PERMISSIONS = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};

    private RxPermissions rxPermissions;
    private RelativeLayout rl_start;
    private RelativeLayout rl_ad;
    private CardView cv_splash_skip;
    private TextView tv_splash_number;
    private CountDownTimer timer;

    public String TAG = "SplashActivity";
    private boolean isSkip = false;
    private boolean isSkip_Main = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The fullscreen flag is set before the content view, so the layout is inflated into a
        // window that already hides the status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);


        rl_start = findViewById(R.id.rl_start);
        rl_ad = findViewById(R.id.rl_ad);
        cv_splash_skip = findViewById(R.id.cv_splash_skip);
        tv_splash_number = findViewById(R.id.tv_splash_number);

        // Created once here and reused by requestPermissionNew.
        rxPermissions = new RxPermissions(this);
        permissionStatementDialog();

    }


    private void requestPermissionNew(){
        // RxPermissions emits a single Boolean that is true only if all five permissions are
        // granted.
        rxPermissions.request(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.READ_PHONE_STATE)
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        // The flow continues whether the permissions were granted or denied.
                        showdata();

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    /**
     * Waits 2000 ms, then re-enters the dialog check. The flag is false by then, so the check goes
     * to showAdData instead of showing the dialog again.
     */
    private void showdata() {
        //广告页
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                permissionStatementDialog();
            }

        }, 2000);
    }

    private void permissionStatementDialog() {
        // A missing key defaults to true, so a fresh install shows the dialog.
        boolean isfirst = SpUtil.getInstance(SplashActivity.this).getBoolean("p_d_s", true);
        if (isfirst) {
            new PermissionStatementDialog(this, new PermissionStatementDialog.ConfirmedCallback() {
                @Override
                public void onConfirmed() {
                    SpUtil.getInstance(SplashActivity.this).setBoolean("p_d_s", false);
                    requestPermissionNew();
                }

                @Override
                public void onCancel() {
                    // Sends the task to the background without finishing it or clearing the flag,
                    // so the dialog is shown again on the next launch.
                    moveTaskToBack(true);
                }
            }).show();
        } else {
            showAdData();
        }
    }

    private void showAdData() {
        String link = "";
        // The link is always empty, so only this branch runs.
        if (TextUtils.isEmpty(link)) {
            startActivity();
        } else {

            //显示广告
            rl_start.setVisibility(View.GONE);
            rl_ad.setVisibility(View.VISIBLE);
            // Counts down 5000 ms in 1000 ms ticks.
            timer = new CountDownTimer(5000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Integer division truncates: 3998 ms left is shown as 3.
                    long show_time = millisUntilFinished / 1000;
                    tv_splash_number.setText(show_time + "");
                }

                @Override
                public void onFinish() {
                    // Marks the countdown as finished, so onResume can open MainActivity if
                    // launching was deferred.
                    isSkip_Main = true;
                    if (!isSkip) {
                        startActivity();
                    }
                }
            }.start();

        }


        cv_splash_skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                timer.cancel();
                startActivity();

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // If the countdown finished while the activity was paused, MainActivity is launched on
        // return.
        isSkip = false;
        if (isSkip_Main) {
            startActivity();
        }
    }

    private void startActivity() {
        MainActivity.startActivity(SplashActivity.this);
        // Finishing the splash removes it from the back stack, so Back from MainActivity does not
        // return here.
        finish();
    }

}
