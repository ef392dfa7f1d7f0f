/*
 * Stand-in for the Lianlian pay SDK's IPayService, the AIDL-style interface of its PayService.
 * The service runs in the app's own process, so asInterface hands back the service's binder
 * itself and no cross-process proxy is needed.
 */
package com.yintong.android.app;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IPayService extends IInterface {

    /** Pays the order (a JSON string) and answers with the result JSON (ret_code, ret_msg). */
    String pay(String orderInfo) throws RemoteException;

    void registerCallback(IRemoteServiceCallback callback) throws RemoteException;

    void unregisterCallback(IRemoteServiceCallback callback) throws RemoteException;

    abstract class Stub extends Binder implements IPayService {
        private static final String DESCRIPTOR = "com.yintong.android.app.IPayService";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IPayService asInterface(IBinder binder) {
            return binder == null ? null : (IPayService) binder.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
