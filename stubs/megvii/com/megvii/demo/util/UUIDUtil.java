/* Stand-in for the Megvii FaceID demo's device id util: the id a licence is asked for. */
package com.megvii.demo.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import java.nio.charset.Charset;
import java.util.UUID;

public class UUIDUtil {
    private static final String PREFS = "megvii_uuid";

    /** A random id made on first use and kept in the app's preferences. */
    public static String getUUIDString(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String uuid = prefs.getString("uuid", null);
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            prefs.edit().putString("uuid", uuid).apply();
        }
        return uuid;
    }

    /** An id derived from the device's ANDROID_ID, the fallback when the kept one cannot be had. */
    public static String getDeviceUUIDString(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return UUID.nameUUIDFromBytes(String.valueOf(androidId).getBytes(Charset.forName("UTF-8"))).toString();
    }
}
