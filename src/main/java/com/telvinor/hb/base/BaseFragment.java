/*
 * Base for the app's fragments: it inflates the subclass layout, reads the login token into
 * access_token, then hands the root view to initData. From onCreate to onDestroy the fragment is
 * subscribed to the default EventBus, and a login change refreshes the token before subclass
 * handlers run. The loading, toast and keyboard helpers forward to the host activity, which they
 * cast to BaseActivity, so the host must be one.
 */
package com.telvinor.hb.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.telvinor.hb.R;
import com.telvinor.hb.model.UserManager;
import com.telvinor.hb.task.LoginEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Fragment 基类
 */
public abstract class BaseFragment extends Fragment {
    /**
     * Copied from UserManager on each view creation and on each LoginEvent; it stays empty until
     * the first of these.
     */
    protected String access_token = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registering succeeds for every subclass because onLoginChanged gives each one a
        // subscriber method, and EventBus rejects classes that have none.
        super.onCreate(savedInstanceState);
        // 注册事件订阅
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(getContentView(), container, false);
        // Read before initData so a subclass can use access_token in the requests it starts there.
        readToken();
        initData(root);
        return root;
    }

    /** 登录状态变化时先更新 token，再交给子类的订阅 */
    @Subscribe(threadMode = ThreadMode.MAIN, priority = 1)
    public void onLoginChanged(LoginEvent event) {
        readToken();
    }

    private void readToken() {
        access_token = UserManager.getInstance().getToken();
    }

    /** 获取内容布局 */
    protected abstract int getContentView();

    /** 初始化view和数据 */
    protected abstract void initData(View root);

    /** 设置标题栏 */
    protected void setTitleBar(View root) {
        // The layout must contain a vSystemBar view; its height is set to the status bar height so
        // the content below starts under the status bar.
        View vSystemBar = root.findViewById(R.id.vSystemBar);
        vSystemBar.getLayoutParams().height = BaseActivity.getStatusBarHeight(getActivity());
        vSystemBar.setVisibility(View.VISIBLE);
    }

    public void showLoading() {
        ((BaseActivity) getActivity()).showLoading();
    }

    public void cancelLoading() {
        ((BaseActivity) getActivity()).cancelLoading();
    }

    public void showToast(String content) {
        // 请求失败的提示可能在页面离开后才到达
        if (getActivity() != null) ((BaseActivity) getActivity()).showToast(content);
    }

    public void hideSoftInput() {
        ((BaseActivity) getActivity()).hideSoftInput();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 反注册事件订阅
        EventBus.getDefault().unregister(this);
    }
}
