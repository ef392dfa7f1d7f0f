/* Stand-in for the chat SDK's preference store: values saved in the "sobot_chat" preferences. */
package com.sobot.chat.utils;

import android.content.Context;
import android.content.SharedPreferences;

public final class SharedPreferencesUtil {
    private static final String NAME = "sobot_chat";

    private SharedPreferencesUtil() {
    }

    /** Saves a String, Integer, Boolean or Long under key; a null value removes the key. */
    public static void saveData(Context context, String key, Object value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value == null) {
            editor.remove(key);
        } else {
            editor.putString(key, value.toString());
        }
        editor.apply();
    }
}
