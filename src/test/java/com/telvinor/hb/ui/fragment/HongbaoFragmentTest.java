/*
 * Drives the main activity through the coupons tab, the home platform button and a home category
 * tab, waiting each time until the listed coupons match the expected ids: jd ids before the
 * platform switch, pdd ids after it.
 */
package com.telvinor.hb.ui.fragment;

import static com.telvinor.hb.ui.fragment.HomeFragmentTest.*;
import static org.junit.Assert.*;

import com.google.android.material.tabs.TabLayout;
import com.telvinor.hb.AppTest;
import com.telvinor.hb.R;
import com.telvinor.hb.ui.MainActivity;

import org.junit.Test;

public class HongbaoFragmentTest extends AppTest {

    @Test
    public void categoryTabsPickProductsPerPlatform() throws Exception {
        login("13900011003");
        MainActivity m = start(MainActivity.class);
        m.findViewById(R.id.tv_menu_hongbao).performClick();
        waitFor(() -> coupons(m).equals("jd1001,jd1002,jd1003,jd1004,jd1005,jd1006,jd1007,jd1008"));
        // The same TabLayout is reused after switching away and back, so this relies on the
        // coupons tab keeping its view across menu switches.
        TabLayout tabs = couponsTab(m).findViewById(R.id.tabLayout);
        // Tab 1 narrows the eight jd coupons to jd1001 alone.
        tabs.getTabAt(1).select();
        waitFor(() -> coupons(m).equals("jd1001"));

        // the home platform buttons switch the tab to 拼多多, whose categories have their own ids
        m.findViewById(R.id.tv_menu_home).performClick();
        m.findViewById(R.id.ll_pxx).performClick();
        waitFor(() -> coupons(m).startsWith("pdd3001,pdd3002"));
        // Tab 3 on the switched platform gives pdd3003, so tab indexes map onto that platform's
        // own category ids.
        tabs.getTabAt(3).select();
        waitFor(() -> coupons(m).equals("pdd3003"));

        // a home category tab opens the coupons tab on that category
        m.findViewById(R.id.tv_menu_home).performClick();
        ((TabLayout) m.findViewById(R.id.tabLayout)).getTabAt(4).select();
        assertTrue(selected(m, R.id.tv_menu_hongbao));
        waitFor(() -> coupons(m).equals("pdd3004"));
        // The coupons tab's own tab 4 must also show as selected, not just list its coupons.
        assertTrue(tabs.getTabAt(4).view.isSelected());
    }
}
