/*
 * Drives MainActivity, which shows a goods list (rvDiagnosis) above a paged feed of show orders
 * (recyclerView), against the shared test server. seedFeed creates twelve orders once per class
 * load and drops the seeding login. The feed's first page then shows 10 orders and the next page
 * the last 2. The package-visible static helpers let tests start the home screen, wait for goods
 * rows, read row texts and tap a row to get the intent it launched. Tests run against server state
 * left by earlier ones: users are told apart by phone number, and the countdown test shifts and
 * restores the server clock.
 */
package com.rensator.android.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.rensator.android.app.activity.credit.NCertsActivity;
import com.rensator.android.app.activity.service.AddProfileActivity;
import com.rensator.android.app.fragments.dialog.PassDialogFragment;
import com.rensator.android.app.http.CommonUtil;
import com.rensator.android.app.utils.prefs.PrefsHelper;
import com.rensator.android.app.views.ADTextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** J8 home, J9 goods buttons, J11 countdown, J14 passed dialog. */
public class HomeJobsTest extends AppTestBase {
    /**
     * Set only after seeding succeeds; later calls reuse the orders already on the server, since
     * seeding again would push the feed past the 12 the tests count.
     */
    private static boolean feedSeeded;

    /** Twelve show orders: a user whose free diagnosis passed applies twelve times. */
    private static void seedFeed() throws Exception {
        if (!feedSeeded) {
            UserSeeds.withProfile("13900000001", "2000-5000元");
            UserSeeds.submitFree(server, 11);
            // Twelve applications give twelve orders: 10 on the first page and 2 on the second.
            for (int i = 0; i < 12; i++) {
                CommonUtil.getTask().postOneKeyApplication("QuickCash").execute();
            }
            // Drops the seeding user's token so each test starts logged out unless it logs in.
            PrefsHelper.remove("cbtk");
            feedSeeded = true;
        }
    }

    static MainActivity startMain() {
        // setup() runs create, start and resume, which starts the screen's requests.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    static RecyclerView goods(MainActivity main) {
        return (RecyclerView) main.findViewById(R.id.rvDiagnosis);
    }

