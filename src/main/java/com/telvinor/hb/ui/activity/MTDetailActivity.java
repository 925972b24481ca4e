/*
 * Shows one of three tabbed fragments in a single container and tints the title bar to match the
 * chosen tab. Callers open it through startActivity with a tab index. initView must run before
 * initData, which uses the views it looks up. The fragments are created once and kept in fields,
 * and showFragment switches between them by hiding and showing, so each keeps its state across tab
 * changes.
 */
package com.telvinor.hb.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.tabs.TabLayout;
import com.telvinor.hb.R;
import com.telvinor.hb.base.BaseActivity;
import com.telvinor.hb.ui.fragment.MtShangChaoFragment;
import com.telvinor.hb.ui.fragment.MtWaimaiFragment;
import com.telvinor.hb.ui.fragment.MtYouXuanFragment;

public class MTDetailActivity extends BaseActivity {

    private TabLayout tabLayout;
    /**
     * Array order fixes tab positions 0, 1 and 2, which the index extra and onTabSelected both map
     * to fragments.
     */
    private final String[] tabs = {"外卖", "优选", "商超"};
    private Fragment currentFragment;
    private MtWaimaiFragment mtWaimaiFragment;
    private MtYouXuanFragment mtYouXuanFragment;
    private MtShangChaoFragment mtShangChaoFragment;
    private LinearLayout ll_title_bar;

    /**
     * initData reads the index back to pick the first tab shown.
     */
    public static void startActivity(Activity activity, int index) {
        Intent intent = new Intent(activity, MTDetailActivity.class);
        intent.putExtra("index", index);
        activity.startActivity(intent);
    }

    @Override
    protected void initView() {
        setTitleBar();
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        tabLayout = findViewById(R.id.tabLayout);

        ll_title_bar = findViewById(R.id.ll_title_bar);
    }

    @Override
    protected void initData() {
        mtWaimaiFragment = new MtWaimaiFragment();
        mtYouXuanFragment = new MtYouXuanFragment();
        mtShangChaoFragment = new MtShangChaoFragment();
        for (String tab : tabs) {
            tabLayout.addTab(tabLayout.newTab().setText(tab));
        }
        // The tab is selected before the listener is attached, so the fragment and color are set
        // directly below rather than through onTabSelected. Any index other than 1 or 2, including
        // the default 0, shows the first fragment.
        int index = getIntent().getIntExtra("index",0);
        tabLayout.getTabAt(index).select();
        if(index==1){
            showFragment(mtYouXuanFragment);
            ll_title_bar.setBackgroundColor(Color.parseColor("#F5AE32"));
        }else if (index == 2) {
            showFragment(mtShangChaoFragment);
            ll_title_bar.setBackgroundColor(Color.parseColor("#71DC3E"));
        } else {
            showFragment(mtWaimaiFragment);
            ll_title_bar.setBackgroundColor(Color.parseColor("#F5AE32"));
        }
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int position = tab.getPosition();
                if (position == 0) {
                    showFragment(mtWaimaiFragment);
                    ll_title_bar.setBackgroundColor(Color.parseColor("#F5AE32"));
                } else if (position == 1) {
                    showFragment(mtYouXuanFragment);
                    ll_title_bar.setBackgroundColor(Color.parseColor("#F5AE32"));
                } else {
                    showFragment(mtShangChaoFragment);
                    ll_title_bar.setBackgroundColor(Color.parseColor("#71DC3E"));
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

    private void showFragment(Fragment fragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        // Asking for the fragment already on screen does nothing.
        if (currentFragment == fragment) {
            return;
        }

        // Only the first call adds without hiding. Later calls hide the current fragment and then
        // either show it again if already added or add it, so each fragment is added at most once.
        if (currentFragment == null) {
            // commitAllowingStateLoss lets the switch go through even after the activity state was
            // saved, but the change may not survive a restore.
            transaction.add(R.id.fl_content, fragment).commitAllowingStateLoss();
        } else {
            if (fragment.isAdded()) {
                transaction.hide(currentFragment).show(fragment).commitAllowingStateLoss();
            } else {
                transaction.hide(currentFragment).add(R.id.fl_content, fragment).commitAllowingStateLoss();
            }
        }
        // The next call hides this fragment.
        currentFragment = fragment;
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_mt_detail;
    }
}
