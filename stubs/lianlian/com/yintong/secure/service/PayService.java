/*
 * Stand-in for the Lianlian pay SDK's PayService, the bound service that takes payments. There is
 * no payment channel here, so every payment ends unpaid: the result's ret_code is never "0000".
 * Only a test may answer otherwise, by overriding answer() in a subclass of its own.
 */
package com.yintong.secure.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.yintong.android.app.IPayService;
import com.yintong.android.app.IRemoteServiceCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class PayService extends Service {

    /** The stand-in opens no pay screens, so it never calls the registered callback. */
    private final IPayService.Stub binder = new IPayService.Stub() {
        @Override
        public String pay(String orderInfo) {
            return answer(orderInfo);
        }

        @Override
        public void registerCallback(IRemoteServiceCallback callback) {
        }

        @Override
        public void unregisterCallback(IRemoteServiceCallback callback) {
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /** The result JSON for an order: always unpaid. */
    protected String answer(String orderInfo) {
        try {
            return new JSONObject().put("ret_code", "9999").put("ret_msg", "支付未完成").toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
