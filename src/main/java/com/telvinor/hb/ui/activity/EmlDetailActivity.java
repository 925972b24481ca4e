/*
 * Hosts two fragments under a tab bar and swaps between them, tinting the title bar to match the
 * active tab. initData builds both fragments once, picks the starting tab from the "index" extra
 * set by startActivity, then registers a tab listener. From then on every tab change, including
 * showGuoShuFragment, goes through showFragment, which tracks the visible fragment in
 * currentFragment.
 */
package com.telvinor.hb.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.tabs.TabLayout;
import com.telvinor.hb.R;
import com.telvinor.hb.base.BaseActivity;
import com.telvinor.hb.ui.fragment.ElmGuoShuFragment;
import com.telvinor.hb.ui.fragment.ElmWaimaiFragment;

public class EmlDetailActivity extends BaseActivity {

    /**
     * Tab order matters: position 0 maps to elmWaimaiFragment and position 1 to elmGuoShuFragment,
     * both in initData and in the listener.
     */
    private final String[] tabs = {"外卖", "果蔬"};
    private Fragment currentFragment;
    private TabLayout tabLayout;
    private LinearLayout ll_title_bar;
    private ElmGuoShuFragment elmGuoShuFragment;
    private ElmWaimaiFragment elmWaimaiFragment;

    @Override
    protected int getContentView() {
        return R.layout.activity_detail_elm;
    }

    @Override
    protected void initView() {
        setTitleBar();
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        tabLayout = findViewById(R.id.tabLayout);
        ll_title_bar = findViewById(R.id.ll_title_bar);
    }

    /**
     * type becomes the starting tab position, so it should be 0 or 1.
     */
    public static void startActivity(Activity activity, int type) {
        Intent intent = new Intent(activity, EmlDetailActivity.class);
        intent.putExtra("index", type);
        activity.startActivity(intent);
    }

    @Override
    protected void initData() {
        elmWaimaiFragment = new ElmWaimaiFragment();
        elmGuoShuFragment = new ElmGuoShuFragment();
        for (String tab : tabs) {
            tabLayout.addTab(tabLayout.newTab().setText(tab));
        }

        int index = getIntent().getIntExtra("index", 0);
        // This select runs before the listener is added, so it fires no callback, and the branch
        // below shows the matching fragment and colour by hand; index 1 gives the second fragment,
        // anything else the first.
        tabLayout.getTabAt(index).select();
        if (index == 1) {
            showFragment(elmGuoShuFragment);
            ll_title_bar.setBackgroundColor(Color.parseColor("#4ddba9"));
        } else {
            showFragment(elmWaimaiFragment);
            ll_title_bar.setBackgroundColor(Color.parseColor("#3481DA"));
        }
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab.getPosition() == 0){
                    showFragment(elmWaimaiFragment);
                    ll_title_bar.setBackgroundColor(Color.parseColor("#3481DA"));
                }else {
                    showFragment(elmGuoShuFragment);
                    ll_title_bar.setBackgroundColor(Color.parseColor("#4ddba9"));
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * Relies on the listener from initData: selecting position 1 triggers onTabSelected, which
     * swaps the fragment and colour, so this must be called after initData has run.
     */
    public void showGuoShuFragment(){
        tabLayout.getTabAt(1).select();
    }

    /**
     * Fragments are hidden and shown rather than replaced, so each keeps its view and state after
     * its first add. commitAllowingStateLoss lets the switch commit even after the activity state
     * has been saved.
     */
    private void showFragment(Fragment showFragment) {
        //开启事务
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        //判断当前显示的Fragment是否就是showFragment，如果就是，则不管
        if (currentFragment == showFragment) return;

        if (currentFragment == null) {
            //添加到布局（只会添加一次，类似setContentView）
            transaction.add(R.id.fl_content, showFragment).commitAllowingStateLoss();
        } else {
            //如果 showFragment 已经添加过，则直接显示它
            if (showFragment.isAdded()) {
                transaction.hide(currentFragment).show(showFragment).commitAllowingStateLoss();
            } else {
                //如果 showFragment 没有添加过，则需要添加，隐藏上一个fragment
                transaction.hide(currentFragment).add(R.id.fl_content, showFragment).commitAllowingStateLoss();
            }
        }
        //把正在显示的Fragment记住（用于下次调用）
        currentFragment = showFragment;
    }
}
