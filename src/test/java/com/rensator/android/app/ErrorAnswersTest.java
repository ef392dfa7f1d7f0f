/*
 * Checks how CookieCallBack reports failed HTTP answers: a server refusal, a server error, an
 * unknown path and a non-JSON page from a gateway. Caller records what reaches onFail. Each test
 * enqueues a call and waits until the recorded code leaves zero. It then compares that code, and
 * usually the latest toast, with what the server sent.
 */
package com.rensator.android.app;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.rensator.android.app.activity.DiagnosisReportActivity;
import com.rensator.android.app.http.CommonUtil;
import com.rensator.android.app.http.model.CookieCallBack;
import com.rensator.android.app.http.model.response.BaseResponse;
import com.rensator.android.app.http.model.response.DiagnosisPromotionRes;
import com.rensator.android.app.http.model.response.PostLoanRes;
import com.rensator.android.app.http.model.response.ZmxySignRes;
import com.rensator.android.app.utils.prefs.PrefsHelper;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** J7: CookieCallBack's handling of error answers. */
public class ErrorAnswersTest extends AppTestBase {

    /** Keeps what reached onFail. */
    private static class Caller<T> extends CookieCallBack<T> {
        /**
         * Stays 0 until a callback runs, so the tests use a non-zero value as their "answered"
         * signal; onSuccess writes 200 so an unexpected success also ends the wait and then fails
         * the assertion.
         */
        int code;
        String msg;

        @Override
        public void onSuccess(T response) {
            code = 200;
        }

        @Override
        public void onFail(int errCode, String msg) {
            // Runs the base handling first, so the toast the tests read from ShadowToast is still
            // shown.
            super.onFail(errCode, msg);
            this.code = errCode;
            this.msg = msg;
        }
    }

    @Test
    public void expiredSessionShowsServerMsgAndEmptyReports() throws Exception {
        // An unrecognised token under "cbtk" makes the server treat the session as over.
        PrefsHelper.putString("cbtk", "expired");
        DiagnosisReportActivity screen = Robolectric.buildActivity(DiagnosisReportActivity.class).setup().get();
        // The toast text is the server's own message for the refused session.
        waitUntil(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        // No reports were loaded, so the empty-state layout is visible.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.llEmpty).getVisibility());
    }

    @Test
    public void answers400And500AndOthersReachOnFail() throws Exception {
        Caller<BaseResponse> refused = new Caller<>();
        // Five digits is not a valid phone number, so the server refuses the call with 400 and a
        // message that becomes both msg and the toast.
        CommonUtil.getTask().getSms("12345").enqueue(refused);
        waitUntil(() -> refused.code != 0);
        assertEquals(400, refused.code);
        assertEquals("手机号格式不正确", refused.msg);
        assertEquals("手机号格式不正确", ShadowToast.getTextOfLatestToast());

        // The dictionary path takes a list; an object makes the server fail with 500.
        Caller<PostLoanRes> broken = new Caller<>();
        // postLoan takes a full URL, which lets the call be aimed at a path it was not written
        // for.
        CommonUtil.getTask().postLoan(server.url() + "/rest/config/allow/dictionary",
                new DiagnosisPromotionRes.PostBodyBean()).enqueue(broken);
        waitUntil(() -> broken.code != 0);
        assertEquals(500, broken.code);
        // its text is read from a header whose name is hidden
        assertEquals(broken.msg, ShadowToast.getTextOfLatestToast());

        // An unknown path gives 404; the toast joins the status code and reason phrase with a
        // semicolon, as in "404;Not Found".
        Caller<ZmxySignRes> missing = new Caller<>();
        CommonUtil.getTask().zmxyAuthenticate(server.url() + "/nothing").enqueue(missing);
        waitUntil(() -> missing.code != 0);
        assertEquals(404, missing.code);
        assertEquals("404;Not Found", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void answers400And401WithoutJsonReachOnFail() throws Exception {
        // A gateway in front of the server answers with its own page.
        for (int code : new int[]{400, 401}) {
            // The test reads the gateway's port back from its bound address rather than fixing
            // one.
            HttpServer gateway = answering(0, code, "<html>error</html>");
            Caller<ZmxySignRes> caller = new Caller<>();
            CommonUtil.getTask().zmxyAuthenticate("http://127.0.0.1:" + gateway.getAddress().getPort() + "/").enqueue(caller);
            waitUntil(() -> caller.code != 0);
            // The gateway is stopped before asserting, so a failed assertion does not leave it
            // running into the next loop round.
            gateway.stop(0);
            assertEquals(code, caller.code);
        }
    }
}
