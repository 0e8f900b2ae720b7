/*
 * Loads the page named by the "url" extra into a WebView with JavaScript and DOM storage turned
 * on. The page can reach a JavaScriptLocalObj under the name "android", and its title is copied
 * into the activity title. The back action steps back through the WebView's history before it
 * closes the page.
 */
package com.raldera.okhelpyou.ui.web;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import com.raldera.okhelpyou.R;
import com.raldera.okhelpyou.ui.BaseActivity;
import com.raldera.okhelpyou.ui.web.javascript.JavaScriptLocalObj;

/**
 * 网页，打开 "url" 传入的地址
 */
public class WebActivity extends BaseActivity {

    @BindView(R.id.webView)
    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        initial();
    }

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    @Override
    public void initView() {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // The page calls back through the "android" object: pageFinish, updateUserInfo, jumpAppPage.
        webView.addJavascriptInterface(new JavaScriptLocalObj(activity, this), "android");
        // A plain WebViewClient keeps followed links inside this WebView instead of passing them
        // to an external browser.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                setTitle(title);
            }
        });
    }

    @Override
    public void initData() {
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    /**
     * 返回时先退回网页的上一页
     */
    @Override
    public void leftClick() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed here so that its page and script interface are released along
        // with the activity.
        webView.destroy();
        super.onDestroy();
    }
}
