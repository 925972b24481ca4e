/*
 * Exercises the product list screen opened with a from_type of 2. Each of its three tabs must list
 * a different platform's items, and tapping an item must open the detail screen. The list's
 * contents are read through HomeFragmentTest.ids, which joins the adapter's item ids with commas.
 */
package com.telvinor.hb.ui.activity;

import static com.telvinor.hb.ui.fragment.HomeFragmentTest.ids;
import static org.junit.Assert.*;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.telvinor.hb.AppTest;
import com.telvinor.hb.R;
import com.telvinor.hb.model.ProductModel;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class Pinage19ActivityTest extends AppTest {

    @Test
    public void listsProductsUnder10PerPlatform() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Pinage19Activity.class).putExtra("from_type", 2);
        Pinage19Activity a = start(Pinage19Activity.class, intent);
        RecyclerView list = a.findViewById(R.id.recyclerview_hb);
        TabLayout tabs = a.findViewById(R.id.tabLayout);
        waitFor(() -> ids(list).equals("tb2001,tb2005,tb2008"));
        // The first tab is selected on open, so the tb ids awaited above belong to tab 0.
        assertEquals(0, tabs.getSelectedTabPosition());
        tabs.getTabAt(1).select();
        waitFor(() -> ids(list).equals("pdd3001,pdd3005,pdd3008"));
        tabs.getTabAt(2).select();
        waitFor(() -> ids(list).equals("jd1001,jd1005,jd1008"));

        // Position 1 of the third tab's list holds jd1005, which the detail intent must carry. The
        // detail's from_type is 1, not the 2 this screen was opened with.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent detail = next(a);
        assertEquals(HongBaoDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("jd1005", ((ProductModel.GoodsListBean) detail.getSerializableExtra("good_bean")).getItemId());
        assertEquals(1, detail.getIntExtra("from_type", 0));
    }
}
