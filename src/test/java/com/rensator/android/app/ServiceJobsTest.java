/*
 * These tests cover the credit-diagnosis goods list and FAQ, a goods' detail and buy flow, the
 * borrowing history and the improvement timeline, all against the inherited test server. The
 * static helpers turn a list row into its visible texts, scroll a RecyclerView row into view, pull
 * up at a list's end to load the next page, and wait for the pay dialog. Whether a buy button
 * opens the profile screen, the card binding, the free-diagnosis flow or payment depends on the
 * prefs that profileStored writes and on cards seeded for the user. That state is set before each
 * tap. The history tests move the server clock with advanceTime and must move it back afterwards.
 */
package com.rensator.android.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.rensator.android.app.activity.credit.NCertsActivity;
import com.rensator.android.app.activity.credit.WebActivity;
import com.rensator.android.app.activity.service.AddProfileActivity;
import com.rensator.android.app.activity.service.BorrowingRecordsActivity;
import com.rensator.android.app.activity.service.CreditDetailActivity;
import com.rensator.android.app.activity.service.CreditDiagnosisActivity;
import com.rensator.android.app.activity.service.ImproveRecordActivity;
import com.rensator.android.app.activity.service.PersonBindCardActivity;
import com.rensator.android.app.http.CommonUtil;
import com.rensator.android.app.utils.prefs.PrefsHelper;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** J27 diagnosis goods and FAQ, J28 goods detail and buy, J29 borrowing history, J30 improvement timeline. */
public class ServiceJobsTest extends AppTestBase {

    /**
     * One day in milliseconds: 24 × 60 × 60 × 1000.
     */
    private static final long DAY = 86400000L;

    /** The visible texts under the view, in layout order. */
    static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        // A view that is INVISIBLE or GONE drops its whole subtree, not just its own text.
        if (view.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    /** Scrolls the list to the row and returns its view. */
    static View row(RecyclerView list, int position) {
        // A RecyclerView only creates views for visible rows. Scrolling and then idling lets the
        // layout manager lay this row out; otherwise findViewByPosition would return null.
        list.scrollToPosition(position);
        idleFor(50);
        return list.getLayoutManager().findViewByPosition(position);
    }

    /** The texts of every row of the list, each scrolled into view in turn. */
    static List<List<String>> rows(RecyclerView list) {
        List<List<String>> out = new ArrayList<>();
        // Every row is scrolled into view in turn, so lists longer than the screen are read
        // completely.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            out.add(texts(row(list, i)));
        }
        return out;
    }

