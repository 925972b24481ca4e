/*
 * Checks that the search screen opened with from_type 1 selects that platform's tab (position 2)
 * and lists its products. It also checks that a keyword search stays in force while switching
 * tabs, each tab then listing only its own match. Waits compare the comma-joined row ids that
 * HomeFragmentTest.ids builds from the list.
 */
package com.telvinor.hb.ui.activity;

import static com.telvinor.hb.ui.fragment.HomeFragmentTest.ids;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.telvinor.hb.AppTest;
import com.telvinor.hb.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class HongbaoSearchActivityTest extends AppTest {

    @Test
    public void keywordSearchesThePickedPlatform() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HongbaoSearchActivity.class).putExtra("from_type", 1);
        HongbaoSearchActivity a = start(HongbaoSearchActivity.class, intent);
        RecyclerView list = a.findViewById(R.id.recyclerview_hb);
        TabLayout tabs = a.findViewById(R.id.tabLayout);
        // opened from 京东: its tab, all its products
        waitFor(() -> tabs.getSelectedTabPosition() == 2 && ids(list).startsWith("jd1001,jd1002,"));

        EditText keyword = a.findViewById(R.id.tv_home_search);
        // The padded keyword must give the same single match as the bare word.
        keyword.setText(" 抽纸 ");
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> ids(list).equals("jd1002"));
        // Tabs 0 and 1 hold the other two platforms; selecting them reruns the same keyword
        // without typing it again.
        tabs.getTabAt(0).select();
        waitFor(() -> ids(list).equals("tb2002"));
        tabs.getTabAt(1).select();
        waitFor(() -> ids(list).equals("pdd3002"));
    }
}
