/*
 * Keeps chat messages in one SQLite table and reads them back per peer: saveMassage appends one
 * row per call, getChatMessage replays a peer's rows in insert order, and getLastMessage returns
 * only the text of the newest row. Order comes from the autoincrement _id alone, never from the
 * send_date text. One process-wide instance built on the application context serves all callers,
 * so writes and reads share one helper.
 */
package com.am.shitan.xmpp.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.am.shitan.entity.xmppbean.ChatItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The chat history on the phone (file xmpp_message.db): every message sent or received, kept per
 * peer in the order it was saved.
 */
public class MessageDBHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "xmpp_message.db";
    private static final String TABLE = "chat_message";
    private static MessageDBHelper sInstance;

    private MessageDBHelper(Context context) {
        // The schema version is fixed at 1, so onCreate runs only when the file does not yet exist
        // on the phone.
        super(context, DB_NAME, null, 1);
    }

    /**
     * Synchronized so two threads making the first call still end up with a single helper; the
     * application context lets the static field outlive any screen.
     */
    public static synchronized MessageDBHelper getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new MessageDBHelper(context.getApplicationContext());
        }
        return sInstance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // _id AUTOINCREMENT gives each saved row a larger id than every row before it, which is
        // the only ordering both queries use.
        db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, chat_type INTEGER,"
                + " username TEXT, name TEXT, head TEXT, msg TEXT, send_date TEXT, in_or_out INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void saveMassage(ChatItem item) {
        ContentValues values = new ContentValues();
        values.put("chat_type", item.chatType);
        values.put("username", item.username);
        values.put("name", item.name);
        values.put("head", item.head);
        values.put("msg", item.msg);
        values.put("send_date", item.sendDate);
        values.put("in_or_out", item.inOrOut);
        getWritableDatabase().insert(TABLE, null, values);
    }

    /**
     * The messages exchanged with username, oldest first.
     */
    public List<ChatItem> getChatMessage(String username) {
        List<ChatItem> items = new ArrayList<>();
        // The projection order fixes the column indices 0 to 6 read in the loop below, and they
        // match the ChatItem constructor's argument order; sorting by _id ascending puts the
        // oldest message first.
        Cursor cursor = getReadableDatabase().query(TABLE, new String[]{"chat_type", "username", "name", "head", "msg",
                "send_date", "in_or_out"}, "username = ?", new String[]{username}, null, null, "_id");
        // A peer with no rows gives an empty list, never null.
        while (cursor.moveToNext()) {
            items.add(new ChatItem(cursor.getInt(0), cursor.getString(1), cursor.getString(2), cursor.getString(3),
                    cursor.getString(4), cursor.getString(5), cursor.getInt(6)));
        }
        cursor.close();
        return items;
    }

    /**
     * The text of the newest message exchanged with username, or null when there is none.
     */
    String getLastMessage(String username) {
        // Ordering by _id descending with a limit of "1" yields at most the newest row for that
        // username.
        Cursor cursor = getReadableDatabase().query(TABLE, new String[]{"msg"}, "username = ?",
                new String[]{username}, null, null, "_id DESC", "1");
        // moveToFirst is false when the peer has no messages, which is where the null result comes
        // from.
        String msg = cursor.moveToFirst() ? cursor.getString(0) : null;
        cursor.close();
        return msg;
    }
}
