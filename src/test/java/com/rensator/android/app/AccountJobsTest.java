/*
 * Drives the login, personal-centre, more and logout screens with Robolectric against the server
 * from AppTestBase. Each test asserts on toasts, view text, stored prefs and the Intents that
 * clicks start. The test instance subscribes to the default EventBus around every test, so the
 * keys of posted KeyValuePair events can be checked. Tests that need a session call login, which
 * skips the login screen. Answers from other threads are awaited with waitUntil, which spins the
 * main looper.
 */
package com.rensator.android.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.rensator.android.app.activity.DiagnosisReportActivity;
import com.rensator.android.app.activity.MessageListActivity;
import com.rensator.android.app.activity.credit.WebActivity;
import com.rensator.android.app.activity.more.MoreActivity;
import com.rensator.android.app.activity.more.PersonalCenterActivity;
import com.rensator.android.app.activity.more.PurchaseRecordsActivity;
import com.rensator.android.app.activity.service.ImproveRecordActivity;
import com.rensator.android.app.event.KeyValuePair;
import com.rensator.android.app.http.CommonUtil;
import com.rensator.android.app.http.model.response.ProfileInfoRes;
import com.rensator.android.app.utils.prefs.PrefsHelper;
import com.rensator.android.app.views.CreditRadarView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/** J2 login, J3 personal centre, J4 more screen, J5 logout. */
public class AccountJobsTest extends AppTestBase {
    private static final String PHONE = "13912345678";
    /**
     * JUnit builds a new instance for each test method, so this list starts empty in every test.
     */
    private final List<String> events = new ArrayList<>();

    @Subscribe
    public void onEvent(KeyValuePair event) {
        events.add(event.key);
    }

    @Before
    public void listen() {
        // Unregistering in @After keeps one test's instance from collecting events posted in later
        // tests.
        EventBus.getDefault().register(this);
    }

    @After
    public void stopListening() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * Expects the id to be a TextView and throws ClassCastException otherwise.
     */
    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Clicks the view and returns the class name of the screen it started. */
    private static String opens(android.app.Activity screen, int id) {
        shadowOf(Looper.getMainLooper()).idle(); // lets the debounced click listeners take a click again
        screen.findViewById(id).performClick();
        // getNextStartedActivity removes the Intent it returns, so consecutive calls see each
        // started screen in turn; if nothing was started, the chain fails with a
        // NullPointerException.
        return shadowOf(screen).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void loginBySmsCode() throws Exception {
        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class).setup().get();
        TextView sms = screen.findViewById(R.id.tvSms);
        ((EditText) screen.findViewById(R.id.cetPhone)).setText(PHONE);
        sms.performClick();
        waitUntil(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        // Advancing the clock 3000 ms runs the countdown ticks due in that time; the label and the
        // disabled state show the countdown is running.
        idleFor(3000);
        assertEquals("57秒", sms.getText().toString());
        assertFalse(sms.isEnabled());

        ((EditText) screen.findViewById(R.id.cetVerificationCode)).setText(server.smsCode(PHONE));
        screen.findViewById(R.id.btnLogin).performClick();
        // Finishing the screen is the sign that login succeeded.
        waitUntil(screen::isFinishing);
        assertEquals(PHONE, PrefsHelper.getString("phone"));
        assertTrue(events.contains("main_refresh"));
        // the stored token is the server's session
        assertEquals(200, CommonUtil.getTask().getHeadImage().execute().code());
    }

    @Test
    public void loginRefusesBadPhoneUntickedBoxAndWrongCode() throws Exception {
        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText phone = screen.findViewById(R.id.cetPhone);
        // Ten digits fail the phone check before any request is sent, and the label keeps its
        // initial text because no countdown starts.
        phone.setText("1291234567");
        screen.findViewById(R.id.tvSms).performClick();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        assertEquals("获取验证码", text(screen, R.id.tvSms));

        phone.setText(PHONE);
        ((EditText) screen.findViewById(R.id.cetVerificationCode)).setText("000000");
        ((android.widget.CheckBox) screen.findViewById(R.id.cbAgree)).setChecked(false);
        // Without this idle, the debounce left by the sms click would swallow the login click.
        shadowOf(Looper.getMainLooper()).idle();
        screen.findViewById(R.id.btnLogin).performClick();
        assertEquals("请先同意用户协议", ShadowToast.getTextOfLatestToast());

        ((android.widget.CheckBox) screen.findViewById(R.id.cbAgree)).setChecked(true);
        shadowOf(Looper.getMainLooper()).idle();
        screen.findViewById(R.id.btnLogin).performClick();
        // The server refuses the wrong code, so the screen stays open and no token is stored.
        waitUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.isFinishing());
        assertEquals("", PrefsHelper.getString("cbtk"));
    }

