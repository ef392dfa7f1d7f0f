package com.rensator.android.app;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;

import com.rensator.android.app.http.CommonUtil;
import com.rensator.android.app.http.model.request.LoginParam;
import com.rensator.android.app.http.model.response.BaseResponse;
import com.rensator.android.app.utils.prefs.PrefsHelper;
import com.sun.net.httpserver.HttpServer;

import butterknife.internal.DebouncingOnClickListener;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.concurrent.Callable;

import stubserver.StubServer;

/**
 * The host's part for the tests: the server stand-in on 127.0.0.1 with both domains pointed at it,
 * empty prefs before each test, and waiting for answers that OkHttp posts to the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start(0);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void pointAppAtServer() throws Exception {
        CommonUtil.DOMAIN = server.url();
        CommonUtil.CERT_DOMAIN = server.url();
        // PrefsHelper keeps the first application's prefs in a static field for the whole run.
        Field field = PrefsHelper.class.getDeclaredField("prefs");
        field.setAccessible(true);
        ((SharedPreferences) field.get(null)).edit().clear().putBoolean("firstLaunch2.6.1", false).commit();
        // ButterKnife's click debounce is a static flag re-set by a post that a test may leave unrun.
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
    }

    /** Runs the main looper until the condition holds, while answers arrive on other threads. */
    protected static void waitUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
        }
        assertTrue("condition not reached in time", condition.call());
    }

    /** Advances the main looper's clock, running timers due in that time. */
    protected static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** A server on 127.0.0.1:port (0 picks a free one) answering every request with this status and body. */
    protected static HttpServer answering(int port, int status, String body) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", ex -> {
            byte[] data = body.getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(status, data.length);
            ex.getResponseBody().write(data);
            ex.close();
        });
        http.start();
        return http;
    }

    /** Logs the phone in through the app's own HTTP calls and stores the session as LoginActivity does. */
    protected static String login(String phone) throws Exception {
        CommonUtil.getTask().getSms(phone).execute();
        LoginParam param = new LoginParam();
        param.setPhone(phone);
        param.setCode(server.smsCode(phone));
        BaseResponse response = CommonUtil.getTask().login("android", param).execute().body();
        PrefsHelper.putString("cbtk", response.getData());
        PrefsHelper.putString("phone", phone);
        return response.getData();
    }
}
