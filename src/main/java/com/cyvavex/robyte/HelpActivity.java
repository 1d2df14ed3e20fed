package com.cyvavex.robyte;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Help screen that shows the page of url() in a WebView.
 */
public abstract class HelpActivity extends Activity {

    /**
     * Subclasses supply the page. It is loaded once, in onCreate, each time the activity is
     * created.
     */
    protected abstract String url();

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        WebView webView = new WebView(this);
        // Links open in this view rather than in a browser.
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        webView.loadUrl(url());
    }
}
