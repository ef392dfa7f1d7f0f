package com.rensator.android.app.utils.webview;

import android.webkit.WebView;

import com.rensator.android.app.event.KeyValuePair;

import org.greenrobot.eventbus.EventBus;

/**
 * Methods the web pages call through the JS bridge (WebActivity's "WeixinJSBridge"). Each posts
 * the KeyValuePair event that WebActivity handles.
 */
public class HostJsScope {

    /**
     * The page's guide was closed: WebActivity goes on to diagnosis or the goods detail.
     */
    public static void cancelGuide(WebView webView) {
        EventBus.getDefault().post(new KeyValuePair("cancelGuide", ""));
    }

    /**
     * A certification was completed on the page: the cert lists refresh and WebActivity closes.
     */
    public static void onRefreshCert(WebView webView) {
        EventBus.getDefault().post(new KeyValuePair("onRefreshCert", ""));
    }
}
