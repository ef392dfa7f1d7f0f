package com.rensator.android.app.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Environment;
import android.widget.TextView;

import com.rensator.android.app.db.CashBusDbManager;
import com.rensator.android.app.model.Message2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Input checks (bank card, e-mail), small view measures, and the message-centre store.
 */
public class BankCardUtil {

    /**
     * A bank card number: 15 to 19 digits passing the Luhn check.
     */
    public static boolean isValidBankCard(String cardNo) {
        if (cardNo == null || !cardNo.matches("\\d{15,19}")) {
            return false;
        }
        int sum = 0;
        boolean twice = false;
        for (int i = cardNo.length() - 1; i >= 0; i--) {
            int d = cardNo.charAt(i) - '0';
            if (twice) {
                d *= 2;
                if (d > 9) {
                    d -= 9;
                }
            }
            sum += d;
            twice = !twice;
        }
        return sum % 10 == 0;
    }

    public static boolean isValidEmail(String email) {
        return email != null && email.matches("[\\w.%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}");
    }

    /**
     * Height of one line of the view's text (descent minus ascent), in pixels.
     */
    public static float getTextHeight(TextView textView) {
        Paint.FontMetrics fm = textView.getPaint().getFontMetrics();
        return fm.descent - fm.ascent;
    }

    /**
     * Space the font leaves above the glyphs in a text line (ascent minus top), in pixels.
     */
    public static float getTextOffset(TextView textView) {
        Paint.FontMetrics fm = textView.getPaint().getFontMetrics();
        return fm.ascent - fm.top;
    }

    /**
     * Formats epoch milliseconds as "yyyy-MM-dd HH:mm".
     */
    public static String formatTime(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(millis));
    }

    /**
     * The stored messages of the user (and the shared welcome message), newest first.
     */
    public static List<Message2> getMessages(Context context, String username) {
        CashBusDbManager manager = new CashBusDbManager(context);
        try {
            return manager.queryMessages(username);
        } finally {
            manager.close();
        }
    }

    /**
     * Stores the message's read status.
     */
    public static void updateMessage(Context context, Message2 message) {
        CashBusDbManager manager = new CashBusDbManager(context);
        try {
            manager.updateMessageStatus(message);
        } finally {
            manager.close();
        }
    }

    public static void deleteMessage(Context context, Message2 message) {
        CashBusDbManager manager = new CashBusDbManager(context);
        try {
            manager.deleteMessage(message);
        } finally {
            manager.close();
        }
    }

    /**
     * Saves the bitmap as a JPEG in the public Pictures folder and has the media scanner add it
     * to the gallery.
     */
    public static void saveImageToGallery(Context context, Bitmap bitmap) throws IOException {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        File file = new File(dir, System.currentTimeMillis() + ".jpg");
        FileOutputStream out = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } finally {
            out.close();
        }
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
    }
}
