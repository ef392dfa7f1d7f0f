/*
 * Tests buying the AI diagnosis from the home screen. Each test seeds a user with UserSeeds, and
 * adds cards where paying is reached. payServiceIs hands the pay service's binder to the
 * application, tapBuy waits for the profile and goods before tapping the diagnosis, and payDialog
 * waits for the pay fragment's view. Outcomes are checked through the latest dialog or alert, the
 * next started intent, and the home screen reopened once the stored order is marked paid.
 */
package com.rensator.android.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.rensator.android.app.activity.credit.NCertsActivity;
import com.rensator.android.app.activity.service.BankCardListActivity;
import com.rensator.android.app.activity.service.PersonBindCardActivity;
import com.rensator.android.app.utils.prefs.PrefsHelper;
import com.google.gson.JsonObject;
import com.yintong.secure.service.PayService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.Map;

/** J10: buying a priced diagnosis from the home screen and paying through the pay service. */
public class PayJobTest extends AppTestBase {

    /** A test-only pay service that answers paid. */
    public static class PaidPayService extends PayService {
        @Override
        protected String answer(String orderInfo) {
            // Answers with the same success code for any order info, so the app follows its paid
            // path.
            return "{\"ret_code\":\"0000\",\"ret_msg\":\"交易成功\"}";
        }
    }

    /** Robolectric binds no service itself: the pay service's binder is handed to it here. */
    private static void payServiceIs(PayService service) {
        // Any bindService for the PayService component gets this binder, from onBind(null),
        // instead of starting a service.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), PayService.class), service.onBind(null));
    }

    /** Starts home with the user's profile loaded and taps the AI diagnosis's buy button. */
    private static MainActivity tapBuy() throws Exception {
        MainActivity main = HomeJobsTest.startMain();
        // A non-empty CardNo shows that the profile has loaded, and three children show that the
        // goods list has filled. Row 1 holds the diagnosis.
        waitUntil(() -> !PrefsHelper.getString("CardNo").isEmpty()
                && HomeJobsTest.goods(main).getChildCount() == 3);
        HomeJobsTest.row(main, 1).findViewById(R.id.flDiagnosis).performClick();
        return main;
    }

    private static View payDialog(MainActivity main) throws Exception {
        // Waits for both the fragment and its view, because the fragment can be found before its
        // view exists.
        waitUntil(() -> main.getFragmentManager().findFragmentByTag("lianlianPay") != null
                && main.getFragmentManager().findFragmentByTag("lianlianPay").getView() != null);
        return main.getFragmentManager().findFragmentByTag("lianlianPay").getView();
    }

    @Test
    public void buyingPaysWithTheChosenCardAndShowsTheUnpaidAnswer() throws Exception {
        // The base PayService's answer leads to the unpaid status 9999 asserted below.
        payServiceIs(new PayService());
        UserSeeds.withProfile("13700000001", "2000-5000元");
        UserSeeds.addCard("工商银行", "6222020000001111");
        UserSeeds.addCard("农业银行", "6228480000002222");
        MainActivity main = tapBuy();
        View pay = payDialog(main);
        assertEquals("AI诊断服务", HomeJobsTest.text(pay, R.id.tvServiceName));
        assertEquals("￥19.90", HomeJobsTest.text(pay, R.id.tvAmount));
        // The first card added is the default. It shows as the bank, the card type and the last
        // four digits.
        assertEquals("工商银行(储蓄卡)1111", HomeJobsTest.text(pay, R.id.tvBank));

        pay.findViewById(R.id.rlBank).performClick();
        // The card list is started for a result. The test builds it, picks the second card and
        // passes its result intent back to home by hand.
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(BankCardListActivity.class.getName(), pick.getComponent().getClassName());
        BankCardListActivity cards = Robolectric.buildActivity(BankCardListActivity.class, pick).setup().get();
        ListView list = (ListView) cards.findViewById(R.id.lvBankCard);
        waitUntil(() -> list.getChildCount() == 2);
        list.performItemClick(list.getChildAt(1), 1, list.getItemIdAtPosition(1));
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, shadowOf(cards).getResultIntent());
        assertEquals("农业银行(储蓄卡)2222", HomeJobsTest.text(pay, R.id.tvBank));

        pay.findViewById(R.id.btnCommit).performClick();
        // Waits for an alert whose message carries the status code, not just any alert.
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()).contains("交易状态码"));
        AlertDialog answer = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("支付未完成，交易状态码:9999", shadowOf(answer).getMessage().toString());
    }

    @Test
    public void userWithoutCardIsSentToBindOne() throws Exception {
        UserSeeds.withProfile("13700000002", "2000-5000元");
        MainActivity main = tapBuy();
        // A user without a card is sent to bind one instead of seeing the pay dialog.
        waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals(PersonBindCardActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void paidAnswerShowsSuccessThenOpensTheChecklist() throws Exception {
        payServiceIs(new PaidPayService());
        UserSeeds.withProfile("13700000003", "2000-5000元");
        UserSeeds.addCard("工商银行", "6222020000003333");
        MainActivity main = tapBuy();
        payDialog(main).findViewById(R.id.btnCommit).performClick();
        waitUntil(() -> {
            // Idles inside the condition, so each poll also runs the main looper until a showing
            // dialog with a confirm button appears.
            idleFor(100);
            Dialog latest = ShadowDialog.getLatestDialog();
            View ok = latest == null ? null : latest.findViewById(R.id.btnCommit);
            return ok != null && latest.isShowing() && "确定".equals(((TextView) ok).getText().toString());
        });
        ShadowDialog.getLatestDialog().findViewById(R.id.btnCommit).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(NCertsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("AnalysisBasic", next.getStringExtra("goodsKey"));
        // Confirming dismisses the success dialog as it opens the checklist.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // The channel's notice of payment, which the server stand-in never gets, is set here.
        Object user = ReflectionHelpers.<Map<String, Object>>getField(server, "users").get("13700000003");
        // Every stored order whose ref equals the user's ref is marked Paid.
        for (JsonObject order : ReflectionHelpers.<List<JsonObject>>getField(server, "orders")) {
            if (order.get("ref").getAsString().equals(ReflectionHelpers.getField(user, "ref"))) {
                order.addProperty("status", "Paid");
            }
        }
        MainActivity again = HomeJobsTest.startMain();
        // After the order is paid, the reopened home screen shows the diagnosis as bought, with a
        // button to go to it.
        HomeJobsTest.waitGoods(again, 3);
        View bought = HomeJobsTest.row(again, 1);
        assertEquals("AI诊断服务", HomeJobsTest.text(bought, R.id.tvDiagnosisType));
        assertEquals("前往诊断", HomeJobsTest.text(bought, R.id.tvDiagnosis));
    }
}