    @Test
    public void personalCentreFromMainHeadIcon() throws Exception {
        // A phone other than PHONE; its masked form below keeps the first 3 and last 4 digits.
        login("13712345678");
        // One order gives the purchase count of one that is awaited below.
        CommonUtil.getTask().postProfileInfo(new ProfileInfoRes()).execute();
        CommonUtil.getTask().createOrder("AnalysisBasic").execute();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The main screen fetches the head image URL into prefs; waiting ensures the Intent extra
        // checked below has a value.
        waitUntil(() -> !PrefsHelper.getString("headimgUrl").isEmpty());

        main.findViewById(R.id.civHead).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(PersonalCenterActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(PrefsHelper.getString("headimgUrl"), intent.getStringExtra("headImg"));

        // Starts the centre with the Intent that main produced, as the system would.
        PersonalCenterActivity screen = Robolectric.buildActivity(PersonalCenterActivity.class, intent).setup().get();
        CreditRadarView radar = screen.findViewById(R.id.creditRadarView);
        // creditScore and itemValues are private fields of the radar view, read through
        // reflection.
        waitUntil(() -> "1单".equals(text(screen, R.id.tvBuyRecordNum))
                && (int) ReflectionHelpers.getField(radar, "creditScore") == 16);
        assertEquals("137****5678", text(screen, R.id.tvUser));
        assertEquals(0.5f, ((float[]) ReflectionHelpers.getField(radar, "itemValues"))[0], 0.001f);
        // With a session the mask is hidden; the logged-out test below expects it visible.
        assertEquals(View.GONE, screen.findViewById(R.id.tvMask).getVisibility());
        assertEquals("V2.6.1", text(screen, R.id.tvVersion));

        assertEquals(DiagnosisReportActivity.class.getName(), opens(screen, R.id.llCreditReport));
        assertEquals(ImproveRecordActivity.class.getName(), opens(screen, R.id.llCreditInprove));
        assertEquals(PurchaseRecordsActivity.class.getName(), opens(screen, R.id.tvBuyRecord));
        assertEquals(WebActivity.class.getName(), opens(screen, R.id.tvCaption));
        assertEquals(WebActivity.class.getName(), opens(screen, R.id.tvAboutUs));
        assertEquals(MessageListActivity.class.getName(), opens(screen, R.id.tvRight));
    }

    @Test
    public void personalCentreLoggedOutSendsRowsToLogin() {
        // Prefs are cleared before each test, so the screen opens logged out.
        PersonalCenterActivity screen = Robolectric.buildActivity(PersonalCenterActivity.class).setup().get();
        assertEquals("登录/注册", text(screen, R.id.tvUser));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tvMask).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.tvLogout).getVisibility());
        assertEquals(LoginActivity.class.getName(), opens(screen, R.id.llLogin));
        assertEquals(LoginActivity.class.getName(), opens(screen, R.id.llCreditReport));
        assertEquals(LoginActivity.class.getName(), opens(screen, R.id.tvBuyRecord));
    }

    @Test
    public void moreScreenRows() throws Exception {
        login(PHONE);
        MoreActivity screen = Robolectric.buildActivity(MoreActivity.class).setup().get();
        assertEquals("更多", text(screen, R.id.tvTitle));
        assertEquals("2.6.1 -  ", text(screen, R.id.tvVersion));
        shadowOf(Looper.getMainLooper()).idle();
        screen.findViewById(R.id.tvCaption).performClick();
        Intent web = shadowOf(screen).getNextStartedActivity();
        // DOMAIN was set to server.url() in AppTestBase, so the web URLs start with the server
        // address.
        assertEquals(server.url() + "#/question/faq/1", web.getStringExtra("url"));
        shadowOf(Looper.getMainLooper()).idle();
        screen.findViewById(R.id.tvAboutUs).performClick();
        assertEquals(server.url() + "#/about", shadowOf(screen).getNextStartedActivity().getStringExtra("url"));
        // MoreFragment reads the session under a hidden prefs key: it never sees the login, so the user
        // row and purchase records lead to LoginActivity and the logout row stays hidden.
        assertEquals(LoginActivity.class.getName(), opens(screen, R.id.tvUser));
        assertEquals(LoginActivity.class.getName(), opens(screen, R.id.tvBuyRecord));
        assertEquals(View.GONE, screen.findViewById(R.id.tvLogout).getVisibility());
    }

    @Test
    public void logoutFromPersonalCentre() throws Exception {
        login(PHONE);
        // The controller is kept so main's lifecycle can be driven again after logout.
        ActivityController<MainActivity> mainController = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = mainController.get();
        waitUntil(() -> !PrefsHelper.getString("headimgUrl").isEmpty());
        main.findViewById(R.id.civHead).performClick();
        // Pausing and stopping main mirrors another screen covering it; the restart below then
        // runs its resume handling.
        mainController.pause().stop();
        PersonalCenterActivity screen = Robolectric.buildActivity(PersonalCenterActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        // Waits for the profile answers so they cannot arrive after logout.
        waitUntil(() -> !text(screen, R.id.tvBuyRecordNum).isEmpty());

        screen.findViewById(R.id.tvLogout).performClick();
        // Logout asks for confirmation in a MaterialDialog; the positive button confirms it.
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        for (String key : new String[]{"cbtk", "phone", "nickname", "headimgUrl"}) {
            // The key is passed as the message so a failure names the pref that was left set.
            assertEquals(key, "", PrefsHelper.getString(key));
        }
        assertTrue(events.contains("main_refresh") && events.contains("onRefreshCert"));
        assertEquals("登录/注册", text(screen, R.id.tvUser));

        // Bringing main back runs its restart, start and resume handling, which shows the
        // logged-out panel and the default head image.
        mainController.restart().start().resume();
        assertEquals(View.VISIBLE, main.findViewById(R.id.llNoLogin).getVisibility());
        assertEquals(R.mipmap.ic_person_head,
                shadowOf(((android.widget.ImageView) main.findViewById(R.id.civHead)).getDrawable()).getCreatedFromResId());
    }
}
