/* Stand-in for the JPush SDK's JPushInterface: push messaging; the app only sets its log mode. */
package cn.jpush.android.api;

public class JPushInterface {

    public static void setDebugMode(boolean debug) {
    }
}
