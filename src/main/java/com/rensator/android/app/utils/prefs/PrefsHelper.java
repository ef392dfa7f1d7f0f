/*
 * Static wrappers over one SharedPreferences file named after the app package, opened once when
 * the class loads. Each put or remove writes synchronously through commit.
 */
package com.rensator.android.app.utils.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.rensator.android.app.application.MyApplication;

public class PrefsHelper {

    /**
     * MyApplication.getInstance() must be non-null before this class is first used, since the file
     * is opened in the static initializer.
     */
    private static SharedPreferences prefs = MyApplication.getInstance().getSharedPreferences(
            MyApplication.getInstance().getPackageName(), Context.MODE_PRIVATE);


    public static void putString(String key, String value) {
        // commit blocks the calling thread until the write finishes, and its boolean result is
        // discarded.
        prefs.edit().putString(key, value).commit();
    }

    public static String getString(String key) {
        // Missing keys return an empty string rather than null.
        return prefs.getString(key, "");
    }

    public static String getStringOrDefault(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }


    public static void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).commit();
    }
    
    public static void putInt(String key, int value) {
        prefs.edit().putInt(key, value).commit();
    }
    
    public static void putLong(String key, long value) {
        prefs.edit().putLong(key, value).commit();
    }
    public static boolean getBoolean(String key,boolean defaultValue) {
        return prefs.getBoolean(key, defaultValue);
    }
    
    public static long  getLong(String key,long defaultValue) {
        return prefs.getLong(key, defaultValue);
    }

    public static void remove(String key) {
        prefs.edit().remove(key).commit();
    }
}
