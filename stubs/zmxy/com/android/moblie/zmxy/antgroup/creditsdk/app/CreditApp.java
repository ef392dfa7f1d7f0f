/*
 * Stand-in for the Zhima credit SDK's CreditApp, the sign-in service through which the user lets
 * the app read a credit score. The stand-in opens no screen: authenticate answers at once, on
 * the main thread, as if the user agreed, handing back the request's params and sign.
 */
package com.android.moblie.zmxy.antgroup.creditsdk.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.Map;

public class CreditApp {
    private static CreditApp instance;

    private CreditApp() {
    }

    public static synchronized CreditApp getOrCreateInstance(Context context) {
        if (instance == null) {
            instance = new CreditApp();
        }
        return instance;
    }

    /** Starts an authorisation for the signed request (appId, scene, params, sign). */
    public void authenticate(Activity activity, String appId, String scene, String params, String sign,
                             Map<String, String> extParams, final ICreditListener listener) {
        final Bundle result = new Bundle();
        result.putString("params", params);
        result.putString("sign", sign);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(result);
            }
        });
    }

    /** Hands the host activity's results to the SDK's screens; the stand-in starts none. */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
