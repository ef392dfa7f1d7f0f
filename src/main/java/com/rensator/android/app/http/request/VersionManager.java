/*
 * Checks for an app update, then downloads and installs it. checkVersion posts the client name and
 * a fixed version string. When an update with a download URL is offered and the activity has
 * window focus, it keeps the response in mResult and shows a dialog, and the forced variant has no
 * negative button. Confirming calls downloadFile, which first makes sure WRITE_EXTERNAL_STORAGE is
 * granted. It then fetches the APK into the external cache directory with a progress dialog,
 * retries failures and hands the file to ApkInstaller. downloadDialog, retryCount and mResult are
 * shared across these calls.
 */
package com.rensator.android.app.http.request;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Process;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.growingio.android.sdk.agent.VdsAgent;
import com.rensator.android.app.callback.ActionHandler;
import com.rensator.android.app.http.CommonUtil;
import com.rensator.android.app.http.model.CookieCallBack;
import com.rensator.android.app.http.model.request.VersionParam;
import com.rensator.android.app.http.model.response.VersionRes;
import com.rensator.android.app.state.GlobalState;
import com.rensator.android.app.utils.ApkInstaller;
import com.rensator.android.app.utils.LogUtil;
import com.rensator.android.app.utils.PermissionHelper;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;

import okhttp3.Call;
import okhttp3.Request;

public class VersionManager {

    private static final String TAG = "VersionManager";
    private Activity activity;
    /**
     * Created in onBefore for each download attempt and dismissed on error, on completion or by
     * dismissDialog. It is null until the first download starts.
     */
    private ProgressDialog downloadDialog = null;
    /**
     * Counts failed downloads over the object's whole life and is never reset. Traced through
     * onError, failures seen with 0, 1 and 2 each retry, and the fourth failure sees 3 and shows
     * the exit dialog.
     */
    private int retryCount;
    /**
     * Request code passed to PermissionHelper along with the storage permission request.
     */
    private final int WRITE_RESULT_CODE = 13;
    /**
     * Built lazily on the first downloadFile call and then reused for later calls.
     */
    public PermissionHelper mPermissionHelper;
    /**
     * The last update response that offered a version. The permission handler in downloadFile
     * reads it, so checkVersion must have stored a result before that handler runs.
     */
    private VersionRes mResult;

    /**
     * The constructor only stores the activity, and nothing happens until checkVersion is called.
     */
    public VersionManager(Activity activity) {
        this.activity = activity;
    }

