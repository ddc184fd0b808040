package com.am.shitan.xmpp.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.am.shitan.entity.xmppbean.Dialogue;

import java.util.ArrayList;
import java.util.List;

/**
 * The conversation list on the phone (file xmpp_new_message.db): one row per peer with the time
 * of the last message and how many received messages are still unread.
 */
public class NewMessageDBHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "xmpp_new_message.db";
    private static final String TABLE = "new_message";
    private static NewMessageDBHelper sInstance;
    private final Context mContext;

    private NewMessageDBHelper(Context context) {
        super(context, DB_NAME, null, 1);
        mContext = context;
    }

    public static synchronized NewMessageDBHelper getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new NewMessageDBHelper(context.getApplicationContext());
        }
        return sInstance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, username TEXT UNIQUE,"
                + " time TEXT, un_look_number INTEGER NOT NULL DEFAULT 0)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Notes a message with username at time. inOrOut "in" (received) adds one unread message;
     * "out" (sent) only moves the time.
     */
    public void saveNewMessage(String username, String time, String inOrOut) {
        SQLiteDatabase db = getWritableDatabase();
        db.execSQL("INSERT OR IGNORE INTO " + TABLE + " (username, time) VALUES (?, ?)", new Object[]{username, time});
        db.execSQL("UPDATE " + TABLE + " SET time = ?, un_look_number = un_look_number + ? WHERE username = ?",
                new Object[]{time, "in".equals(inOrOut) ? 1 : 0, username});
    }

    /**
     * Marks every message from username as read.
     */
    public void chanageMessageCount(String username) {
        getWritableDatabase().execSQL("UPDATE " + TABLE + " SET un_look_number = 0 WHERE username = ?",
                new Object[]{username});
    }

    /**
     * All conversations, the latest first, each with its last message from the chat history.
     */
    public List<Dialogue> getAllNewMessage() {
        List<Dialogue> dialogues = new ArrayList<>();
        MessageDBHelper messages = MessageDBHelper.getInstance(mContext);
        Cursor cursor = getReadableDatabase().query(TABLE, new String[]{"username", "time", "un_look_number"},
                null, null, null, null, "time DESC, _id DESC");
        while (cursor.moveToNext()) {
            String username = cursor.getString(0);
            Dialogue dialogue = new Dialogue(username, username, 0, cursor.getInt(2), messages.getLastMessage(username));
            dialogue.setTime(cursor.getString(1));
            dialogues.add(dialogue);
        }
        cursor.close();
        return dialogues;
    }
}
