/*
 * Opens the app's SQLite file through one shared helper at schema version 2, holding a single
 * message table. getInstance builds the helper lazily from the application context. onCreate
 * creates the table, and onUpgrade drops and recreates it, so any version upgrade discards all
 * stored messages.
 */
package com.rensator.android.app.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class CashBusDbHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "cashbus.db";
    public static final String MESSAGE_TABLE = "message";
    /**
     * Stays null until getInstance is called with a non-null context whose application context is
     * non-null; until then getInstance returns null.
     */
    private static CashBusDbHelper instance;

    private CashBusDbHelper(Context context) {
        // Version 2: a database created under an older version goes through onUpgrade the first
        // time it is opened.
        super(context, DATABASE_NAME, null, 2);
    }

    public static CashBusDbHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (CashBusDbHelper.class) {
                // Rechecking inside the lock stops two threads from each building a helper.
                // Passing the application context keeps the helper from holding a shorter-lived
                // context.
                if ((instance == null) && (context != null) && (context.getApplicationContext() != null)) {
                    instance = new CashBusDbHelper(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // time is UNIQUE, so two messages with the same time string cannot both be stored; status
        // is 0 when no value is given.
        db.execSQL("CREATE TABLE " + MESSAGE_TABLE
                + "(message_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,"
                + "title TEXT ,"
                + "username TEXT NOT NULL,"
                + "desc TEXT ,"
                + "code TEXT ,"
                + "subcode TEXT ,"
                +  "url TEXT ,"
                + "status INTEGER DEFAULT 0 ,"
                + "time TEXT UNIQUE"
                + ")");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only a higher new version rebuilds the table, and the rebuilt table starts empty.
        if (newVersion > oldVersion) {
            String sql =  "DROP TABLE IF EXISTS " + MESSAGE_TABLE;
            db.execSQL(sql);
            sql =  "CREATE TABLE " + MESSAGE_TABLE
                    + "(message_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,"
                    + "title TEXT ,"
                    + "username TEXT NOT NULL,"
                    + "desc TEXT ,"
                    + "code TEXT ,"
                    + "subcode TEXT ,"
                    +  "url TEXT ,"
                    + "status INTEGER DEFAULT 0 ,"
                    + "time TEXT UNIQUE"
                    + ")";
            db.execSQL(sql);
        }
    }
}
