/*
 * Starts a credit guide flow as soon as it is constructed. If nothing is stored under the
 * preference key, it opens LoginActivity. Otherwise it shows a progress dialog and asks the server
 * for the process state. A value below 4 opens WebActivity at the given URL, or at a default guide
 * page under CommonUtil.DOMAIN, and any other result shows a toast. The activity is cast to
 * BaseActivity for toasts.
 */
package com.rensator.android.app.http.request;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.rensator.android.app.BaseActivity;
import com.rensator.android.app.LoginActivity;
import com.rensator.android.app.activity.credit.WebActivity;
import com.rensator.android.app.http.CommonUtil;
import com.rensator.android.app.http.model.CookieCallBack;
import com.rensator.android.app.http.model.response.ProcessRes;
import com.rensator.android.app.utils.DialogUtils;
import com.rensator.android.app.utils.prefs.PrefsHelper;

public class CreditGuideManager {

    private Activity activity;
    private String url;

    /**
     * Building the object starts the request, so there is no separate start call.
     */
    public CreditGuideManager(Activity activity, String url) {
        this.url = url;
        this.activity = activity;
        getProcess(url);
    }

    // 获取流程
    private void getProcess(final String url) {
        // An empty stored string counts as not logged in, and the server call is skipped entirely.
        if (TextUtils.isEmpty(PrefsHelper.getString(""))) {
            activity.startActivity(new Intent(activity, LoginActivity.class));
        } else {
            DialogUtils.showProgressDialog(activity, "");
            CommonUtil.getTask().getProcess().enqueue(new CookieCallBack<ProcessRes>() {
                @Override
                public void onSuccess(ProcessRes result) {
                    // The dialog is dismissed before the null check, so it closes on every path of
                    // a successful callback.
                    DialogUtils.dismissProgressDialog();
                    if (result != null) {
                        // For example, a value of 3 goes on to the web flow, while 4 or 5 shows
                        // the already-filled toast.
                        if (result.getValue() >= 4) {
                            ((BaseActivity) activity).showShortToast("您已经填写过，无须再填写");
                        } else {
                            //进入认证流程
                            Intent it = new Intent(activity, WebActivity.class);
                            // A null or empty url falls back to the default guide route built from
                            // CommonUtil.DOMAIN.
                            if (!TextUtils.isEmpty(url)) {
                                it.putExtra("url", url);
                            } else {
                                it.putExtra("url", CommonUtil.DOMAIN + "/#/credit/guide");
                            }
                            it.putExtra("title", "");
                            it.putExtra("isCloseWeb", true);
                            activity.startActivity(it);
                        }
                    } else {
                        ((BaseActivity) activity).showShortToast("");
                    }
                }
            });
        }
    }
}
