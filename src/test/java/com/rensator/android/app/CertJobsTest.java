/*
 * Robolectric tests for the credit-diagnosis checklist, the certifications hub and the diagnosis
 * status screen, each run against the stub HTTP server in the inherited `server` field. Each test
 * logs in a phone number that no other test in these files uses, builds an activity, then polls
 * with waitUntil until the network answers have been applied before it reads grid cells, toasts or
 * started intents. Some steps cannot be driven through the screens, so the static helpers at the
 * end write that server-side state directly through the app's HTTP layer. Two tests stop the
 * server and restart it on the same port, so later tests still find it. text is shared with
 * CertUserInfoJobTest.
 */
package com.rensator.android.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.rensator.android.app.activity.FaceRecognitionActivity;
import com.rensator.android.app.activity.credit.CertUserInfoActivity;
import com.rensator.android.app.activity.credit.CertsActivity;
import com.rensator.android.app.activity.credit.NCertsActivity;
import com.rensator.android.app.activity.credit.NcertSuccessActivity;
import com.rensator.android.app.activity.service.AddProfileActivity;
import com.rensator.android.app.http.CommonUtil;
import com.rensator.android.app.http.model.request.ZmxyParam;
import com.rensator.android.app.http.model.response.AllCertRes;
import com.rensator.android.app.http.model.response.DiagnosisPromotionRes;
import com.rensator.android.app.http.model.response.PostLoanRes;
import com.rensator.android.app.http.model.response.ProfileInfoRes;
import com.rensator.android.app.http.model.response.ZmxySignRes;
import com.rensator.android.app.state.GlobalState;
import com.rensator.android.app.utils.prefs.PrefsHelper;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.StubServer;

/** J15 diagnosis checklist, J16 certifications hub, J18 credit-score authorisation, J22 diagnosis status. */
public class CertJobsTest extends AppTestBase {

