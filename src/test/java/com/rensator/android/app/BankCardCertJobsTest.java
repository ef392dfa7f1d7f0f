/*
 * Covers the good-reliability and bank-card cert screens against the test server. Each test logs
 * in a different phone, saves a card through the API, opens the screen, checks the prefilled
 * fields and steps the commit button through its validation toasts. The last test works the
 * province wheel dialog with synthetic touch events.
 */
package com.rensator.android.app;

import static com.rensator.android.app.CertJobsTest.text;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.rensator.android.app.activity.credit.GoodReliabilityActivity;
import com.rensator.android.app.activity.credit.NDiagnosisBindCardActivity;
import com.rensator.android.app.http.CommonUtil;
import com.rensator.android.app.http.model.request.BankCardParam;
import com.rensator.android.app.http.model.response.AllCertRes;
import com.rensator.android.app.spinnerwheel.AbstractWheel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * J19 good-reliability and J20 bank-card certs on a saved card. Both accept only a masked phone
 * ("139****5678"), as the server shows a card's phone: RegexUtils' mobile pattern is hidden (empty),
 * so a full number never passes. The province picker's joiner is hidden too, so a picked province
 * has no city.
 */
public class BankCardCertJobsTest extends AppTestBase {
    /**
     * Nineteen digits; the number typed at the second card entry below differs only in its last
     * digit and is rejected.
     */
    private static final String CARD = "6222020200112233446";

    @Test
    public void goodReliabilityCertOnTheSavedCard() throws Exception {
        // The server is started once per class, so a separate phone per test keeps each test's
        // saved card apart from the others.
        login("13800190001");
        saveCard();
        GoodReliabilityActivity cert = Robolectric.buildActivity(GoodReliabilityActivity.class).setup().get();
        waitUntil(() -> "北京-朝阳区".equals(text(cert, R.id.tvOpenCity)));
        assertEquals("中国银行", text(cert, R.id.tvOpenBank));
        // The 19 digits are shown in groups of four: 4 + 4 + 4 + 4 + 3.
        assertEquals("6222 0202 0011 2233 446", text(cert, R.id.cetCardNo));
        assertEquals("139****5678", text(cert, R.id.cetPhone));

        // A full number fails the phone check.
        type(cert, R.id.cetPhone, "13912345678");
        cert.findViewById(R.id.btnCommit).performClick();
        assertEquals("手机号不正确", ShadowToast.getTextOfLatestToast());
        type(cert, R.id.cetPhone, "139****5678");
        type(cert, R.id.cetCardNo, "6222020200112233445");
        cert.findViewById(R.id.btnCommit).performClick();
        assertEquals("银行卡填写不正确", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, cert.findViewById(R.id.tvCardNoTip).getVisibility());
        type(cert, R.id.cetCardNo, CARD);
        cert.findViewById(R.id.btnCommit).performClick(); // postGoodReliability
        waitUntil(cert::isFinishing);
        assertEquals("认证成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bankCardCertIsPrefilledForItsCertKeyAndSubmitted() throws Exception {
        login("13800200001");
        saveCard();
        // certKey chooses the cert to prefill and submit; goodsKey is the product whose diagnosis
        // is read back at the end.
        NDiagnosisBindCardActivity cert = Robolectric.buildActivity(NDiagnosisBindCardActivity.class,
                new Intent().putExtra("certKey", "CertBankCard360One").putExtra("goodsKey", "AnalysisSenior")).setup().get();
        waitUntil(() -> "6222 0202 0011 2233 446".equals(text(cert, R.id.cetCardNo)));
        assertEquals("北京-朝阳区", text(cert, R.id.tvOpenCity));
        assertEquals("中国银行", text(cert, R.id.tvOpenBank));

        // The box starts ticked: this click unticks it and the later one ticks it again.
        cert.findViewById(R.id.cbAgree).performClick();
        cert.findViewById(R.id.btnCommit).performClick();
        assertEquals("请同意信用服务与隐私协议", ShadowToast.getTextOfLatestToast());
        cert.findViewById(R.id.cbAgree).performClick();
        cert.findViewById(R.id.btnCommit).performClick(); // certBankCard
        waitUntil(cert::isFinishing);
        // If the list has no entry for this key, the loop asserts nothing.
        for (AllCertRes.CertsBean c : CommonUtil.getTask().getDiagnosis("AnalysisSenior", "android").execute().body()) {
            if ("CertBankCard360One".equals(c.getCertKey())) {
                assertEquals("success", c.getStatus());
            }
        }
    }

    @Test
    public void aProvinceWithoutCityDoesNotCrashTheBankCardCert() throws Exception {
        login("13800200002");
        // needLoad set to false opens the screen without a prefill.
        NDiagnosisBindCardActivity cert = Robolectric.buildActivity(NDiagnosisBindCardActivity.class,
                new Intent().putExtra("certKey", "CertBankCard360Two").putExtra("needLoad", false)).setup().get();
        cert.findViewById(R.id.llOpenCity).performClick();
        // The left wheel is the province wheel.
        pickFromWheels(R.id.left);
        assertEquals("天津和平区", text(cert, R.id.tvOpenCity));
        cert.findViewById(R.id.btnCommit).performClick();
        // With no city chosen, commit is refused.
        assertEquals("请选择开户省市", ShadowToast.getTextOfLatestToast());
    }

    /** A card saved earlier (its own screen is held up by the same phone check). */
    private static void saveCard() throws Exception {
        BankCardParam card = new BankCardParam();
        card.setBankCardNo(CARD);
        card.setBankName("中国银行");
        card.setProvince("北京");
        card.setCity("朝阳区");
        // The full number is saved here; the screens show it back masked.
        card.setReservePhone("13912345678");
        assertEquals(200, CommonUtil.getTask().addBankCard(card).execute().code());
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Nudges the wheel dialog's wheel there and back (confirm waits for a scroll to end), lets it
     * settle on its first shown item and confirms.
     */
    static void pickFromWheels(int wheelId) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        AbstractWheel wheel = dialog.findViewById(wheelId);
        // All events share down time t, and each event time steps forward from it.
        long t = SystemClock.uptimeMillis();
        int slop = android.view.ViewConfiguration.get(wheel.getContext()).getScaledTouchSlop();
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 100, 0));
        // Moving one pixel past the touch slop makes the wheel treat the gesture as a scroll; the
        // next move returns to the start, so the net offset is zero.
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 10, 100 - slop - 1, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_MOVE, 10, 100, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 10, 100, 0));
        // Runs the looper clock for 1.5 s so the wheel can finish scrolling before confirm is
        // clicked.
        idleFor(1500);
        dialog.findViewById(R.id.confirm).performClick();
    }
}
