/*
 * Routes each Retrofit result to one of two hooks: onSuccess for status 200 and onFail for
 * everything else, including transport failures. Before calling onFail it usually shows the
 * server's message as a Toast through the application context. A 401 also posts a refresh event,
 * removes a stored preference and opens LoginActivity when that preference is non-empty. On the
 * paths shown, the progress dialog is dismissed only inside onFail or onFailure, so the 200 path
 * does not dismiss it here.
 */
package com.rensator.android.app.http.model;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.rensator.android.app.LoginActivity;
import com.rensator.android.app.application.MyApplication;
import com.rensator.android.app.event.KeyValuePair;
import com.rensator.android.app.utils.DialogUtils;
import com.rensator.android.app.utils.LogUtil;
import com.rensator.android.app.utils.prefs.PrefsHelper;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public abstract class CookieCallBack<T> implements Callback<T> {

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        // Only exactly 200 reaches onSuccess; any other 2xx code, such as 204, falls to default
        // and is toasted and reported as a failure.
        switch (response.code()) {
            case 200:
                onSuccess(response.body());
                break;
            case 400:
                try {
                    // A null errorBody throws here and is caught below, so the fallback passes the
                    // HTTP reason phrase.
                    String resp = response.errorBody().string();
                    JSONObject json = new JSONObject(resp);
                    LogUtil.debug("OkHttp", "onResponse--response.errorBody->" + json.toString());
                    // For a body {"msg":"bad"} this toasts "bad" and calls onFail(400, "bad"); a
                    // missing msg key gives "" for both.
                    Toast.makeText(MyApplication.getInstance(), json.optString("msg"), Toast.LENGTH_SHORT).show();
                    onFail(response.code(), json.optString("msg"));
                } catch (Exception e) {
                    e.printStackTrace();
                    onFail(response.code(), response.message());
                }
                break;
            case 401:
                try {
                    // The error body can only be read once
                    String resp = response.errorBody() != null ? response.errorBody().string() : null;
                    if (!TextUtils.isEmpty(resp)) {
                        JSONObject json = new JSONObject(resp);
                        LogUtil.debug("OkHttp", "onResponse--response.errorBody->" + json.toString());
                        Toast.makeText(MyApplication.getInstance(), json.optString("msg"), Toast.LENGTH_LONG).show();
                        onFail(response.code(), json.optString("msg"));
                    } else {
                        onFail(401,"401");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    onFail(401,"401");
                }
                // The session cleanup below runs after onFail, whatever the body held.
                String token = "";
                if (!TextUtils.isEmpty(PrefsHelper.getString(token))) {
                    EventBus.getDefault().post(new KeyValuePair("main_refresh", MyApplication.getInstance()));
                    PrefsHelper.remove(token);
                    Intent intent = new Intent(MyApplication.getInstance(), LoginActivity.class);
                    // NEW_TASK is required because the activity is started from the application
                    // context rather than from an Activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    MyApplication.getInstance().startActivity(intent);
                }
                break;
            case 500:
                // Concatenating "" makes msg the text "null" rather than a null reference when the
                // header lookup returns null.
                String msg = response.headers().get("") + "";
                Toast.makeText(MyApplication.getInstance(), msg, Toast.LENGTH_LONG).show();
                onFail(response.code(),msg);
                break;
            default:
                Toast.makeText(MyApplication.getInstance(), response.code() + ";" + response.message(), Toast.LENGTH_LONG).show();
                onFail(response.code(),response.message());
                break;
        }
    }

    public abstract void onSuccess(T response);

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        DialogUtils.dismissProgressDialog();
        if (!TextUtils.isEmpty(t.getMessage())) {
        }
        // Code 1000 marks a network-level failure with an empty message, kept apart from every
        // HTTP status.
        onFail(1000,"");
    }

    /**
     * 请求失败
     * @param errCode 错误码
     * @param msg     错误信息
     *                注意！！在无网络情况下如果重写次方法，一定要调用父类方法
     */
    public void onFail(int errCode,String msg){
        // The note above relies on this dismissal; an override that skips super leaves the dialog
        // showing on HTTP errors.
        DialogUtils.dismissProgressDialog();
    }
}
