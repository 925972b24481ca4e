/*
 * Checks how BrowserActivity treats web_url. An http address is loaded as a URL, with the title
 * taken from web_title. Any other text is loaded as HTML data, with the title taken from the page.
 */
package com.telvinor.hb.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.telvinor.hb.AppTest;
import com.telvinor.hb.R;
import com.telvinor.hb.ui.activity.BrowserActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class BrowserActivityTest extends AppTest {

    private static BrowserActivity open(String title, String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BrowserActivity.class);
        intent.putExtra("web_title", title);
        intent.putExtra("web_url", url);
        return start(BrowserActivity.class, intent);
    }

    @Test
    public void httpUrlIsLoadedWithTitleFromExtra() {
        BrowserActivity browser = open("隐私政策", "http://api.example/index/index/agreement.html");
        WebView web = browser.findViewById(R.id.webview);
        assertEquals("http://api.example/index/index/agreement.html", shadowOf(web).getLastLoadedUrl());
        assertEquals("隐私政策", ((TextView) browser.findViewById(R.id.tv_title_content)).getText().toString());
        // Loaded pages refuse mixed content.
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, web.getSettings().getMixedContentMode());
    }

    @Test
    public void otherTextIsShownAsHtmlWithTitleFromPage() {
        // A null title leaves the title bar to the page's own title.
        BrowserActivity browser = open(null, "<p>活动规则</p>");
        WebView web = browser.findViewById(R.id.webview);
        // Text that is not a URL triggers no URL load; it goes to loadDataWithBaseURL unchanged.
        assertNull(shadowOf(web).getLastLoadedUrl());
        assertEquals("<p>活动规则</p>", shadowOf(web).getLastLoadDataWithBaseURL().data);

        // Simulates the page reporting its title through the WebChromeClient that the activity
        // installed.
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, "规则");
        assertEquals("规则", ((TextView) browser.findViewById(R.id.tv_title_content)).getText().toString());
    }
}
