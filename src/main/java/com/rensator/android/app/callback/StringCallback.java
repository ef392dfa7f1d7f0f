/*
 * Callback that delivers one String result through onResult.
 */
package com.rensator.android.app.callback;

public interface StringCallback {
    void onResult(String value);
}