    public void checkVersion() {
        VersionParam param = new VersionParam();
        param.setClient("android");
        // The version sent is a fixed string rather than one read from the installed package.
        param.setVersion("2.6.1");
        CommonUtil.getTask().postVersion(param).enqueue(new CookieCallBack<VersionRes>() {
            @Override
            public void onSuccess(final VersionRes result) {
                // GlobalState.token is set from the response on every success, before the update
                // test and whether or not an update is offered.
                GlobalState.token = result.getCashbusDownloadUrl();
                // Both the update flag and a non-null app version are required. Otherwise mResult
                // keeps its previous value and no dialog appears.
                if (result.isIsUpdate() && result.getAppVersion() != null) {
                    mResult = result;
                    // No dialog appears when the download URL is empty or the activity does not
                    // currently have window focus.
                    if (!TextUtils.isEmpty(result.getAppVersion().getDownloadUrl()) && activity.hasWindowFocus())
                        if (!result.getAppVersion().isIsForceUpdate()) {
                            // Optional update: the dialog has both buttons and cannot be
                            // cancelled, so the user must press one. Only the positive button
                            // starts the download, which is passed an empty file name.
                            new MaterialDialog.Builder(activity)
                                    .title(result.getAppVersion().getTitle())
                                    .content(result.getAppVersion().getDescription())
                                    .positiveText("")
                                    .cancelable(false)
                                    .negativeText("")
                                    .onAny(new MaterialDialog.SingleButtonCallback() {
                                        @Override
                                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                            dialog.dismiss();
                                            // onAny fires for every button, so the button pressed
                                            // is checked here.
                                            if (which == DialogAction.POSITIVE) {
                                                downloadFile(result.getAppVersion().getDownloadUrl(), "");
                                            }
                                        }
                                    })
                                    .show();
                        } else {
                            // Forced update: there is only a positive button and the dialog cannot
                            // be cancelled, so it stays until the user confirms.
                            new MaterialDialog.Builder(activity)
                                    .title(result.getAppVersion().getTitle())
                                    .content(result.getAppVersion().getDescription())
                                    .positiveText("")
                                    .cancelable(false)
                                    .onAny(new MaterialDialog.SingleButtonCallback() {
                                        @Override
                                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                            dialog.dismiss();
                                            if (which == DialogAction.POSITIVE) {
                                                downloadFile(result.getAppVersion().getDownloadUrl(), "");
                                            }
                                        }
                                    })
                                    .show();
                        }
                }
            }
        });
    }

    public void downloadFile(final String url, final String fileName) {
        // Created once, then reused across retries and repeated permission requests.
        if (mPermissionHelper == null) {
            mPermissionHelper = new PermissionHelper(activity);
        }
        // Without storage permission no download happens on this call. The handler passed to
        // requestPermission re-shows the update dialog, and confirming it calls downloadFile
        // again, which checks the permission afresh.
        if (!mPermissionHelper.hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            mPermissionHelper.requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, WRITE_RESULT_CODE,
                    "", new ActionHandler() {
                        @Override
                        public void handle() {
                            // Uses the same optional and forced split as checkVersion, but builds
                            // it from mResult and passes the caller's fileName through. The URL
                            // comes from mResult, not from the url argument.
                            if (!mResult.getAppVersion().isIsForceUpdate()) {
                                new MaterialDialog.Builder(activity)
                                        .title(mResult.getAppVersion().getTitle())
                                        .content(mResult.getAppVersion().getDescription())
                                        .positiveText("")
                                        .cancelable(false)
                                        .negativeText("")
                                        .onAny(new MaterialDialog.SingleButtonCallback() {
                                            @Override
                                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                                dialog.dismiss();
                                                if (which == DialogAction.POSITIVE) {
                                                    downloadFile(mResult.getAppVersion().getDownloadUrl(), fileName);
                                                }
                                            }
                                        })
                                        .show();
                            } else {
                                new MaterialDialog.Builder(activity)
                                        .title(mResult.getAppVersion().getTitle())
                                        .content(mResult.getAppVersion().getDescription())
                                        .positiveText("")
                                        .cancelable(false)
                                        .onAny(new MaterialDialog.SingleButtonCallback() {
                                            @Override
                                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                                dialog.dismiss();
                                                if (which == DialogAction.POSITIVE) {
                                                    downloadFile(mResult.getAppVersion().getDownloadUrl(), fileName);
                                                }
                                            }
                                        })
                                        .show();
                            }
                        }
                    });
        } else {
            // The file is written to the activity's external cache directory as fileName followed
            // by .apk, so every download with the same name targets the same path.
            OkHttpUtils
                    .get()
                    .url(url).build()
                    .execute(new FileCallBack(activity.getExternalCacheDir().getAbsolutePath(), fileName + ".apk") {
                        @Override
                        public void onBefore(Request request, int id) {
                            // A new dialog is created for each attempt, including retries, and
                            // replaces the one held in the field.
                            downloadDialog = new ProgressDialog(activity);
                            downloadDialog.setMessage("正在下载新版本，请稍后...");
                            downloadDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                            downloadDialog.setCanceledOnTouchOutside(false);
                            VdsAgent.showDialog(downloadDialog);
                        }

                        @Override
                        public void inProgress(float progress, long total, int id) {
                            // The progress value is scaled by 100 into the dialog's percent. For
                            // example, a progress of 0.42 sets 42.
                            downloadDialog.setProgress((int) (100 * progress));
                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            // 下载失败，重试或提示用户
                            downloadDialog.dismiss();
                            // Only once three retries have failed does the user see the exit
                            // dialog instead of another attempt.
                            if (retryCount > 2) {
                                new MaterialDialog.Builder(activity)
                                        .title("")
                                        .content("")
                                        .positiveText("")
                                        .cancelable(false)
                                        .onAny(new MaterialDialog.SingleButtonCallback() {
                                            @Override
                                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                                dialog.dismiss();
                                                if (which == DialogAction.POSITIVE) {
                                                    // Confirming shuts the app down. MobclickAgent is
                                                    // notified, the activity finishes, and then the
                                                    // process is killed.
                                                    MobclickAgent.onKillProcess(activity);
                                                    activity.finish();
                                                    Process.killProcess(Process.myPid());
                                                    System.exit(0);
                                                }
                                            }
                                        })
                                        .show();
                            } else {
                                // Retries with the same url and fileName, and the permission check
                                // runs again first.
                                downloadFile(url, fileName);
                            }
                            // The count rises after the retry is started, so the threshold test
                            // sees 0, 1 and 2 on the first three failures.
                            retryCount++;
                        }

                        @Override
                        public void onResponse(File response, int id) {
                            LogUtil.debug(TAG, "onResponse :" + response.getAbsolutePath());
                            // 下载完成，进行相关逻辑操作
                            downloadDialog.dismiss();
                            // The downloaded file is handed to ApkInstaller, with the activity as
                            // the context.
                            ApkInstaller.installApk(activity, response);
                        }
                    });
        }
    }

    /**
     * Lets the owner close a running download dialog. It does nothing before the first download,
     * or once the dialog is no longer showing.
     */
    public void dismissDialog() {
        if (downloadDialog != null && downloadDialog.isShowing()) {
            downloadDialog.dismiss();
        }
    }

}