    /** Scrolls to the end of the list, drags it up and lets go, as a user pulls up at its end. */
    static void drag(RecyclerView list) {
        // The last row is scrolled into view first, so the pull happens at the end of the list.
        row(list, list.getAdapter().getItemCount() - 1);
        // The finger goes down at y=400 and moves up 60px every 100ms to y=100, then lifts 1.5
        // seconds after its last move. That is a 300px pull with almost no fling.
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 400, 0));
        for (int i = 1; i <= 5; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(0, i * 100, MotionEvent.ACTION_MOVE, 50, 400 - 60 * i, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(0, 2000, MotionEvent.ACTION_UP, 50, 100, 0));
        // Idling lets the next-page request start and its rows arrive.
        idleFor(1000);
    }

    static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    static String screen(Intent intent) {
        return intent.getComponent().getClassName();
    }

    /** The profile prefs the buy buttons read, as AddProfileActivity stores them. */
    private static void profileStored() {
        // The buy buttons treat a stored CardNo and credit-card status as a completed profile.
        // Without them, buying sends the user to AddProfileActivity.
        PrefsHelper.putString("CardNo", "110101199003071234");
        PrefsHelper.putString("creditCardStatus", "有");
    }

    /** The shown dialog holding the pay layout. */
    static View payDialog() throws Exception {
        // The pay dialog only appears after the screen's own requests finish, so the test waits
        // for a showing dialog that contains the amount view.
        waitUntil(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && d.findViewById(R.id.tvAmount) != null;
        });
        // The root view covers the whole dialog, so its other fields can be found from it.
        return ShadowDialog.getLatestDialog().findViewById(R.id.tvAmount).getRootView();
    }

    private static CreditDiagnosisActivity startDiagnosis() throws Exception {
        CreditDiagnosisActivity screen = Robolectric.buildActivity(CreditDiagnosisActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        // The seven rows are the header, three goods, the FAQ heading and two questions.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 7);
        return screen;
    }

    @Test
    public void j27GoodsAndQuestionsOpenTheirPagesAndBuyOpensPayment() throws Exception {
        login("13800138027");
        profileStored();
        UserSeeds.addCard("中国银行", "6217000010001234567");
        CreditDiagnosisActivity screen = startDiagnosis();
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        assertEquals(Arrays.asList(
                Arrays.asList("信用诊断服务"),
                Arrays.asList("免费AI诊断", "完成基础认证，10分钟出诊断结果", "免费分析"),
                Arrays.asList("AI诊断服务", "全面的AI信用诊断报告", "￥", "19.9", "/30天", "购买"),
                Arrays.asList("手动诊断服务", "信用顾问一对一诊断", "￥", "99", "/60天", "购买"),
                Arrays.asList("常见问题", "更多"),
                Arrays.asList("信用诊断是什么？"),
                Arrays.asList("诊断结果多久出来？")), rows(list));

        // Row 2 is the paid AI diagnosis, whose goods key is AnalysisBasic.
        row(list, 2).performClick();
        Intent detail = next(screen);
        assertEquals(CreditDetailActivity.class.getName(), screen(detail));
        assertEquals("AnalysisBasic", detail.getStringExtra("goodsKey"));
        // The FAQ heading's "更多" row opens the first FAQ page, and the second question opens the
        // third.
        row(list, 4).performClick();
        assertEquals(server.url() + "/#/question/faq/1", next(screen).getStringExtra("url"));
        row(list, 6).performClick();
        Intent question = next(screen);
        assertEquals(WebActivity.class.getName(), screen(question));
        assertEquals(server.url() + "/#/question/faq/3", question.getStringExtra("url"));

        row(list, 2).findViewById(R.id.tvBuy).performClick();
        View pay = payDialog();
        assertEquals("AI诊断服务", ((TextView) pay.findViewById(R.id.tvServiceName)).getText().toString());
        // The price 19.9 is shown with two decimals in the dialog, but as plain 19.9 on the list.
        assertEquals("￥19.90", ((TextView) pay.findViewById(R.id.tvAmount)).getText().toString());
        // The dialog names the seeded card by bank, card type and the last four digits of its
        // number.
        assertEquals("中国银行(储蓄卡)4567", ((TextView) pay.findViewById(R.id.tvBank)).getText().toString());
    }

    @Test
    public void j27FailedRefreshStopsTheSpinner() throws Exception {
        CreditDiagnosisActivity screen = startDiagnosis();
        // The domain is changed only after the list loaded, so only the refresh fails.
        CommonUtil.DOMAIN = "http://127.0.0.1:1"; // the network is gone
        SwipeRefreshLayout refresh = screen.findViewById(R.id.srfLayout);
        // The layout is set refreshing by hand and onRefresh is called directly, as a pull would
        // do.
        refresh.setRefreshing(true); // pulled
        screen.onRefresh();
        waitUntil(() -> !refresh.isRefreshing());
    }

    @Test
    public void j27BuyFollowsProfileCardsAndTheFreeDiagnosisState() throws Exception {
        login("13800138127");
        CreditDiagnosisActivity screen = startDiagnosis();
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        // No profile is stored yet, so buying goes to the profile screen.
        row(list, 2).findViewById(R.id.tvBuy).performClick();
        idleFor(10);
        Intent profile = next(screen);
        assertEquals(AddProfileActivity.class.getName(), screen(profile));
        // The extra defaults to true here, so false shows the list passed it explicitly.
        assertFalse(profile.getBooleanExtra("isCert", true));

        profileStored();
        // With a profile but no card, buying shows a toast and opens card binding.
        row(list, 3).findViewById(R.id.tvBuy).performClick();
        waitUntil(() -> "请先绑定银行卡".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(PersonBindCardActivity.class.getName(), screen(next(screen)));

        row(list, 1).findViewById(R.id.tvBuy).performClick();
        waitUntil(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent free = next(screen);
        assertEquals(NCertsActivity.class.getName(), screen(free)); // a new user's status is Unknown
        assertEquals("AnalysisFree", free.getStringExtra("goodsKey"));
    }

    @Test
    public void j28DetailShowsTheGoodsAndBuyOpensPayment() throws Exception {
        login("13800138028");
        profileStored();
        UserSeeds.addCard("中国银行", "6217000010001234567");
        Intent intent = new Intent().putExtra("goodsKey", "AnalysisBasic").putExtra("title", "AI诊断服务");
        CreditDetailActivity screen = Robolectric.buildActivity(CreditDetailActivity.class, intent).setup().get();
        ListView features = screen.findViewById(R.id.lvFeatures);
        // The adapter holds five entries, of which positions 1 to 3 are the three features.
        waitUntil(() -> features.getAdapter() != null && features.getAdapter().getCount() == 5);
        // Idling lets the rest of the detail's fields be filled in before they are read.
        idleFor(50);
        assertEquals(Arrays.asList("AI诊断服务", "全面的AI信用诊断报告", "购买后30天内有效"),
                Arrays.asList(text(screen, R.id.tvCreditTitle), text(screen, R.id.tvDescription), text(screen, R.id.tvTip)));
        assertEquals(Arrays.asList("信用评分与解读", "负面信息排查", "提额建议"), Arrays.asList(
                features.getItemAtPosition(1), features.getItemAtPosition(2), features.getItemAtPosition(3)));
        assertEquals("19.9", text(screen, R.id.tvPrice));
        assertEquals("30天", text(screen, R.id.tvValidPeriod));
        TextView buy = screen.findViewById(R.id.btnBuy);
        assertEquals("确认购买", buy.getText().toString());

        buy.performClick();
        View pay = payDialog();
        assertEquals("￥19.90", ((TextView) pay.findViewById(R.id.tvAmount)).getText().toString());
        assertEquals("中国银行(储蓄卡)4567", ((TextView) pay.findViewById(R.id.tvBank)).getText().toString());
    }

    @Test
    public void j28TipWithoutItsMarkShowsPlain() throws Exception {
        // This server answers every request with one fixed detail whose tip carries no mark. It is
        // started on a free port, read back through getAddress.
        HttpServer detail = answering(0, 200, "{\"name\":\"AI诊断服务\",\"tip\":\"购买后30天内有效\",\"features\":[]}");
        try {
            CommonUtil.DOMAIN = "http://127.0.0.1:" + detail.getAddress().getPort();
            Intent intent = new Intent().putExtra("goodsKey", "AnalysisBasic").putExtra("title", "AI诊断服务");
            CreditDetailActivity screen = Robolectric.buildActivity(CreditDetailActivity.class, intent).setup().get();
            waitUntil(() -> "购买后30天内有效".equals(text(screen, R.id.tvTip)));
        } finally {
            // The server is stopped even when the wait fails, so its port and thread do not leak
            // into later tests.
            detail.stop(0);
        }
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void j28BuyFollowsProfileAndTheFreeDiagnosis() throws Exception {
        login("13800138128");
        Intent intent = new Intent().putExtra("goodsKey", "AnalysisFree").putExtra("title", "免费AI诊断");
        CreditDetailActivity screen = Robolectric.buildActivity(CreditDetailActivity.class, intent).setup().get();
        TextView buy = screen.findViewById(R.id.btnBuy);
        // The free goods' button reads "前往诊断" rather than a purchase label.
        waitUntil(() -> buy.getText().toString().equals("前往诊断"));
        assertTrue(screen.findViewById(R.id.tvPrice) == null); // the free goods have no price footer

        buy.performClick();
        Intent profile = next(screen);
        assertEquals(AddProfileActivity.class.getName(), screen(profile));
        // Buying from the detail screen passes isCert true, whereas buying from the diagnosis list
        // passes false.
        assertTrue(profile.getBooleanExtra("isCert", false));

        profileStored();
        // Idling lets the profile screen's start settle before the second tap.
        idleFor(100);
        buy.performClick();
        waitUntil(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent certs = next(screen);
        assertEquals(NCertsActivity.class.getName(), screen(certs));
        assertEquals("AnalysisFree", certs.getStringExtra("goodsKey"));
    }

    @Test
    public void j29HistoryPagesGroupedByDateWithStatusToTheEnd() throws Exception {
        login("13800138029");
        // With the even applications QuickCash and the odd ones EasyLoan, i=0..2 fall today and
        // i=3..11 tomorrow. The newest-first first page of ten holds tomorrow's nine plus i=2,
        // which gives two date groups and a footer.
        String first = day(0), second = day(DAY);
        for (int i = 0; i < 12; i++) {
            if (i == 3) {
                server.advanceTime(DAY);
            }
            CommonUtil.getTask().postOneKeyApplication(i % 2 == 0 ? "QuickCash" : "EasyLoan").execute();
        }
        server.advanceTime(-DAY); // the server's clock is back to now for the other tests
        BorrowingRecordsActivity screen = Robolectric.buildActivity(BorrowingRecordsActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.rvPlatform);
        // The first page gives two date groups and the footer.
        waitUntil(() -> list.getAdapter().getItemCount() == 3); // two days of the first 10, footer
        drag(list);
        // The second page (i=1 and i=0, both today) forms its own date group. That is why today's
        // date appears twice, followed by the end row and the footer.
        waitUntil(() -> list.getAdapter().getItemCount() == 5); // a day of the last 2, end, footer

        List<List<String>> rows = rows(list);
        assertEquals(second, rows.get(0).get(0));
        assertEquals(Arrays.asList("易贷", "-10003个月", "审核中"), rows.get(0).subList(1, 4));
        // Each entry in a group contributes three texts, plus one for the group's date: 1 + 9 × 3
        // = 28.
        assertEquals(1 + 9 * 3, rows.get(0).size());
        assertEquals(Arrays.asList(first, "快借", "-5007天", "审核中"), rows.get(1));
        assertEquals(Arrays.asList(first, "易贷", "-10003个月", "审核中", "快借", "-5007天", "审核中"), rows.get(2));
        assertEquals(Arrays.asList("", "没有消息了", ""), rows.get(3));
    }

    /** The date the server gives a time this long after now. */
    private static String day(long after) {
        // The date comes from the local clock and default time zone, so it must format the same
        // way as the server's dates.
        return new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(System.currentTimeMillis() + after));
    }

    @Test
    public void j30TimelinePagesToTheEnd() throws Exception {
        login("13800138030");
        // Each application is made one day later than the last, so the eleven applications fall on
        // days 1 to 11.
        for (int i = 0; i < 11; i++) {
            server.advanceTime(DAY);
            CommonUtil.getTask().postOneKeyApplication("QuickCash").execute();
        }
        // The server clock is moved back by the whole 11 days, restoring it for other tests.
        server.advanceTime(-11 * DAY);
        ImproveRecordActivity screen = Robolectric.buildActivity(ImproveRecordActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.rvPlatform);
        // The first page holds ten day rows plus the footer, giving 11.
        waitUntil(() -> list.getAdapter().getItemCount() == 11); // ten days, footer
        drag(list);
        // The second page adds one more day row and the end row, which with the footer makes 13.
        waitUntil(() -> list.getAdapter().getItemCount() == 13); // one more day, end, footer

        List<List<String>> rows = rows(list);
        // The newest day comes first, so row 0 is day 11 and row 10 is day 1.
        assertEquals(Arrays.asList(day(11 * DAY), "", "已开启", "快借"), rows.get(0));
        assertEquals(Arrays.asList(day(DAY), "", "已开启", "快借"), rows.get(10));
        assertEquals(Arrays.asList("", "没有消息了"), rows.get(11));
    }
}