    /** Waits until the goods list shows n rows. */
    static void waitGoods(MainActivity main, int n) throws Exception {
        // Both counts must match: the adapter can hold items before the RecyclerView has laid them
        // out, and row() needs laid-out children.
        waitUntil(() -> goods(main).getAdapter().getItemCount() == n && goods(main).getChildCount() == n);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static View row(MainActivity main, int position) {
        // Returns null for a position that is not laid out, so callers wait for the rows first.
        return goods(main).getLayoutManager().findViewByPosition(position);
    }

    static Intent tap(MainActivity main, int position) {
        row(main, position).findViewById(R.id.flDiagnosis).performClick();
        // Takes the intent off the queue, so each tap returns only what it started.
        return shadowOf(main).getNextStartedActivity();
    }

    private static int shownOrders(RecyclerView feed) {
        // The adapter adds one head and one footer row; 12 orders give 14 items.
        return feed.getAdapter().getItemCount() - 2; // head and footer
    }

    private static void scrollToFooter(RecyclerView feed) {
        // The last position is the footer; reaching it starts loading the next page.
        feed.smoothScrollToPosition(feed.getAdapter().getItemCount() - 1);
        // Idles long enough for the smooth scroll to finish.
        idleFor(3000);
    }

    @Test
    public void homeListsGoodsAndPagesTheShowOrderFeed() throws Exception {
        seedFeed();
        login("13800000001");
        MainActivity main = startMain();
        RecyclerView feed = (RecyclerView) main.findViewById(R.id.recyclerView);
        // Three goods rows and the feed's first page of 10 orders.
        waitUntil(() -> goods(main).getChildCount() == 3 && shownOrders(feed) == 10);
        assertEquals("免费AI诊断", text(row(main, 0), R.id.tvDiagnosisType));
        assertEquals("购买 (19.9元)", text(row(main, 1), R.id.tvDiagnosis));
        assertEquals("购买 (99元)", text(row(main, 2), R.id.tvDiagnosis));
        ADTextView ticker = (ADTextView) main.findViewById(R.id.adTv);
        assertEquals(View.VISIBLE, ticker.getVisibility());
        // The ticker masks the middle four digits of the seeding user's number 13900000001, giving
        // 139****0001.
        assertTrue(((TextView) ticker.getCurrentView()).getText().toString().matches("139\\*{4}0001在.+借到500元"));

        // The first scroll loads the last 2 orders; the second finds no more and the footer
        // changes its text.
        scrollToFooter(feed);
        waitUntil(() -> shownOrders(feed) == 12);
        scrollToFooter(feed);
        TextView tip = (TextView) main.findViewById(R.id.tvTip);
        waitUntil(() -> "没有更多了".equals(tip.getText().toString()));
        assertEquals(12, shownOrders(feed));

        // A pull refresh reloads from the first page, back to 10 orders, and resets the footer
        // text.
        main.onRefresh(); // the pull
        waitUntil(() -> shownOrders(feed) == 10);
        assertEquals("加载更多", tip.getText().toString());

        // The first back press only toasts; the second finishes the screen.
        main.onBackPressed();
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void loggedOutHomeLoadsOnlyTheFeed() throws Exception {
        // seedFeed left no token, so this home screen is logged out.
        seedFeed();
        MainActivity main = startMain();
        RecyclerView feed = (RecyclerView) main.findViewById(R.id.recyclerView);
        waitUntil(() -> shownOrders(feed) == 10);
        // Logged out, the goods list stays empty and the no-login panel offers the login screen.
        assertEquals(0, goods(main).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, main.findViewById(R.id.llNoLogin).getVisibility());
        main.findViewById(R.id.btnGoDiagnose).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void goodsButtonFollowsTheUsersState() throws Exception {
        login("13800000002");
        // The controller is kept so the test can drive the same activity through a restart later.
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity back = home.get();
        waitGoods(back, 3);
        Intent next = tap(back, 0);
        assertEquals(AddProfileActivity.class.getName(), next.getComponent().getClassName());
        // The default true means this passes only if the extra was put as false.
        assertFalse(next.getBooleanExtra("isCert", true));

        // Logs in again from the open home screen; the server holds the profile now.
        UserSeeds.withProfile("13800000002", "2000-5000元");
        // Stopping and restarting the open screen makes it load the user again, now with the
        // profile the server holds.
        home.pause().stop().restart().start().resume();
        // The wait needs CardNo to be stored from the reloaded profile and the three goods rows to
        // be drawn again.
        waitUntil(() -> !PrefsHelper.getString("CardNo").isEmpty() && goods(back).getChildCount() == 3);
        next = tap(back, 0);
        assertEquals(NCertsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("AnalysisFree", next.getStringExtra("goodsKey"));
        // The default false means this passes only if the extra was put as true.
        assertTrue(next.getBooleanExtra("isFromMain", false));

        // Removes the token without the screen knowing, so the next tap is sent to login.
        PrefsHelper.remove("cbtk"); // logged out elsewhere
        assertEquals(LoginActivity.class.getName(), tap(back, 1).getComponent().getClassName());
    }

    @Test
    public void reviewedFreeDiagnosisSwitchesToPaidListOrAsksToDownload() throws Exception {
        seedFeed();
        // This income band gives a free result marked as lacking data.
        UserSeeds.withProfile("13800000003", "2000元以下");
        UserSeeds.submitFree(server, 11);
        MainActivity main = startMain();
        RecyclerView feed = (RecyclerView) main.findViewById(R.id.recyclerView);
        waitUntil(() -> goods(main).getChildCount() == 3 && shownOrders(feed) == 10);
        assertEquals("免费AI诊断(资料不足)", text(row(main, 0), R.id.tvDiagnosisResult));
        // Tapping the reviewed free diagnosis swaps the goods list for the two paid rows.
        tap(main, 0);
        waitGoods(main, 2);
        assertEquals("AI诊断服务", text(row(main, 0), R.id.tvDiagnosisType));
        main.onRefresh(); // the paid list keeps its feed
        waitUntil(() -> shownOrders(feed) == 10);

        // A user in the top income band passes the free diagnosis, and the row offers to collect
        // money.
        UserSeeds.withProfile("13800000004", "5000元以上");
        UserSeeds.submitFree(server, 11);
        MainActivity passed = startMain();
        waitGoods(passed, 3);
        assertEquals("去领钱", text(row(passed, 0), R.id.tvDiagnosis));
        tap(passed, 0);
        // Idles so the posted permission request is made before it is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                shadowOf(passed).getLastRequestedPermission().requestedPermissions[0]);
    }

    @Test
    public void submittedFreeDiagnosisCountsDownThenAsksToWait() throws Exception {
        UserSeeds.withProfile("13800000005", "2000-5000元");
        UserSeeds.submitFree(server, 0);
        MainActivity main = startMain();
        waitGoods(main, 3);
        // Waits for the first countdown tick; the pattern allows one digit of minutes and one or
        // two of seconds, as in "9分5秒".
        waitUntil(() -> text(row(main, 0), R.id.tvDiagnosisDes).contains("倒计时"));
        assertTrue(text(row(main, 0), R.id.tvDiagnosisDes),
                text(row(main, 0), R.id.tvDiagnosisDes).matches("您的资料已提交，审核预计10分钟\n\\(倒计时：\\d分\\d{1,2}秒\\)"));

        // Submitted eleven minutes ago while the review still runs: the countdown is over.
        UserSeeds.withProfile("13800000006", "2000-5000元");
        // Moving the server clock back 11 minutes stamps the submission eleven minutes before the
        // restored time.
        server.advanceTime(-11 * 60000);
        try {
            UserSeeds.submitFree(server, 0);
            MainActivity late = startMain();
            waitGoods(late, 3);
            // Gives a countdown tick time to run, so the text shows the finished state.
            idleFor(1000);
            assertEquals("您的资料已提交，审核预计10分钟\n(请耐心等待)", text(row(late, 0), R.id.tvDiagnosisDes));
        } finally {
            // Restores the clock even when an assertion fails, so later tests see the normal time.
            server.advanceTime(11 * 60000);
        }
    }

    @Test
    public void passedDialogShowsResultClosesAndDownloads() throws Exception {
        login("13800000007");
        // Granted ahead, so the download starts without a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = startMain();
        String url = server.url() + "/download/app.apk";
        PassDialogFragment.newInstance("诊断通过", "下载后领钱", url).show(main.getFragmentManager(), "pass");
        // Idles so the fragment transaction commits and the dialog shows.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("诊断通过", text(dialog.getWindow().getDecorView(), R.id.tvDiagnosisResult));
        assertEquals("下载后领钱", text(dialog.getWindow().getDecorView(), R.id.tvDiagnosisDes));
        dialog.findViewById(R.id.ibClose).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());

        // A new instance, since the first dialog was dismissed.
        PassDialogFragment.newInstance("诊断通过", "下载后领钱", url).show(main.getFragmentManager(), "pass");
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnGetMoney).performClick();
        // Peeking leaves the intent queued for getNextStartedActivity below; the start comes only
        // after the download ends.
        waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent install = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        // The install intent points at the saved file.
        File apk = new File(install.getData().getPath());
        // The file holds the bytes the server sent for that URL.
        assertTrue(new String(Files.readAllBytes(apk.toPath()), StandardCharsets.UTF_8).startsWith("app.apk package stand-in"));
    }
}
