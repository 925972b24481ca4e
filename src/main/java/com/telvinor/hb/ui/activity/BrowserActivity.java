/*
 * Shows a page in a WebView from the web_url and web_title intent extras, with all setup done in
 * initView. web_url is loaded as an address when it starts with "http" and is otherwise rendered
 * as HTML text. The title bar uses web_title, or the page's own title when that extra is empty.
 * Loading stops on any SSL certificate error.
 */
package com.telvinor.hb.ui.activity;

import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.telvinor.hb.R;
import com.telvinor.hb.base.BaseActivity;

public class BrowserActivity extends BaseActivity {

    private WebView webview;
    private String web_url;
    private String web_title;


    @Override
    protected int getContentView() {
        return R.layout.activity_browser;
    }

    @Override
    protected void initView() {
        webview = findViewById(R.id.webview);

        web_url = getIntent().getStringExtra("web_url");
        web_title = getIntent().getStringExtra("web_title");
        if (!TextUtils.isEmpty(web_title)) {
            initTitle(R.mipmap.ic_back3, "返回", web_title, null, 0);
            setTitleBar();
        } else {
            // Set only when no title was passed, so a supplied title is never overwritten by the
            // page title; null page titles are skipped.
            webview.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onReceivedTitle(WebView view, String title) {
                    if (null != title) {
                        initTitle(R.mipmap.ic_back3, "返回", title, null, 0);
                        setTitleBar();
                    }
                }
            });
        }

        WebSettings settings = webview.getSettings();
        if (null != settings) {
            // Images load automatically from KitKat on; older versions turn it off.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                settings.setLoadsImagesAutomatically(true);
            } else {
                settings.setLoadsImagesAutomatically(false);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // On Lollipop and later, HTTP resources inside an HTTPS page are blocked.
                settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
            }

            settings.setCacheMode(WebSettings.LOAD_NO_CACHE);//不使用缓存
            settings.setDomStorageEnabled(true);
            settings.setJavaScriptEnabled(true);//Boolean 是否支持 javascript
            settings.setDefaultTextEncodingName("UTF-8");
            settings.setJavaScriptCanOpenWindowsAutomatically(true);//设置 JavaScript可否打开窗口

            // The custom client is installed only when settings is non-null.
            webview.setWebViewClient(new MyWebViewClient());
            settings.setSupportZoom(true);//支持缩放
        }
        if (!TextUtils.isEmpty(web_url)) {
            // "https" addresses also match this prefix. Any other text, such as "<p>hi</p>", is
            // shown as HTML with no base URL, and an empty web_url loads nothing.
            if (web_url.startsWith("http")) {
                webview.loadUrl(web_url);
            } else {
                webview.loadDataWithBaseURL(null, web_url, "text/html", "utf-8", null);
            }
        }
    }

    @Override
    protected void initData() {

    }

    private class MyWebViewClient extends WebViewClient {

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            //证书无效时不继续加载
            handler.cancel();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }
    }
}
