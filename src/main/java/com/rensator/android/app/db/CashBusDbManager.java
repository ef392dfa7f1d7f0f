/*
 * Stores, updates, deletes and lists message rows in the table of the shared CashBusDbHelper
 * database. Each of the four data methods takes the same ReentrantLock and opens a transaction. It
 * then recreates the table if tableExists reports it missing and does its work. Finally it ends
 * the transaction and releases the lock in a finally block. The writable database is obtained
 * once, in the constructor.
 */
package com.rensator.android.app.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.rensator.android.app.model.Message2;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

public class CashBusDbManager {

    /**
     * Every method here uses this handle as is, and nothing reopens it after close.
     */
    private SQLiteDatabase database;
    private CashBusDbHelper dbHelper;

    /**
     * Held across each data method's whole transaction. Each instance has its own lock, so it
     * orders calls only within one manager.
     */
    ReentrantLock lock = new ReentrantLock();

    public CashBusDbManager(Context context) {
        // The context must be non-null and have an application context; otherwise getInstance
        // yields null and the next line throws.
        dbHelper = CashBusDbHelper.getInstance(context);
        database = dbHelper.getWritableDatabase();
    }

    public synchronized void insertMessage(Message2 message) {
        lock.lock();
        // The table check and any table creation run inside the transaction, so a table created
        // here is committed only if the method later marks the transaction successful.
        database.beginTransaction();
        if (!tableExists(CashBusDbHelper.MESSAGE_TABLE)) {
            try {
                database.execSQL("CREATE TABLE " + CashBusDbHelper.MESSAGE_TABLE
                        + "(message_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,"
                        + "title TEXT ,"
                        + "username TEXT NOT NULL,"
                        + "desc TEXT ,"
                        + "code TEXT ,"
                        + "subcode TEXT ,"
                        + "url TEXT ,"
                        + "status INTEGER DEFAULT 0 ,"
                        + "time TEXT UNIQUE"
                        + ")");
            } catch (Exception ex) {
            }
        }
        try {
            ContentValues values = new ContentValues();
            values.put("title", message.getTitle());
            values.put("username", message.getUsername());
            values.put("desc", message.getDesc());
            values.put("code", message.getCode());
            values.put("subcode", message.getSubcode());
            values.put("url", message.getUrl());
            values.put("status", message.getStatus());
            values.put("time", message.getTime());
            // "url" is the null-column hack, which only matters when values is empty, and here
            // every column is put. insert reports a constraint failure, such as a repeated time,
            // by returning -1 instead of throwing, so the transaction is still marked successful.
            database.insert(CashBusDbHelper.MESSAGE_TABLE, "url", values);
            database.setTransactionSuccessful();
        } catch (Exception e) {
            // An exception skips setTransactionSuccessful, so ending the transaction rolls it
            // back; the caller gets no sign that the message was not stored.
            return;
        } finally {
            // database is set in the constructor, so this check passes whenever the method gets
            // this far, and the lock taken at the start is released here.
            if (database != null) {
                database.endTransaction();
                lock.unlock();
            }
        }
    }

    public void deleteMessage(Message2 message) {
        lock.lock();
        database.beginTransaction();
        if (!tableExists(CashBusDbHelper.MESSAGE_TABLE)) {
            try {
                database.execSQL("CREATE TABLE " + CashBusDbHelper.MESSAGE_TABLE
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
            } catch (Exception ex) {
            }
        }
        try {
            // Rows are matched only by message_id, so the message must carry the id read back by
            // queryMessages; all other fields are ignored.
            String[] whereArgs = {String.valueOf(message.getMessageId())};
            database.delete(CashBusDbHelper.MESSAGE_TABLE, "message_id=?", whereArgs);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            lock.unlock();
        }
    }

    public void updateMessageStatus(Message2 message) {
        lock.lock();
        database.beginTransaction();
        if (!tableExists(CashBusDbHelper.MESSAGE_TABLE)) {
            try {
                database.execSQL("CREATE TABLE " + CashBusDbHelper.MESSAGE_TABLE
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
            } catch (Exception ex) {
            }
        }
        try {
            ContentValues values = new ContentValues();
            // Only the status column changes; an id with no matching row updates nothing and
            // raises no error.
            values.put("status", message.getStatus());
            database.update(CashBusDbHelper.MESSAGE_TABLE, values, "message_id = ?", new String[] { String.valueOf(message.getMessageId())});
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            lock.unlock();
        }
    }

    public List<Message2> queryMessages(String username) {
        lock.lock();
        database.beginTransaction();
        if (!tableExists(CashBusDbHelper.MESSAGE_TABLE)) {
            try {
                database.execSQL("CREATE TABLE " + CashBusDbHelper.MESSAGE_TABLE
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
            } catch (Exception ex) {
            }
        }
        Cursor cursor = null;
        List<Message2> messages = new ArrayList<>();
        try {
            // a null username cannot be bound; "username = null" matches no row
            String usernameClause = username == null ? "username = null" : "username = ?";
            String[] selectionArgs = username == null ? null : new String[]{username};
            // Returns the given user's rows together with rows whose username compares equal to
            // 11111111111, ordered by the time text in descending string order. That matches
            // newest-first only when all times share one format.
            String sql =  "SELECT * FROM " + CashBusDbHelper.MESSAGE_TABLE + " where " + usernameClause + " or username = 11111111111 order by time desc";
            cursor = database.rawQuery(sql, selectionArgs);
            // Each row becomes a new Message2 with every column copied by name; the list stays
            // empty when nothing matches.
            while (cursor != null && cursor.moveToNext()) {
                Message2 message = new Message2();
                message.setMessageId(cursor.getInt(cursor.getColumnIndex("message_id")));
                message.setTitle(cursor.getString(cursor.getColumnIndex("title")));
                message.setUsername(cursor.getString(cursor.getColumnIndex("username")));
                message.setDesc(cursor.getString(cursor.getColumnIndex("desc")));
                message.setCode(cursor.getString(cursor.getColumnIndex("code")));
                message.setSubcode(cursor.getString(cursor.getColumnIndex("subcode")));
                message.setUrl(cursor.getString(cursor.getColumnIndex("url")));
                message.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
                message.setTime(cursor.getString(cursor.getColumnIndex("time")));
                messages.add(message);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            // The transaction ends without setTransactionSuccessful, which rolls back any table
            // creation made at the top of this method.
            database.endTransaction();
            lock.unlock();
        }
        return messages;
    }

    public void close() {
        database.close();
    }

    /**
     * Counts sqlite_master entries of type table with the trimmed name; a null name, a query error
     * or a zero count all give false.
     */
    public boolean tableExists(String tableName) {
        boolean isExists = false;
        if (tableName != null) {
            Cursor cursor = null;
            try {
                String sql = "select count(*) as c from sqlite_master where type ='table' and name = ? ";
                cursor = database.rawQuery(sql, new String[]{tableName.trim()});
                if (cursor != null && cursor.moveToNext()) {
                    int count = cursor.getInt(0);
                    if (count > 0) {
                        isExists = true;
                    }
                }
            } catch (Exception ex) {

            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            return isExists;
        } else {
            return isExists;
        }
    }
}
