package com.rensator.android.app.state;

/**
 * Holds status, token and account as mutable static fields shared process-wide.
 */
public class GlobalState {

    public static int status = 0;

    public static String token = "";

    public static String account = "";
}
