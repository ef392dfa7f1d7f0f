/*
 * Stand-in for com.zhy okhttputils' FileCallBack: saves a download into the given folder and file
 * and tells of it on the main thread: onBefore, inProgress as bytes come, then onResponse with the
 * File, or onError.
 */
package com.zhy.http.okhttp.callback;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

public abstract class FileCallBack {
    private final String destFileDir;
    private final String destFileName;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public FileCallBack(String destFileDir, String destFileName) {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
    }

    /** Before the request is sent. */
    public void onBefore(Request request, int id) {
    }

    /** progress is the share done, from 0 to 1, of total bytes. */
    public void inProgress(float progress, long total, int id) {
    }

    public abstract void onResponse(File response, int id);

    public abstract void onError(Call call, Exception e, int id);

    /** Called by OkHttpUtils: sends the call and saves its body. */
    public void start(final Call call, final int id) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                onBefore(call.request(), id);
            }
        });
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                postError(call, e, id);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    final File file = save(response, id);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            FileCallBack.this.onResponse(file, id);
                        }
                    });
                } catch (IOException e) {
                    postError(call, e, id);
                } finally {
                    response.body().close();
                }
            }
        });
    }

    private File save(Response response, final int id) throws IOException {
        File dir = new File(destFileDir);
        // A folder that cannot be made ends the download here with onError; the okhttputils
        // FileCallBack ignores what mkdirs returns.
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot make " + dir);
        }
        File file = new File(dir, destFileName);
        final long total = response.body().contentLength();
        InputStream in = response.body().byteStream();
        OutputStream out = new FileOutputStream(file);
        try {
            byte[] buf = new byte[8192];
            long sum = 0;
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
                sum += n;
                // Progress is posted only when the body length is known; the okhttputils
                // FileCallBack posts it after every chunk and divides by the length even when it
                // is unknown.
                if (total > 0) {
                    final float progress = sum * 1f / total;
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            inProgress(progress, total, id);
                        }
                    });
                }
            }
        } finally {
            out.close();
        }
        return file;
    }

    private void postError(final Call call, final Exception e, final int id) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                onError(call, e, id);
            }
        });
    }
}
