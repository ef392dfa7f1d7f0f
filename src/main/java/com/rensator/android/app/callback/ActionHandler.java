/*
 * Callback with a single, argument-less handle method for running one action.
 */
package com.rensator.android.app.callback;

public interface ActionHandler {
    void handle();
}
