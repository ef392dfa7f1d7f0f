/*
 * Configures a WebView for an Activity, shows and hides a progress bar around page loads, and
 * reports load errors to a listener. The constructor applies the settings and installs the client,
 * so the WebView is ready before the caller loads any URL. setCookies clears every cookie and, for
 * a non-empty value, sets one login cookie on CommonUtil.DOMAIN before flushing it. setListener
 * must be called before loading, because onReceivedError calls the listener directly.
 */
package com.rensator.android.app.utils.webview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.rensator.android.app.http.CommonUtil;
import com.rensator.android.app.utils.LogUtil;

/**
 * WebView管理
 *
 */
public class WebViewManage {

    public static final String TAG = "YTWebViewManage";
    private Activity activity;
    private WebView webView;
    private String cookie = null;// 所有的cookie
    private ProgressBar progressBar;// 进度条
    private String js;// 调用JSbridge方法参数(只支持传一个json参数)
    private String jsMethod;// 调用JSbridge方法名
    private WebViewManageListener webViewManageListener = null;

    public WebViewManage(Activity activity, WebView webView, ProgressBar progressBar) {
        this.activity = activity;
        this.webView = webView;
        this.progressBar = progressBar;
        initWebSettings();
    }

    /**
     * 初始化WebView设置
     */
    @SuppressLint("SetJavaScriptEnabled")
    @SuppressWarnings({"deprecation"})
    private void initWebSettings() {
        WebSettings webSettings = webView.getSettings();
        webSettings.setDomStorageEnabled(true);// webView使用localStorage
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setNeedInitialFocus(false);
        // LOAD_NO_CACHE sends every load to the network and ignores cached copies.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // 设置访问权限
        webSettings.setAllowFileAccess(true);
        webSettings.setAllowContentAccess(true);
        webSettings.setBlockNetworkImage(false);// 允许加载网络图片
        // On API 16 and later, pages loaded from file URLs are denied access to other files and
        // other origins, while plain file access stays enabled.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            webSettings.setAllowFileAccessFromFileURLs(false);
            webSettings.setAllowUniversalAccessFromFileURLs(false);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        // 取消滚动条
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_INSET);
        webView.requestFocusFromTouch();
        webView.setFocusable(true);
        webView.setLongClickable(true);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Compatibility mode lets an HTTPS page load some insecure subresources on API 21 and
            // later.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // 设置webViewClient，防止打开底部浏览器
        webView.setWebViewClient(webViewClient);

    }

    /**
     * 移除不安全的接口
     */
    @SuppressLint("NewApi")
    private void removeUnSafeJavascriptInterface() {
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");
    }

    private WebViewClient webViewClient = new WebViewClient() {
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Any certificate error cancels the load instead of proceeding.
            handler.cancel();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            LogUtil.log(TAG, "shouldInterceptRequest----[%s]", url);
            // Returning false lets this WebView load every clicked URL itself instead of handing
            // it to another app.
            return false;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Shown when each page starts and hidden in onPageFinished; progressBar must be
            // non-null, because both callbacks use it without a check.
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            LogUtil.log(TAG, "onPageFinished--url--" + url);
            super.onPageFinished(view, url);
            progressBar.setVisibility(View.GONE);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Only authentication, proxy authentication and timeout get message text; bad URL,
            // connect, host lookup and unlisted codes pass an empty message along with the code.
            String errorMsg = "";
            switch (errorCode) {
                case WebViewClient.ERROR_AUTHENTICATION:// 用户认证失败
                    errorMsg = "用户认证失败";
                    break;
                case WebViewClient.ERROR_BAD_URL:// URL错误
                    errorMsg = "";
                    break;
                case WebViewClient.ERROR_CONNECT:// 连接失败
                    errorMsg = "";
                    break;
                case WebViewClient.ERROR_HOST_LOOKUP:// 无法找到服务器
                    errorMsg = "";
                    break;
                case WebViewClient.ERROR_PROXY_AUTHENTICATION:// 用户代理验证失败
                    errorMsg = "用户代理验证失败";
                    break;
                case WebViewClient.ERROR_TIMEOUT:// 网络连接超时
                    errorMsg = "网络连接超时";
                    break;
                default:
                    break;
            }

            // Called for every reported load error and needs a listener from setListener, since
            // there is no null check.
            webViewManageListener.onClickErrorConfirm(errorCode, errorMsg);
        }
    };

    /**
     * WebView管理接口回调
     *
     */
    public interface WebViewManageListener {
        /**
         * WebView加载错误
         */
        void onClickErrorConfirm(int errorCode, String errorMsg);
    }

    /**
     * 设置WebView管理接口回调
     *
     * @param webViewManageListener
     */
    public void setListener(WebViewManageListener webViewManageListener) {
        // Replaces any earlier listener; only one is held.
        this.webViewManageListener = webViewManageListener;
    }

    /**
     * 设置cookie
     */
    public void setCookies(String cookie) {
        // removeCookie wipes all cookies before the new value is stored, so after a non-empty call
        // only the login cookie from this call remains.
        removeCookie();
        this.cookie = cookie;
        syncCookies(cookie);
    }

    /**
     * 同步cookies
     */
    @SuppressWarnings("deprecation")
    private void syncCookies(String cookie) {
        CookieManager cookieManager = CookieManager.getInstance();// 获取cookie管理类
        // An empty or null value clears all cookies and session cookies instead of setting one,
        // using the API 21 calls, or their deprecated forms below that.
        if (TextUtils.isEmpty(cookie)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Removes all cookies.
                cookieManager.removeAllCookies(null);
                // Removes the session cookie.
                cookieManager.removeSessionCookies(null);
                cookieManager.flush();
            } else {
                cookieManager.removeAllCookie();
                cookieManager.removeSessionCookie();
                CookieSyncManager.getInstance().sync();
            }
            return;
        }

        // The value is written as "zr_login_openid=" plus the cookie, so "abc" becomes
        // zr_login_openid=abc on CommonUtil.DOMAIN.
        cookieManager.setCookie(CommonUtil.DOMAIN, "zr_login_openid=" + cookie);// 设置cookie
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On API 21 and later flush persists the cookie; below that a CookieSyncManager must
            // be created before getInstance is called to sync.
            cookieManager.flush();
        } else {
            CookieSyncManager.createInstance(activity);// 更新cookie
            CookieSyncManager.getInstance().sync();
        }
    }

    /**
     * 删除cookie
     */
    @SuppressWarnings("deprecation")
    private void removeCookie() {
        // createInstance comes first because CookieSyncManager.getInstance throws if no instance
        // has been created yet.
        CookieSyncManager.createInstance(activity);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookie();
        CookieSyncManager.getInstance().sync();
    }

    /**
     * 设置调用JSbridge方法名
     */
    public void setJsMethod(String jsMethod) {
        this.jsMethod = jsMethod;
    }

    /**
     * 设置调用JSbridge方法参数(只支持传一个json参数)
     */
    public void setJs(String js) {
        this.js = js;
    }
}
