/* Stand-in for the Zhima credit SDK's ICreditListener: how an authorisation ends. */
package com.android.moblie.zmxy.antgroup.creditsdk.app;

import android.os.Bundle;

public interface ICreditListener {

    /** The user authorised; the bundle holds the signed answer ("params" and "sign"). */
    void onComplete(Bundle result);

    void onError(Bundle error);

    void onCancel();
}
