/*
 * Base for the app's screens: onCreate sets the subclass's layout, reads the saved login token,
 * registers with EventBus and then calls the subclass's initView and initData in that order.
 * Subclasses then use shared helpers: an in-layout prompt area for empty or offline states, a
 * loading dialog with an animated image that is built once and reused, a toast that replaces any
 * earlier one, title bar setup whose clicks reach overridable hooks, and soft keyboard control.
 * onDestroy closes the loading dialog and unregisters from EventBus, while onResume and onPause
 * resume and pause Glide image loading and the Umeng analytics session along with the screen.
 */
package com.telvinor.hb.base;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.DrawableRes;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.telvinor.hb.R;
import com.telvinor.hb.model.UserManager;
import com.telvinor.hb.task.LoginEvent;
import com.telvinor.hb.util.StatusBarUtil;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Activity 基类
 */
public abstract class BaseActivity extends FragmentActivity {
    /**
     * Loading dialog, built on the first showLoading call and reused after that; set back to null
     * in onDestroy.
     */
    private Dialog mDialog;
    private TextView tvLoading;
    /**
     * Views inside the loading dialog; ivLoading also serves as the view that cancelLoading posts
     * its delayed dismiss on.
     */
    private ImageView ivLoading;
    /**
     * The toast last made by showToast, or null after cancelToast.
     */
    private Toast toast;
    /**
     * Login token; stays an empty string unless a logged-in user is found in onCreate, and is
     * refreshed on each LoginEvent.
     */
    protected String access_token = "";
    // 提示框
    private LinearLayout layPrompt;
    /**
     * The prompt views stay null until initPrompt runs, and until then every show or hide prompt
     * call does nothing.
     */
    private ImageView ivPromptIcon;
    private TextView tvPromptText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Returning 0 from getContentView skips setContentView, leaving the subclass to set its
        // own content.
        int contentViewId = getContentView();
        if (contentViewId != 0) {
            setContentView(contentViewId);
        }

        // With no logged-in user, access_token keeps its empty value.
        if (UserManager.getInstance().isLogin()) {
            access_token = UserManager.getInstance().getUserModel().getToken();
        }

        // 注册事件订阅
        EventBus.getDefault().register(this);

