/*
 * Stand-in for com.zhy okhttputils' OkHttpUtils: only the GET download that the app uses,
 * OkHttpUtils.get().url(url).build().execute(fileCallBack), done with OkHttp 3.
 */
package com.zhy.http.okhttp;

import com.zhy.http.okhttp.callback.FileCallBack;

import okhttp3.OkHttpClient;
import okhttp3.Request;

public class OkHttpUtils {
    private static final OkHttpClient CLIENT = new OkHttpClient();

    public static GetBuilder get() {
        return new GetBuilder();
    }

    public static class GetBuilder {
        private String url;

        public GetBuilder url(String url) {
            this.url = url;
            return this;
        }

        public RequestCall build() {
            return new RequestCall(new Request.Builder().url(url).get().build());
        }
    }

    public static class RequestCall {
        private final Request request;

        RequestCall(Request request) {
            this.request = request;
        }

        /** Runs the request in the background; the callback hears of it on the main thread. */
        public void execute(FileCallBack callback) {
            callback.start(CLIENT.newCall(request), 0);
        }
    }
}
