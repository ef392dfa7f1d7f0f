/*
 * These tests cover the diagnosis-report list reached from the home screen and the paged
 * purchase-record list, both against the inherited test server. Data is prepared in two ways:
 * through UserSeeds, or by executing createOrder calls synchronously for the signed-in user before
 * the screen is built. Screens are built with Robolectric and checked row by row. Started
 * activities are read back through the shadow to confirm each navigation and its extras. The drag
 * helper makes a slow touch gesture, so the list's scroll listener sees the user stop at a
 * position without a fling.
 */
package com.rensator.android.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.rensator.android.app.activity.DiagnosisReportActivity;
import com.rensator.android.app.activity.credit.WebActivity;
import com.rensator.android.app.activity.more.PurchaseRecordsActivity;
import com.rensator.android.app.activity.service.CreditDetailActivity;
import com.rensator.android.app.http.CommonUtil;

import org.junit.Test;
import org.robolectric.Robolectric;

/** J12 diagnosis reports and J13 purchase records. */
public class RecordsJobsTest extends AppTestBase {

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Drags the list up a little, as a finger does, and lets go without a fling. */
    private static void drag(View list) {
        // The finger goes down at y=200, moves up 20px after 500ms, and lifts at the same point
        // 500ms later. With zero velocity on release, the list settles where it was dragged.
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 200, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 500, MotionEvent.ACTION_MOVE, 50, 180, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 1000, MotionEvent.ACTION_UP, 50, 180, 0));
    }

    @Test
    public void reportOpensFromHomeInTheWebScreen() throws Exception {
        // The seeded profile and free diagnosis give the report list the single row checked below.
        UserSeeds.withProfile("13600000001", "2000-5000元");
        UserSeeds.submitFree(server, 11);
        MainActivity main = HomeJobsTest.startMain();
        // The title bar's right button opens the report list for a signed-in user. The next test
        // shows it opening login otherwise.
        main.findViewById(R.id.tvRight).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(DiagnosisReportActivity.class.getName(), open.getComponent().getClassName());

        // The activity is built from the same intent the home screen started, so its extras match
        // a real launch.
        DiagnosisReportActivity reports = Robolectric.buildActivity(DiagnosisReportActivity.class, open).setup().get();
        ListView list = (ListView) reports.findViewById(R.id.lvReport);
        waitUntil(() -> list.getChildCount() == 1);
        View row = list.getChildAt(0);
        assertEquals("免费AI诊断报告", text(row, R.id.tvReportName));
        assertTrue(row.findViewById(R.id.btnExamine).isEnabled());
        row.findViewById(R.id.btnExamine).performClick();
        Intent web = shadowOf(reports).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("免费AI诊断报告", web.getStringExtra("title"));
        // Only the prefix is fixed, because the report URL goes on past the route.
        assertTrue(web.getStringExtra("url").startsWith(server.url() + "/#/report/AnalysisFree"));
    }

    @Test
    public void reportsNeedLoginAndShowTheEmptyViewWhenNone() throws Exception {
        // No login has happened yet, so the tap is sent to the login screen.
        MainActivity main = HomeJobsTest.startMain();
        main.findViewById(R.id.tvRight).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        login("13600000002");
        DiagnosisReportActivity reports = Robolectric.buildActivity(DiagnosisReportActivity.class).setup().get();
        // With no reports, the empty view is shown and the refresh layout holding the list is
        // hidden.
        waitUntil(() -> reports.findViewById(R.id.llEmpty).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, reports.findViewById(R.id.srfLayout).getVisibility());
    }

    @Test
    public void purchaseRecordsShowEachOrdersStatusAndOpenItsDetail() throws Exception {
        login("13600000003");
        CommonUtil.getTask().createOrder("AnalysisBasic").execute();
        CommonUtil.getTask().createOrder("AnalysisBasic").execute(); // closes the first, unpaid
        CommonUtil.getTask().createOrder("AnalysisFree").execute();
        PurchaseRecordsActivity records = Robolectric.buildActivity(PurchaseRecordsActivity.class).setup().get();
        ListView list = (ListView) records.findViewById(R.id.lvPurchaseRecords);
        // Three laid-out children means all three orders are visible.
        waitUntil(() -> list.getAdapter() != null && list.getChildCount() >= 3);
        // The list is newest first. The free order shows as paid, the second basic order waits for
        // payment, and the first basic order is closed.
        assertEquals(4, list.getCount()); // three orders and the footer
        assertEquals("免费AI诊断", text(list.getChildAt(0), R.id.tvServiceName));
        assertEquals("已支付", text(list.getChildAt(0), R.id.btnPay));
        assertFalse(list.getChildAt(0).findViewById(R.id.btnPay).isEnabled());
        assertEquals("19.9元", text(list.getChildAt(1), R.id.tvPrice));
        assertEquals("去付款", text(list.getChildAt(1), R.id.btnPay));
        assertEquals("已关闭", text(list.getChildAt(2), R.id.btnPay));

        list.getChildAt(1).findViewById(R.id.btnPay).performClick();
        // Idling runs any work the pay button posts, so the started activity can be read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent detail = shadowOf(records).getNextStartedActivity();
        assertEquals(CreditDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("AI诊断服务", detail.getStringExtra("title"));
        // The detail screen is opened for the order's goods, with that goods' display title.
        assertEquals("AnalysisBasic", detail.getStringExtra("goodsKey"));
    }

    @Test
    public void purchaseRecordsPageAtTheFooterAndOfferBuyingWhenNone() throws Exception {
        login("13600000004");
        // Twelve orders with a page size of ten give a first page of 10 rows plus the footer (11),
        // then a second page of 2 (13).
        for (int i = 0; i < 12; i++) {
            CommonUtil.getTask().createOrder("AnalysisSenior").execute();
        }
        PurchaseRecordsActivity records = Robolectric.buildActivity(PurchaseRecordsActivity.class).setup().get();
        ListView list = (ListView) records.findViewById(R.id.lvPurchaseRecords);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 11); // ten and the footer
        // Scrolling to the footer triggers the next-page request, and idling lets the scroll
        // finish.
        list.smoothScrollToPosition(list.getCount() - 1);
        idleFor(3000);
        waitUntil(() -> list.getAdapter().getCount() == 13);
        TextView tip = (TextView) records.findViewById(R.id.tvTip);
        // Once every order has arrived, the footer's tip reports the end.
        assertEquals("没有更多了", tip.getText().toString());

        // A fresh login gives a user with no orders, so the empty view and its buy button appear
        // instead of the list.
        login("13600000005");
        PurchaseRecordsActivity none = Robolectric.buildActivity(PurchaseRecordsActivity.class).setup().get();
        waitUntil(() -> none.findViewById(R.id.llEmpty).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, none.findViewById(R.id.lvPurchaseRecords).getVisibility());
        none.findViewById(R.id.btnGoBuy).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(none).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void purchaseRecordsAskForTheNextPageOnceWhileItLoads() throws Exception {
        login("13600000006");
        for (int i = 0; i < 12; i++) {
            CommonUtil.getTask().createOrder("AnalysisSenior").execute();
        }
        PurchaseRecordsActivity records = Robolectric.buildActivity(PurchaseRecordsActivity.class).setup().get();
        ListView list = (ListView) records.findViewById(R.id.lvPurchaseRecords);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 11);
        // Position 10 is the footer. Placing its top 4px above the list's bottom leaves only its
        // top edge showing.
        list.setSelectionFromTop(10, list.getHeight() - 4); // the footer's top shows
        shadowOf(Looper.getMainLooper()).idle();
        drag(list); // stops at the footer twice before the next page arrives
        drag(list);
        waitUntil(() -> list.getAdapter().getCount() == 13);
        // The pause and idle give any second request time to arrive. A count still at 13 shows the
        // next page was added only once.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(13, list.getAdapter().getCount());
    }
}
