/*
 * Shows a web page in a WebView, taking the URL, title and follow-up parameters from the launching
 * intent. WebViewManage gets the view and progress bar and reports load errors through
 * onClickErrorConfirm, which shows an error panel. Tapping that panel or the toolbar refresh item
 * reloads the page. JsWebChromeClient exposes HostJsScope to page scripts under a bridge name and
 * drives the progress bar. Bus events can close the screen, and a cancelGuide event may first open
 * a credit screen chosen by whether a goodsKey was supplied.
 */
package com.rensator.android.app.activity.credit;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.pedant.SafeWebViewBridge.InjectedChromeClient;

import com.rensator.android.app.BaseActivity;
import com.rensator.android.app.R;
import com.rensator.android.app.activity.service.CreditDetailActivity;
import com.rensator.android.app.activity.service.CreditDiagnosisActivity;
import com.rensator.android.app.event.KeyValuePair;
import com.rensator.android.app.utils.webview.HostJsScope;
import com.rensator.android.app.utils.webview.WebViewManage;

public class WebActivity extends BaseActivity implements
        WebViewManage.WebViewManageListener {
    @BindView(R.id.tvRight)
    TextView tvRight;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.webView)
    WebView webView;
    @BindView(R.id.pbLoad)
    ProgressBar pbLoad;
    @BindView(R.id.ll_error)
    LinearLayout llError;
    @BindView(R.id.tvErrorMsg)
    TextView tvErrorMsg;

    private String url;
    private String goodsKey;
    private String name;
    /**
     * When true, a cancelGuide event only closes this screen and opens no follow-up screen.
     */
    private boolean closeWeb = false;
    private WebViewManage webViewManage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        ButterKnife.bind(this);
        setupToolbar(toolbar);
        tvRight.setBackgroundResource(R.mipmap.ic_update);

        Intent intent = getIntent();
        if (intent != null) {
            url = intent.getStringExtra("url");
            closeWeb = intent.getBooleanExtra("isCloseWeb", false);
            goodsKey = intent.getStringExtra("goodsKey");
            name = intent.getStringExtra("name");
            String title = intent.getStringExtra("title");
            tvTitle.setText(title);
        }

        webViewManage = new WebViewManage(this, webView, pbLoad);
        webViewManage.setListener(this);
        // Page scripts reach HostJsScope through the name given here, and this client's
        // onProgressChanged feeds the progress bar.
        webView.setWebChromeClient(new JsWebChromeClient("WeixinJSBridge",
                HostJsScope.class));
        webView.loadUrl(url);
    }

    @Override
    public void onEvent(Object event) {
        super.onEvent(event);
        if (event instanceof KeyValuePair) {
            KeyValuePair keyValuePair = (KeyValuePair) event;
            // For cancelGuide with closeWeb false, an empty goodsKey opens
            // CreditDiagnosisActivity. Otherwise, for example with goodsKey "k1", it opens
            // CreditDetailActivity with that key and with name as its title. The activity finishes
            // in every cancelGuide case.
            switch (keyValuePair.key) {
                case "onRefreshCert":
                    finish();
                    break;
                case "cancelGuide":
                    if (!closeWeb) {
                        if (TextUtils.isEmpty(goodsKey)) {
                            Intent intent = new Intent(this, CreditDiagnosisActivity.class);
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(this, CreditDetailActivity.class);
                            intent.putExtra("title", name);
                            intent.putExtra("goodsKey", goodsKey);
                            startActivity(intent);
                        }
                    }
                    finish();
                    break;
            }
        }
    }

    /**
     * Back steps through the WebView's history first and closes the screen only when there is no
     * earlier page.
     */
    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Makes the progress bar visible before reloading so the new load's progress is shown.
     */
    public void reloadPage() {
        pbLoad.setVisibility(View.VISIBLE);
        webView.reload();
    }

    /**
     * Called by WebViewManage through the listener; type is ignored, and msg stays in the error
     * panel until the panel is tapped.
     */
    @Override
    public void onClickErrorConfirm(int type, String msg) {
        llError.setVisibility(View.VISIBLE);
        tvErrorMsg.setText(msg);
    }

    @OnClick({R.id.tvRight, R.id.ll_error})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvRight:
                reloadPage();
                break;
            case R.id.ll_error:
                llError.setVisibility(View.GONE);
                reloadPage();
                break;
        }
    }

    public class JsWebChromeClient extends InjectedChromeClient {

        public JsWebChromeClient(String jsName, Class<?> scopeClass) {
            super(jsName, scopeClass);
        }

        /**
         * The alert, prompt and title overrides only delegate, leaving script-bridge handling to
         * InjectedChromeClient.
         */
        @Override
        public boolean onJsAlert(WebView view, String url, String message,
                                 JsResult result) {
            return super.onJsAlert(view, url, message, result);
        }

        /**
         * Each progress value goes to pbLoad before the injected client handles it.
         */
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            pbLoad.setProgress(newProgress);
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public boolean onJsPrompt(WebView view, String url, String message,
                                  String defaultValue, JsPromptResult result) {
            return super.onJsPrompt(view, url, message, defaultValue, result);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }

    }

}
