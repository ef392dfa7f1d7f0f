/*
 * Stand-in for the Lianlian pay SDK's IRemoteServiceCallback, the AIDL-style interface through
 * which the pay service calls back into the paying app.
 */
package com.yintong.android.app;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IRemoteServiceCallback extends IInterface {

    /** Asks the app to start one of the pay screens. */
    void startActivity(String packageName, String className, int callingPid, Bundle bundle) throws RemoteException;

    boolean isHideLoadingScreen() throws RemoteException;

    /** Tells the app a payment has ended, whether it was paid, and the result JSON. */
    void payEnd(boolean paid, String result) throws RemoteException;

    abstract class Stub extends Binder implements IRemoteServiceCallback {
        private static final String DESCRIPTOR = "com.yintong.android.app.IRemoteServiceCallback";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
