/*
 * Tests WebActivity in Robolectric: it loads the URL and shows the title from its intent, and
 * reloads on the right button and on a tap on the error overlay. It injects the WeixinJSBridge
 * script once page progress is past the threshold and runs bridge calls made through a prompt, as
 * the page would make them. onRefreshCert closes the activity, and cancelGuide opens
 * CreditDetailActivity with the goods extras and then closes it.
 */
package com.rensator.android.app;

import static com.rensator.android.app.CertJobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.rensator.android.app.activity.credit.WebActivity;
import com.rensator.android.app.activity.service.CreditDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** J23 web page: WebActivity with its JS bridge ("WeixinJSBridge" over HostJsScope). */
public class WebJobTest extends AppTestBase {

    @Test
    public void pageLoadsReloadsShowsItsErrorAndClosesOnRefreshCert() {
        String url = server.url() + "/#/credit/guide";
        WebActivity web = Robolectric.buildActivity(WebActivity.class,
                new Intent().putExtra("url", url).putExtra("title", "信用引导")).setup().get();
        WebView view = web.findViewById(R.id.webView);
        assertEquals(url, shadowOf(view).getLastLoadedUrl());
        assertEquals("信用引导", text(web, R.id.tvTitle));

        // tvRight reloads the page, which gives the first reload after the initial load.
        web.findViewById(R.id.tvRight).performClick();
        assertEquals(1, shadowOf(view).getReloadInvocations());

        // Calls the client's error callback directly with a timeout code to check the overlay and
        // the message shown for that code.
        shadowOf(view).getWebViewClient().onReceivedError(view, WebViewClient.ERROR_TIMEOUT, "timeout", url);
        assertEquals(View.VISIBLE, web.findViewById(R.id.ll_error).getVisibility());
        assertEquals("网络连接超时", text(web, R.id.tvErrorMsg));
        shadowOf(Looper.getMainLooper()).idle(); // a later tap: ButterKnife drops taps within one frame
        web.findViewById(R.id.ll_error).performClick();
        assertEquals(View.GONE, web.findViewById(R.id.ll_error).getVisibility());
        // The tap hides the overlay and reloads again, which makes the second reload.
        assertEquals(2, shadowOf(view).getReloadInvocations());

        // A progress of 60 is past the injected client's 25% threshold, so the bridge script is
        // evaluated into the page.
        shadowOf(view).getWebChromeClient().onProgressChanged(view, 60);
        assertTrue(shadowOf(view).getLastEvaluatedJavascript().contains("window.WeixinJSBridge={"));
        callFromPage(view, "onRefreshCert");
        assertTrue(web.isFinishing());
    }

    @Test
    public void cancelGuideFromThePageOpensTheGoodsDetail() {
        WebActivity web = Robolectric.buildActivity(WebActivity.class, new Intent()
                .putExtra("url", server.url() + "/#/credit/guide").putExtra("goodsKey", "AnalysisBasic")
                .putExtra("name", "AI诊断服务")).setup().get();
        callFromPage(web.findViewById(R.id.webView), "cancelGuide");
        Intent next = shadowOf(web).getNextStartedActivity();
        assertEquals(CreditDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("AnalysisBasic", next.getStringExtra("goodsKey"));
        // The activity's name extra reaches the detail screen under the key title.
        assertEquals("AI诊断服务", next.getStringExtra("title"));
        assertTrue(web.isFinishing());
    }

    /** What the injected bridge does when the page calls WeixinJSBridge.method(): a prompt. */
    private static void callFromPage(WebView view, String method) {
        // The result's listener ignores the answer; the test checks only that onJsPrompt returns
        // true, which means it handled the prompt.
        JsPromptResult result = new JsPromptResult(r -> { });
        // The default value must equal the bridge name, or the client passes the prompt on to the
        // page. The message has the JSON form the injected script sends: the method name and an
        // empty args array.
        assertTrue(shadowOf(view).getWebChromeClient().onJsPrompt(view, "",
                "{\"method\":\"" + method + "\",\"args\":[]}", "WeixinJSBridge", result));
    }
}