    @Test
    public void diagnosisChecklistSubmitsOnceEveryCertIsDone() throws Exception {
        login("13800150001");
        // goodsKey "AnalysisFree" selects the free diagnosis, whose checklist has two certs.
        // setup() takes the activity through create, start and resume, and that starts the loads
        // the waits below depend on.
        ActivityController<NCertsActivity> controller = Robolectric.buildActivity(NCertsActivity.class,
                new Intent().putExtra("goodsKey", "AnalysisFree")).setup();
        NCertsActivity certs = controller.get();
        GridView grid = certs.findViewById(R.id.gvCert);
        // The cell count and the header name are both polled, because both fill in asynchronously
        // and either one alone could be checked too early.
        waitUntil(() -> grid.getCount() == 2 && "免费AI诊断".equals(text(certs, R.id.name)));
        assertTrue(TextUtils.isEmpty(certs.getSupportActionBar().getTitle())); // only the layout's own title shows
        assertEquals("免费体验信用诊断", text(certs, R.id.describe));
        // Grid order is fixed here: cell 0 is basic info and cell 1 is the credit-score cert.
        // Later taps rely on these indices.
        assertEquals(Arrays.asList("基本信息 去认证", "信用分授权 去认证"), cells(grid));

        // Committing with any cert still open must only show a toast and must not navigate.
        certs.findViewById(R.id.btnCommit).performClick();
        assertEquals("请完成所有认证", ShadowToast.getTextOfLatestToast());

        tapCell(grid, 1); // the credit-score SDK cert: signed, authorised, sent, list reloaded
        waitUntil(() -> "授权完成".equals(ShadowToast.getTextOfLatestToast()));
        // Each poll advances the main looper by 100 ms. Over the polls this moves the clock past
        // the delayed reload so it can run.
        waitUntil(() -> { // the reload follows the server's answer by 1.5 s
            idleFor(100);
            return cells(grid).get(1).equals("信用分授权 已认证");
        });

        tapCell(grid, 0);
        // getNextStartedActivity removes the intent it returns, so each later call sees only
        // intents started after this one.
        assertEquals(CertUserInfoActivity.class.getName(),
                shadowOf(certs).getNextStartedActivity().getComponent().getClassName());
        // That screen's own commit never enables (hidden patterns, see CertUserInfoJobTest): its
        // answer is sent through the HTTP layer, then the user comes back.
        postProfileInfo("2000-5000元");
        // Cycling the activity back through restart and resume is what makes the checklist reload
        // and pick up the new basic-info status.
        controller.pause().stop().restart().resume();
        waitUntil(() -> cells(grid).get(0).equals("基本信息 已认证"));

        certs.findViewById(R.id.btnCommit).performClick();
        // With both certs done, the commit submits, finishes the checklist and starts the status
        // screen. The status and submit time passed to it come from the server's answer.
        waitUntil(certs::isFinishing);
        Intent next = shadowOf(certs).getNextStartedActivity();
        assertEquals(NcertSuccessActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Pending", next.getStringExtra("status"));
        assertTrue(next.getLongExtra("submitTime", 0) > 0);
    }

    @Test
    public void checklistKeepsItsCertsThroughAnEmptyReloadAndABrokenSignAnswer() throws Exception {
        login("13800150003");
        ActivityController<NCertsActivity> controller = Robolectric.buildActivity(NCertsActivity.class,
                new Intent().putExtra("goodsKey", "AnalysisFree")).setup();
        GridView grid = controller.get().findViewById(R.id.gvCert);
        waitUntil(() -> grid.getCount() == 2);
        // The port is saved so the empty responder, and later the restored StubServer, listen
        // where the app's HTTP client already points.
        int port = server.port();
        server.stop();
        // Every request is answered with 200 and an empty JSON array. The cert list reloads as
        // empty, and the sign answer, which is read as an object, cannot be parsed.
        HttpServer empty = answering(port, 200, "[]"); // no certs, and no sign answer to read
        try {
            // The restart together with regained window focus triggers the reload that now
            // receives the empty list.
            controller.pause().stop().restart().resume().windowFocusChanged(true);
            // A real sleep is used because the answers arrive on the HTTP client's own threads.
            // Idling afterwards runs their callbacks on the main thread.
            Thread.sleep(500); // the reload's answers
            shadowOf(Looper.getMainLooper()).idle();
            tapCell(grid, 1); // the credit-score cert still shown
            // The loading dialog shown for the sign request is captured now, so the wait can watch
            // that exact dialog close.
            Dialog loading = ShadowDialog.getLatestDialog();
            waitUntil(() -> !loading.isShowing()); // the sign answer
            // Two cells remain, so neither the empty reload nor the unreadable sign answer
            // replaced the list shown earlier.
            assertEquals(2, grid.getCount());
        } finally {
            empty.stop(0);
            // The finally block restores a StubServer on the same port even if an assertion
            // failed, so the following tests still have a server.
            server = StubServer.start(port);
        }
    }

    @Test
    public void eachCertKindOpensItsScreen() throws Exception {
        login("13800150002");
        // "AnalysisSenior" yields a five-cert checklist, and each cert kind maps to its own
        // screen.
        NCertsActivity certs = Robolectric.buildActivity(NCertsActivity.class,
                new Intent().putExtra("goodsKey", "AnalysisSenior")).setup().get();
        GridView grid = certs.findViewById(R.id.gvCert);
        waitUntil(() -> grid.getCount() == 5);
        List<String> screens = new ArrayList<>();
        // Taking the next started intent right after each tap keeps the list aligned with the
        // cells, one screen per tap.
        for (int i = 0; i < 5; i++) {
            tapCell(grid, i);
            screens.add(shadowOf(certs).getNextStartedActivity().getComponent().getShortClassName());
        }
        assertEquals(Arrays.asList(".activity.credit.CertUserInfoActivity",
                ".activity.credit.GoodReliabilityActivity", ".activity.FaceRecognitionActivity",
                ".activity.credit.NDiagnosisBindCardActivity", ".activity.credit.NDiagnosisBindCardActivity"), screens);
        // Cells 3 and 4 open the same bind-card screen, so cell 4 is tapped again to check the
        // extras that set it apart.
        tapCell(grid, 4);
        Intent bindCard = shadowOf(certs).getNextStartedActivity();
        assertEquals("CertBankCard360Two", bindCard.getStringExtra("certKey"));
        // The default is true, so this passes only if the extra was explicitly set to false.
        assertFalse(bindCard.getBooleanExtra("needLoad", true));

        certs.findViewById(R.id.btnCommit).performClick();
        assertEquals("请完成所有认证", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void certsHubShowsAGroupPerTabAndAsksForLoginFirst() throws Exception {
        // The hub is built with no one logged in, so a cert tap has to route to the login screen
        // first.
        CertsActivity hub = Robolectric.buildActivity(CertsActivity.class).setup().get();
        ViewGroup tabs = hub.findViewById(R.id.magicIndicator);
        // The wait covers both the three tab views and the creation of the identity page's
        // fragment view, because page returns null until that view exists.
        waitUntil(() -> tabs.getChildCount() == 3 && page(hub, "身份信息") != null);
        assertEquals("身份信息 财务信息 信用授权", tabTitles(tabs));
        View identity = page(hub, "身份信息");
        // With nothing done the count reads 0 of 2 and the grade view stays hidden.
        assertEquals("已完成0项认证，共2项", text(identity, R.id.tvBeating));
        assertEquals(View.GONE, identity.findViewById(R.id.tvGrade).getVisibility());
        tapCell(identity.findViewById(R.id.gvCert), 0);
        Intent login = shadowOf(hub).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());

        login("13800160001"); // then the identity profile first
        tapCell(identity.findViewById(R.id.gvCert), 0);
        Intent profile = shadowOf(hub).getNextStartedActivity();
        assertEquals(AddProfileActivity.class.getName(), profile.getComponent().getClassName());
        // isCert tells the profile screen it was opened from a cert tap.
        assertTrue(profile.getBooleanExtra("isCert", false));

        // The stored identity prefs let the hub go past the profile screen, and the posted income
        // completes the basic-info cert.
        loginWithProfile("13800160001");
        postProfileInfo("2000-5000元");
        // onRefresh is the pull-to-refresh callback and is called directly to reload the groups.
        hub.onRefresh(); // pull to refresh
        // The page is looked up again on every poll instead of reusing the identity view captured
        // earlier.
        waitUntil(() -> "已完成1项认证，共2项".equals(text(page(hub, "身份信息"), R.id.tvBeating)));
        View done = page(hub, "身份信息");
        assertEquals("B", text(done, R.id.tvGrade));
        // One of two certs done gives 50%, shown both as text and as the progress bar's value.
        assertEquals("已完成:50%", text(done, R.id.tvCompletion));
        assertEquals(50, ((ProgressBar) done.findViewById(R.id.pbCompletion)).getProgress());
        GridView grid = done.findViewById(R.id.gvCert);
        assertEquals(Arrays.asList("基本信息 已认证", "人脸识别 去认证"), cells(grid));
        tapCell(grid, 1);
        assertEquals(FaceRecognitionActivity.class.getName(),
                shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void creditScoreAuthorisationReachesTheCertDomainAndReloadsTheHub() throws Exception {
        loginWithProfile("13800180001");
        CertsActivity hub = Robolectric.buildActivity(CertsActivity.class).setup().get();
        ViewGroup tabs = hub.findViewById(R.id.magicIndicator);
        waitUntil(() -> tabs.getChildCount() == 3);
        // The third tab is the credit authorisation group. The wait below shows that its page view
        // exists only after the tab is selected.
        tabs.getChildAt(2).performClick();
        waitUntil(() -> page(hub, "信用授权") != null);
        // One tap runs the whole chain against the stub server: fetch the sign, authorise, post to
        // the cert domain, then reload the hub.
        tapCell(page(hub, "信用授权").findViewById(R.id.gvCert), 0);
        // The page is null-checked and looked up again on each poll because the reload can replace
        // its view.
        waitUntil(() -> page(hub, "信用授权") != null
                && cells(page(hub, "信用授权").findViewById(R.id.gvCert)).equals(Arrays.asList("信用分授权 已认证")));
        // The grade is split across two views, the letter and the plus sign, so they are joined
        // before comparing.
        assertEquals("A+", text(page(hub, "信用授权"), R.id.tvGrade) + text(page(hub, "信用授权"), R.id.tvGradePlus));
    }

    @Test
    public void aRefusedSignRequestShowsTheServersMessage() throws Exception {
        loginWithProfile("13800180002");
        CertsActivity hub = Robolectric.buildActivity(CertsActivity.class).setup().get();
        ViewGroup tabs = hub.findViewById(R.id.magicIndicator);
        waitUntil(() -> tabs.getChildCount() == 3);
        tabs.getChildAt(2).performClick();
        waitUntil(() -> page(hub, "信用授权") != null);
        // The server restarts and no longer knows the user the sign URL names.
        int port = server.port();
        server.stop();
        server = StubServer.start(port);
        tapCell(page(hub, "信用授权").findViewById(R.id.gvCert), 0);
        waitUntil(() -> "授权请求无效".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void diagnosisStatusCountsDownThenShowsTheReviewsAnswer() throws Exception {
        NcertSuccessActivity rejected = Robolectric.buildActivity(NcertSuccessActivity.class,
                submitFreeDiagnosis("13800220001", "2000元以下")).setup().get();
        assertEquals("审核中...", text(rejected, R.id.tvStatus));
        // Just after submission the ten-minute estimate counts down, so the text reads 9 minutes
        // and some seconds.
        assertTrue(text(rejected, R.id.describe).startsWith("预计10分钟(倒计时：9分"));

        // advanceTime moves only the stub server's clock, here 11 minutes, which passes the
        // review. The following status query then returns the outcome, and with these two incomes
        // the lower one is rejected and the higher one approved.
        server.advanceTime(11 * 60000); // past the review
        rejected.onRefresh(); // pull to refresh
        waitUntil(() -> "资料不足！".equals(text(rejected, R.id.tvStatus)));
        rejected.findViewById(R.id.btnCommit).performClick();
        Intent home = shadowOf(rejected).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // The home intent carries the rejection flag, and the test checks that it is set to true.
        assertTrue(home.getBooleanExtra("isFreeRefuze", false));

        NcertSuccessActivity approved = Robolectric.buildActivity(NcertSuccessActivity.class,
                submitFreeDiagnosis("13800220002", "5000元以上")).setup().get();
        server.advanceTime(11 * 60000);
        approved.onRefresh();
        waitUntil(() -> "审核通过！".equals(text(approved, R.id.tvStatus)));
        assertEquals("去领钱", text(approved, R.id.btnCommit));
        GlobalState.token = ""; // no version answer yet, so no download address
        approved.findViewById(R.id.btnCommit).performClick(); // partner app absent
        assertEquals("去应用商店下载示例钱包后用同一个手机号注册登录即可领钱。", ShadowToast.getTextOfLatestToast());

        // The download address points at the stub server, so the APK is served locally.
        GlobalState.token = server.url() + "/download/partner.apk"; // as a version answer gives it
        // Granting write storage lets the download go ahead without a permission prompt.
        shadowOf(approved.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        idleFor(1); // ButterKnife takes clicks again once the looper has run
        approved.findViewById(R.id.btnCommit).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        // The download finishes off the main thread. peek only checks for the intent without
        // consuming it, so getNextStartedActivity can still take it afterwards.
        waitUntil(() -> shadowOf(approved).peekNextStartedActivity() != null);
        Intent install = shadowOf(approved).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        // The install step is a VIEW intent on the saved file, which must end in .apk.
        assertTrue(install.getData().getPath().endsWith(".apk"));
    }

    /**
     * A new user completes the free diagnosis' certs and submits it through the HTTP layer; the
     * intent is the one NCertsActivity then starts.
     */
    static Intent submitFreeDiagnosis(String phone, String income) throws Exception {
        // Each call below runs synchronously with execute() on the test thread, in the order the
        // app's screens would send them.
        login(phone);
        postProfileInfo(income);
        // If no cert has type "SDK", signUrl stays empty. If several do, the loop keeps the last
        // one's URL.
        String signUrl = "";
        for (AllCertRes group : CommonUtil.getTask().getAllCert().execute().body()) {
            for (AllCertRes.CertsBean cert : group.getCerts()) {
                signUrl = "SDK".equals(cert.getType()) ? cert.getCertUrl() : signUrl;
            }
        }
        // The sign answer's params and sign are copied into the request body posted to the
        // CERT_DOMAIN task, not the default host.
        ZmxySignRes sign = CommonUtil.getTask().zmxyAuthenticate(signUrl).execute().body();
        ZmxyParam param = new ZmxyParam();
        param.setParams(sign.getParams());
        param.setSign(sign.getSign());
        CommonUtil.getTask(CommonUtil.CERT_DOMAIN).postZmxy(param).execute();
        // The promotion answer supplies the URL and body of the submission. The postLoan answer's
        // status and submit time become the extras that NcertSuccessActivity reads.
        DiagnosisPromotionRes promotion = CommonUtil.getTask().getDiagnosisPromotion().execute().body();
        PostLoanRes res = CommonUtil.getTask().postLoan(promotion.getPostUrl(), promotion.getPostBody()).execute().body();
        return new Intent().putExtra("goodsKey", "AnalysisFree").putExtra("status", res.getStatus())
                .putExtra("submitTime", res.getSubmitTime());
    }

    /** Logs in and stores the identity prefs that the profile screen (J24) leaves. */
    static void loginWithProfile(String phone) throws Exception {
        login(phone);
        // These two prefs are the identity values that let a hub tap skip the profile screen.
        PrefsHelper.putString("CardNo", "110101199003071234");
        PrefsHelper.putString("creditCardStatus", "有信用卡");
    }

    /** Sends the personal-info cert's answer through the HTTP layer, as its screen would. */
    static void postProfileInfo(String income) throws Exception {
        ProfileInfoRes info = new ProfileInfoRes();
        info.setQq("12345678");
        info.setEmail("user@example.com");
        info.setIncome(income);
        // Asserting the 200 status makes a rejected post fail at this point instead of showing up
        // later as a missing cert status.
        assertEquals(200, CommonUtil.getTask().postProfileInfo(info).execute().code());
    }

    /** The view of the hub's page for a cert group, or null while it is not made. */
    static View page(Activity hub, String group) {
        // Only fragments whose view already exists are checked, so null means the page has not
        // been made yet. It assumes every such fragment has arguments.
        for (Fragment f : hub.getFragmentManager().getFragments()) {
            // The group is matched as a substring of the JSON held in ARG_PARAM1. Including the
            // key and quotes means a name that only appears elsewhere in that JSON does not match.
            if (f.getView() != null && f.getArguments().getString("ARG_PARAM1").contains("\"groupName\":\"" + group + "\"")) {
                return f.getView();
            }
        }
        return null;
    }

    /** Each cell of a cert grid as "name status". */
    static List<String> cells(GridView grid) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < grid.getCount(); i++) {
            // A fresh cell view is built from the adapter rather than read from the grid's
            // children, so this works without layout. It assumes the first two children are the
            // name and status TextViews.
            ViewGroup cell = (ViewGroup) grid.getAdapter().getView(i, null, grid);
            out.add(((TextView) cell.getChildAt(0)).getText() + " " + ((TextView) cell.getChildAt(1)).getText());
        }
        return out;
    }

    static void tapCell(GridView grid, int position) {
        // A freshly built cell view is clicked at its position, and the position is also passed as
        // the item id.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String tabTitles(ViewGroup tabs) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < tabs.getChildCount(); i++) {
            // Tab titles are joined with single spaces, with no leading space.
            sb.append(i > 0 ? " " : "").append(((TextView) tabs.getChildAt(i)).getText());
        }
        return sb.toString();
    }
}
