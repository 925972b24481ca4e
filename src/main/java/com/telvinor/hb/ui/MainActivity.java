/*
 * Hosts the app's five bottom tabs as fragments in one container and swaps them through
 * showFragment, which keeps the visible fragment and the highlighted menu view as shared state.
 * Menu clicks and switchFragmentMenu both go through showFragment. Three of the tabs open the
 * login screen instead when no user is logged in. Login changes arrive as LoginEvent posts on the
 * main thread: a log-off shows a re-login dialog, while a login refreshes the user model,
 * registers a push alias and reports the device to the server. initData also starts a
 * version-update check.
 */
package com.telvinor.hb.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.telvinor.hb.R;
import com.telvinor.hb.base.BaseActivity;
import com.telvinor.hb.model.UserManager;
import com.telvinor.hb.model.UserModel;
import com.telvinor.hb.task.ApiService;
import com.telvinor.hb.task.Callback;
import com.telvinor.hb.task.LoginEvent;
import com.telvinor.hb.task.Task;
import com.telvinor.hb.ui.activity.LoginActivity;
import com.telvinor.hb.ui.fragment.ArriveFragment;
import com.telvinor.hb.ui.fragment.HomeFragment;
import com.telvinor.hb.ui.fragment.HongbaoFragment;
import com.telvinor.hb.ui.fragment.MineFragment;
import com.telvinor.hb.ui.fragment.MovieFragment;
import com.telvinor.hb.util.CheckApp;
import com.telvinor.hb.util.PrefsUtils;
import com.telvinor.hb.util.UpdateAppHttpUtil;
import com.umeng.message.PushAgent;
import com.umeng.message.api.UPushAliasCallback;
import com.vector.update_app.UpdateAppManager;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Menu view currently marked selected; showFragment clears it before selecting the new one, so
     * only one tab is highlighted at a time.
     */
    private View currentSelectView;
    /**
     * Fragment now shown in fl_content; it is null until the first showFragment call, which uses
     * it to choose between adding and hide-and-show.
     */
    private Fragment currentFragment;

    private Fragment homeFragment;
    private Fragment movieFragment;
    /**
     * Typed as HongbaoFragment rather than Fragment because switchFragmentMenu calls
     * setCurrentFrom on it.
     */
    private HongbaoFragment hongbaoFragment;
    private Fragment arriveFragment;
    private Fragment mineFragment;

    private TextView tv_menu_home, tv_menu_movie, tv_menu_hongbao, tv_menu_arrive, tv_menu_my;

    /**
     * Launches with request code 111 through startActivityForResult, so the caller gets a result
     * callback when this activity finishes.
     */
    public static void startActivity(Activity activity) {
        Intent intent = new Intent(activity, MainActivity.class);
        activity.startActivityForResult(intent, 111);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_main;
    }

    @Override
    protected void initView() {
        tv_menu_home = findViewById(R.id.tv_menu_home);
        tv_menu_movie = findViewById(R.id.tv_menu_movie);
        tv_menu_hongbao = findViewById(R.id.tv_menu_hongbao);
        tv_menu_arrive = findViewById(R.id.tv_menu_arrive);
        tv_menu_my = findViewById(R.id.tv_menu_my);

        tv_menu_home.setOnClickListener(this);
        tv_menu_movie.setOnClickListener(this);
        tv_menu_hongbao.setOnClickListener(this);
        tv_menu_arrive.setOnClickListener(this);
        tv_menu_my.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Each tab fragment is created once here and reused on every switch, so hidden tabs keep
        // their views and state instead of being rebuilt.
        homeFragment = new HomeFragment();
        movieFragment = new MovieFragment();
        hongbaoFragment = new HongbaoFragment();
        arriveFragment = new ArriveFragment();
        mineFragment = new MineFragment();

        // Needs initView to have run, because the home menu view passed here is bound there and is
        // given the selected state.
        showFragment(homeFragment, tv_menu_home);

        //检查app版本
        versionUpdate();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_menu_home:
                showFragment(homeFragment, v);
                break;
            case R.id.tv_menu_movie:
                showFragment(movieFragment, v);
                break;
            case R.id.tv_menu_hongbao:
                // The hongbao, arrive and mine tabs require a login; when logged out the current
                // tab stays as it is and the login screen opens.
                if (UserManager.getInstance().isLogin()) {
                    showFragment(hongbaoFragment, v);
                } else {
                    LoginActivity.startActivity(this);
                }
                break;
            case R.id.tv_menu_arrive:
                if (UserManager.getInstance().isLogin()) {
                    showFragment(arriveFragment, v);
                } else {
                    LoginActivity.startActivity(this);
                }
                break;
            case R.id.tv_menu_my:
                if (UserManager.getInstance().isLogin()) {
                    showFragment(mineFragment, v);
                } else {
                    LoginActivity.startActivity(this);
                }
                break;
        }
    }

    /**
     * Switches tabs from code: index 0 to 3 map to home, movie, hongbao and arrive, and any other
     * index, including the mine tab, does nothing. No login check is made here. from and type are
     * passed on only for index 2, after that fragment is shown.
     */
    public void switchFragmentMenu(int index, int from, String type) {
        if (index == 0) {
            showFragment(homeFragment, tv_menu_home);
        } else if (index == 1) {
            showFragment(movieFragment, tv_menu_movie);
        } else if (index == 2) {
            showFragment(hongbaoFragment, tv_menu_hongbao);
            hongbaoFragment.setCurrentFrom(from, type);
        } else if (index == 3) {
            showFragment(arriveFragment, tv_menu_arrive);
        }
    }


    private void showFragment(Fragment fragment, View view) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // Reselecting the visible fragment returns at once and leaves the menu selection
        // untouched.
        if (currentFragment == fragment) {
            return;
        }

        // On the first call nothing is visible, so the fragment is only added.
        // commitAllowingStateLoss is used in every branch so that a switch made after state was
        // saved does not throw, though that transaction may be lost on restore.
        if (currentFragment == null) {
            ft.add(R.id.fl_content, fragment).commitAllowingStateLoss();
        } else {
            // A fragment added earlier is shown rather than added again, which would put a second
            // copy in the container.
            if (fragment.isAdded()) {
                ft.hide(currentFragment).show(fragment).commitAllowingStateLoss();
            } else {
                ft.hide(currentFragment).add(R.id.fl_content, fragment).commitAllowingStateLoss();
            }
        }
        currentFragment = fragment;

        if (currentSelectView != null) {
            currentSelectView.setSelected(false);
        }

        view.setSelected(true);
        currentSelectView = view;
    }


    /**
     * Time in milliseconds of the last back press that showed the exit hint; starting at 0 makes
     * the first press always show the hint.
     */
    private long lastChickTime = 0;

    @Override
    public void onBackPressed() {
        // Back must be pressed twice within 1500 ms to leave. For example, a press at 10000 ms
        // shows the hint and records 10000; a second press at 11200 ms differs by 1200, so the
        // activity closes, while one at 11600 ms would show the hint again instead.
        if (System.currentTimeMillis() - lastChickTime > 1500) {
            showToast(getResources().getString(R.string.exit_info));
            lastChickTime = System.currentTimeMillis();
        } else {
            super.onBackPressed();
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void LoginEvent(LoginEvent event) {
        if (event.type == LoginEvent.Type.LOGOFF_VALUE) {
            // The flag keeps repeated log-off events from stacking dialogs; it is set before the
            // dialog appears and cleared only when the dialog is dismissed.
            if (!isLogoffDialog) {
                isLogoffDialog = true;
                // The local session is cleared at once, before the user answers, so cancelling
                // still leaves the app logged out.
                UserManager.getInstance().logout();
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("提示");
                builder.setMessage("账号已在其他设备登录,是否重新登录？");
                builder.setNegativeButton("取消", null);
                builder.setPositiveButton("重新登录", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        LoginActivity.startActivity(MainActivity.this);
                    }
                });
                // Runs however the dialog closes, including after the re-login button, so the flag
                // resets and the view returns to the home tab, which needs no login.
                builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        isLogoffDialog = false;
                        showFragment(homeFragment, tv_menu_home);
                    }
                });
                builder.show();
            }
        } else if (event.type == LoginEvent.Type.LOGIN_VALUE) {
            // The token is read from the stored model, so a login event must be posted only after
            // a user with a token has been saved.
            access_token = UserManager.getInstance().getUserModel().getToken();
            Task.create(ApiService.class).getUserDetail(access_token).enqueue(new Callback<UserModel>() {

                @Override
                public void onSuccess(UserModel result) {
                    // The token is copied onto the fetched model before saving so the stored user
                    // keeps the current token.
                    result.setToken(access_token);
                    // Saved before initAPP runs below, because initAPP reads the mobile number
                    // from the stored user model.
                    UserManager.getInstance().save(result);
                    PushAgent mPushAgent = PushAgent.getInstance(MainActivity.this);
                    // Registers the user id as an alias of type app_uid with the push library; the
                    // callback only logs the outcome, once through the main looper and once on the
                    // callback's own thread.
                    mPushAgent.setAlias(result.getUser().getId(), "app_uid", new UPushAliasCallback() {
                        @Override
                        public void onMessage(final boolean isSuccess, final String message) {
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    Log.i("TAG", "set success:" + (isSuccess ? "set alias success." : "set alias failure."));
                                }
                            });
                            Log.i("TAG", "set success:" + isSuccess + " msg:" + message);
                        }
                    });
                    //调用接口 上报device_token和当前手机号
                    initAPP();
                }

                @Override
                public void onFailure(String msg) {
                }
            });

        }
    }

    /**
     * True while the log-off dialog is showing; LoginEvent checks it so a second dialog is not
     * opened.
     */
    private boolean isLogoffDialog = false;

    private void initAPP() {
        UserModel userModel = UserManager.getInstance().getUserModel();
        // The device token read from preferences may be null when none was stored; it is sent to
        // initApp with the stored user's mobile number, and both callbacks ignore the reply.
        String device_token = PrefsUtils.read(this, "device_token", null);
        Task.create(ApiService.class).initApp(userModel.getUser().getMobile(), device_token).enqueue(new Callback<String>() {

            @Override
            public void onSuccess(String result) {

            }

            @Override
            public void onFailure(String msg) {
            }
        });

    }


    private void versionUpdate() {
        // The check URL carries the installed app version code as the v query parameter.
        String url = "https://update.example/api/index/checkapp?v=" + CheckApp.getAppVersionCode(this);
        UpdateAppManager updateAppManager = new UpdateAppManager
                .Builder()
                .setActivity(this)//当前Activity
                .setUpdateUrl(url)
                .setHttpManager(new UpdateAppHttpUtil())
                .build();

        // update() starts the check, with UpdateAppHttpUtil as the HTTP layer; the rest of the
        // update flow is left to UpdateAppManager.
        updateAppManager.update();

    }
}