        // EventBus registration comes before these two calls, so events posted while the subclass
        // builds its views or loads data already reach this activity.
        initView();
        initData();
    }

    /** 点击title左边按钮 */
    protected void onClickTitleLeft(View v) {
        // Default action for both the left title icon and the left title text; subclasses override
        // this to do something other than close the screen.
        finish();
    }

    /** 点击title右边按钮 */
    protected void onClickTitleRight(View v) {

    }

    /** 点击提示 */
    public void onClickPrompt() {

    }

    /** 初始化提示框 */
    protected void initPrompt() {
        // The current layout must hold all three prompt ids, or the calls below fail on a null
        // view. The prompt starts hidden, and clicks on either the icon or the text go to
        // onClickPrompt.
        layPrompt = findViewById(R.id.layPrompt);
        ivPromptIcon = findViewById(R.id.ivPromptIcon);
        tvPromptText = findViewById(R.id.tvPromptText);

        layPrompt.setVisibility(View.GONE);
        ivPromptIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickPrompt();
            }
        });
        tvPromptText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickPrompt();
            }
        });
    }

    /** 显示暂无数据 */
    protected void showNoData() {
        // Uses the shared no-data string with the same empty image as showNoData(String).
        showNoData(getResources().getString(R.string.no_data));
    }

    /**
     * 显示暂无数据
     *
     * @param text 文字
     */
    protected void showNoData(String text) {
        // Does nothing until initPrompt has looked up the prompt views.
        if (layPrompt == null) return;

        tvPromptText.setText(text);
        ivPromptIcon.setImageResource(R.mipmap.empty_nomsg);
        layPrompt.setVisibility(View.VISIBLE);
    }

    /**
     * 自定义显示
     *
     * @param text    文字
     * @param imageId 图片
     */
    protected void showCustom(String text, int imageId) {
        // imageId is a drawable resource id shown in place of the default empty image.
        if (layPrompt == null) {
            return;
        }
        tvPromptText.setText(text);
        ivPromptIcon.setImageResource(imageId);
        layPrompt.setVisibility(View.VISIBLE);
    }


    /** 显示无网络 */
    protected void showNoNetWork() {
        showNoNetWork(getResources().getString(R.string.no_network));
    }

    /**
     * 显示无网络
     *
     * @param text 文字
     */
    protected void showNoNetWork(String text) {
        if (layPrompt == null) return;

        tvPromptText.setText(text);
        // Same image as the no-data prompt; only the text differs.
        ivPromptIcon.setImageResource(R.mipmap.empty_nomsg);
        layPrompt.setVisibility(View.VISIBLE);
    }

    /** 隐藏提示框 */
    protected void hidePrompt() {
        if (layPrompt == null) return;

        // Already hidden, so there is nothing to clear.
        if (layPrompt.getVisibility() == View.GONE) return;

        tvPromptText.setText("");
        // Resource id 0 clears the icon, so a later show call does not briefly display the old
        // image.
        ivPromptIcon.setImageResource(0);
        layPrompt.setVisibility(View.GONE);
    }

    /** 获取内容布局 */
    protected abstract int getContentView();

    /** 初始化view */
    protected abstract void initView();

    /** 获取数据 */
    protected abstract void initData();

    /**
     * 显示Toast
     *
     * @param content
     */
    public void showToast(String content) {
        // Any toast still on screen is cancelled first, so quick calls replace each other instead
        // of queueing. Because cancelToast clears the field, a new toast carrying the current
        // content is made on each call.
        cancelToast();
        if (toast == null) {
            toast = Toast.makeText(this, content, Toast.LENGTH_SHORT);
        }
        toast.show();
    }

    /** 取消显示Toast */
    public void cancelToast() {
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
    }

    /** 关闭提示框 */
    public void cancelLoading() {
        // If showLoading has never run, ivLoading is null and nothing is posted. Otherwise the
        // dismiss runs 500 ms later on the main thread and reads mDialog only then, so a dialog
        // set to null by onDestroy in the meantime is skipped.
        if (ivLoading != null) {
            ivLoading.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mDialog != null) {
                        mDialog.dismiss();
                    }
                }
            }, 500);
        }
    }

    /**
     * 显示提示框
     */
    public void showLoading() {
        showLoading(getString(R.string.loading));
    }

    /**
     * 显示提示框
     *
     * @param content 提示文字
     */
    protected void showLoading(final String content) {
        // Posted to the UI thread so code on a background thread can call this directly.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Builds the dialog only when some part is missing; later calls reuse it and only
                // change the text.
                if (mDialog == null || tvLoading == null || ivLoading == null) {
                    View view = LayoutInflater.from(BaseActivity.this).inflate(R.layout.layout_loading, null, false);
                    tvLoading = view.findViewById(R.id.tvContent);
                    ivLoading = view.findViewById(R.id.ivLoading);
                    mDialog = new Dialog(BaseActivity.this, R.style.dialog_transparent);
                    // Touches outside do not close it; the back key is handled by the key listener
                    // below.
                    mDialog.setCancelable(false);
                    mDialog.setContentView(view);
                    Window dialogWindow = mDialog.getWindow();
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    // Leaves a 48 px gap above the dialog content.
                    params.setMargins(0, 48, 0, 0);
                    if (dialogWindow.getDecorView() != null) {
                        dialogWindow.getDecorView().setLayoutParams(params);
                    }
                    // 当 Dialog 消失时取消动画
                    mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            if (!isDestroyed()) {
                                // The cast assumes the loading image in the layout is an
                                // AnimationDrawable; stopping it here pairs with the start just
                                // before the dialog is shown.
                                AnimationDrawable drawable = (AnimationDrawable) ivLoading.getDrawable();
                                drawable.stop();
                            }

                        }
                    });
                    mDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                        @Override
                        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                            // Back closes the dialog even though it is not cancelable; returning
                            // false leaves the key event unconsumed.
                            if (keyCode == KeyEvent.KEYCODE_BACK) {
                                dialog.dismiss();
                            }
                            return false;
                        }
                    });
                }
                // A null message hides the text line so only the animation shows.
                if (content == null) {
                    tvLoading.setVisibility(View.GONE);
                } else {
                    tvLoading.setVisibility(View.VISIBLE);
                    tvLoading.setText(content);
                }
                // Starting the animation and showing only when hidden means repeated showLoading
                // calls on an open dialog just update the text.
                if (!mDialog.isShowing()) {
                    final AnimationDrawable drawable = (AnimationDrawable) ivLoading.getDrawable();
                    drawable.start();
                    mDialog.show();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A showing dialog is closed at once here; the delayed dismiss queued by cancelLoading
        // later finds mDialog null and does nothing.
        if (mDialog != null && mDialog.isShowing()) {
            cancelLoading();
            mDialog.cancel();
        }
        mDialog = null;
        // 反注册事件订阅
        EventBus.getDefault().unregister(this);
    }

    /** 设置标题栏 */
    public void setTitleBar() {
        // The layout must contain vSystemBar. On Lollipop and later, content is drawn under a
        // transparent status bar with the light-status-bar flag set, and the spacer is shown to
        // keep views below the bar; on older versions the spacer is hidden.
        View view = findViewById(R.id.vSystemBar);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            view.setVisibility(View.VISIBLE);

        } else {
            view.setVisibility(View.GONE);
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        }
    }

    /**
     * 初始化标题栏
     *
     * @param centerTitle centerTitle 标题文字
     */
    protected final void initTitle(String centerTitle) {
        // Center text only; both icons and both side texts are hidden.
        initTitle(0, null, centerTitle, null, 0);
    }

    /**
     * 初始化标题栏
     *
     * @param leftIcon    leftIcon 左侧图标
     * @param centerTitle centerTitle 标题文字
     */
    protected final void initTitle(@DrawableRes int leftIcon, String centerTitle) {
        // Left icon and center text, for example a back arrow whose click reaches onClickTitleLeft
        // and finishes the screen by default.
        initTitle(leftIcon, null, centerTitle, null, 0);
    }

    /**
     * 初始化标题栏
     *
     * @param leftIcon    leftIcon 左侧图标
     * @param centerTitle centerTitle 标题文字
     * @param rightTitle  rightTitle 右侧文字
     */
    protected final void initTitle(@DrawableRes int leftIcon, String centerTitle, String rightTitle) {
        initTitle(leftIcon, null, centerTitle, rightTitle, 0);
    }

    /**
     * 初始化标题栏
     *
     * @param leftIcon    leftIcon 左侧图标
     * @param centerTitle centerTitle 标题文字
     * @param rightIcon   rightIcon 右侧图标
     */
    protected final void initTitle(@DrawableRes int leftIcon, String centerTitle, @DrawableRes int rightIcon) {
        initTitle(leftIcon, null, centerTitle, null, rightIcon);
    }

    /**
     * 初始化标题栏
     *
     * @param leftTitle   leftTitle 左侧文字
     * @param centerTitle centerTitle 标题文字
     * @param rightTitle  rightTitle 右侧文字
     */
    protected final void initTitle(String leftTitle, String centerTitle, String rightTitle) {
        // Text at all three positions with no icons.
        initTitle(0, leftTitle, centerTitle, rightTitle, 0);
    }

    /**
     * 实现 initTitle()
     */
    protected final void initTitle(@DrawableRes int leftIcon, String leftTitle, String centerTitle, String rightTitle, @DrawableRes int rightIcon) {
        // Every title view is optional: each one is looked up and skipped when the layout does not
        // have it.
        View vSystemBar = findViewById(R.id.vSystemBar);

        ImageView ivLeft = findViewById(R.id.iv_title_left);
        ImageView ivRight = findViewById(R.id.iv_title_right);
        TextView tvLeft = findViewById(R.id.tv_title_left);
        TextView tvCenter = findViewById(R.id.tv_title_content);
        TextView tvRight = findViewById(R.id.tv_title_right);

        if (vSystemBar != null) {
            // The spacer is sized to the system status bar height so the title row starts just
            // below the bar.
            vSystemBar.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getStatusBarHeight(this)));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = getWindow();
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                // White status bar; the light-status-bar flag set below asks for dark icons on it.
                window.setStatusBarColor(Color.WHITE);
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                vSystemBar.setVisibility(View.VISIBLE);
            } else {
                // Older versions: StatusBarUtil colours the bar and the spacer is hidden.
                StatusBarUtil.setColor(this, 0xFFFFFF);
                vSystemBar.setVisibility(View.GONE);
            }
        }

        if (ivLeft != null) {
            // Icon id 0 hides the icon; any other id shows it and sends clicks to
            // onClickTitleLeft. Example: initTitle(icon, "Title") passes leftTitle and rightTitle
            // as null and rightIcon as 0, so the left icon and center text show and the left text
            // and both right views are hidden.
            if (leftIcon == 0) {
                ivLeft.setVisibility(View.GONE);
            } else {
                ivLeft.setVisibility(View.VISIBLE);
                ivLeft.setImageResource(leftIcon);
                ivLeft.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onClickTitleLeft(v);
                    }
                });
            }
        }

        if (ivRight != null) {
            if (rightIcon == 0) {
                ivRight.setVisibility(View.GONE);
            } else {
                ivRight.setVisibility(View.VISIBLE);
                ivRight.setImageResource(rightIcon);
                ivRight.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onClickTitleRight(v);
                    }
                });
            }
        }

        if (tvLeft != null) {
            // Only null hides the text; an empty string still leaves the view visible.
            if (leftTitle == null)
                tvLeft.setVisibility(View.GONE);
            else {
                tvLeft.setVisibility(View.VISIBLE);
                tvLeft.setText(leftTitle);
                tvLeft.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onClickTitleLeft(v);
                    }
                });
            }
        }

        if (tvCenter != null) {
            if (centerTitle == null) {
                tvCenter.setVisibility(View.GONE);
            } else {
                tvCenter.setVisibility(View.VISIBLE);
                tvCenter.setText(centerTitle);
            }
        }

        // Right text and right icon both call onClickTitleRight, which does nothing unless a
        // subclass overrides it.
        if (tvRight != null) {
            if (rightTitle == null) {
                tvRight.setVisibility(View.GONE);
            } else {
                tvRight.setVisibility(View.VISIBLE);
                tvRight.setText(rightTitle);
                tvRight.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onClickTitleRight(v);
                    }
                });
            }
        }
    }

    /**
     * 获取状态栏高度
     *
     * @param context context
     * @return 状态栏高度
     */
    public static int getStatusBarHeight(Context context) {
        // Reads the platform's status_bar_height dimension as a whole number of pixels.
        Resources resources = context.getResources();
        return resources.getDimensionPixelSize(resources.getIdentifier("status_bar_height", "dimen", "android"));
    }

    /**
     * 点击事件订阅回调方法
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onClickEvent(ClickEvent event) {

    }

    /** 登录状态变化时先更新 token，再交给子类的订阅 */
    @Subscribe(threadMode = ThreadMode.MAIN, priority = 1)
    public void onLoginChanged(LoginEvent event) {
        // priority 1 makes EventBus deliver this before subclass subscribers that use the default
        // priority 0 on the same thread mode, so they already see the new token. The token is read
        // fresh from UserManager.
        access_token = UserManager.getInstance().getToken();
    }

    /**
     * 显示软键盘
     *
     * @param mEditText EditText
     */
    public void showSoftInput(View mEditText) {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            // Focus is requested first so the keyboard attaches to this view; SHOW_IMPLICIT lets
            // the system decline to show it.
            mEditText.requestFocus();
            inputMethodManager.showSoftInput(mEditText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /** 隐藏软键盘 */
    public void hideSoftInput() {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            // The decor view's window token covers the whole window, so the keyboard is hidden
            // whichever view has focus.
            inputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Image loading and the analytics session run only while the screen is visible; onPause
        // reverses both.
        Glide.with(this).resumeRequests();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Glide holds back requests that have not finished while the screen is hidden, and resumes
        // them in onResume.
        Glide.with(this).pauseRequests();
        MobclickAgent.onPause(this);
    }
}
