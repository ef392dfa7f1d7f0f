/* Stand-in for the chat SDK's duration formatter. */
package com.sobot.chat.utils.format;

public final class DurationFormatter {

    private DurationFormatter() {
    }

    /** Formats milliseconds as "mm:ss", e.g. 5000 gives "00:05". */
    public static String format(long millis) {
        long seconds = millis / 1000;
        return String.format(java.util.Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
