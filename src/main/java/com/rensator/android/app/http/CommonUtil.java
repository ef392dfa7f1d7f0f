/*
 * Builds Retrofit clients for the OkhttpTask API and holds app-wide values: server addresses and
 * measured keyboard and screen sizes. Each getTask call creates a new Retrofit instance on a new
 * OkHttpClient. That client's first interceptor rewrites every request with a User-Agent and with
 * the stored cbtk preference, sent both as an hrhx query parameter and as an hrhx header.
 * getHtmlUrl joins the current DOMAIN with a route such as those in HtmlCode.
 */
package com.rensator.android.app.http;

import com.rensator.android.app.utils.prefs.PrefsHelper;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class CommonUtil {
    /**
     * Base URL for getTask() and getHtmlUrl(). It is not final, so both follow any later
     * reassignment.
     */
    public static String DOMAIN = "https://mobile.app.example";  //正式服务器

    public static String CERT_DOMAIN = "https://cert.partner.example";  //证书正式服务器
    public static final String DOMAIN_TEST = "http://apptest.partner.example";   //测试服务器
    public static final String CERT_DOMAIN_TEST= "https://cert-test.partner.example";  //证书测试服务器

    public static int keyboard_height;

    /**
     * PayDialogFragment sizes its window from this and screem_height, so both must be filled
     * before such a dialog starts.
     */
    public static int screem_width;//屏幕宽度

    public static int screem_height;//屏幕高度



    public static OkhttpTask getTask() {
        return getTask(DOMAIN);
    }

    /**
     * Retrofit throws IllegalArgumentException if target is not a valid HTTP or HTTPS URL.
     */
    public static OkhttpTask getTask(String target) {
        return new Retrofit.Builder().baseUrl(target)
                .addConverterFactory(GsonConverterFactory.create())
                .client(getOkHttpClient())
                .build()
                .create(OkhttpTask.class);
    }

    public static OkHttpClient getOkHttpClient() {

        // Connect, read and write timeouts are 20 seconds each, and failed connections are
        // retried.
        return new OkHttpClient().newBuilder()
                .retryOnConnectionFailure(true)
                .connectTimeout(20000L, TimeUnit.MILLISECONDS)
                .readTimeout(20000L, TimeUnit.MILLISECONDS)
                .writeTimeout(20000L, TimeUnit.MILLISECONDS)
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Request original = chain.request();
                        HttpUrl originalHttpUrl = original.url();
                        // The preference is read on every request, so a value stored after the
                        // client was built still applies; the header below carries the same value.
                        HttpUrl httpUrl = originalHttpUrl.newBuilder().addQueryParameter("hrhx", PrefsHelper.getStringOrDefault("cbtk", "")).build();
                        // Gives com.rensator.android.app.v2.6.1.
                        String userAgent = new StringBuilder("com.rensator.android.app").append(".v").append("2.6.1").toString();
                        Request.Builder requestBuilder = original.newBuilder()
                                .header("User-Agent", userAgent)
                                .header("hrhx", PrefsHelper.getStringOrDefault("cbtk", ""))
                                .url(httpUrl);
                        Request request = requestBuilder.build();
                        return chain.proceed(request);
                    }
                })

                .addInterceptor(getHttpLoggingInterceptor())
                .build();
    }

    public static String getHtmlUrl(String path) {
        // Plain concatenation; with HtmlCode.ABOUTUS it gives DOMAIN followed by #/about.
        return DOMAIN + path;
    }

    /**
     * At level NONE the logger writes nothing; since it is added after the rewriting interceptor,
     * raising the level would show the rewritten requests.
     */
    public static Interceptor getHttpLoggingInterceptor() {
        //日志显示级别
        HttpLoggingInterceptor.Level level = HttpLoggingInterceptor.Level.NONE;
        //新建log拦截器
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        loggingInterceptor.setLevel(level);
        return loggingInterceptor;
    }
}
