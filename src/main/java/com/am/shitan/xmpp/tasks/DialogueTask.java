/*
 * Loads every stored new-message dialogue from the local database on a background thread and hands
 * the list to the listener as a success; no error response is built here.
 */
package com.am.shitan.xmpp.tasks;

import android.content.Context;

import com.am.shitan.base.BaseApplication;
import com.am.shitan.entity.xmppbean.Dialogue;
import com.am.shitan.xmpp.db.NewMessageDBHelper;

import java.util.List;

public class DialogueTask extends BaseAsyncTask {

    // Raw AsyncTask entry point; delegates to the typed variant below.
    @Override
    protected Object doInBackground(Object[] params) {
        return doInBackground(new Void[0]);
    }

    public DialogueTask(XmppResponse.Listener listener, Context context) {
        super(listener, context);
    }

    protected XmppResponse<List<Dialogue>> doInBackground(Void... params) {
        // Reads through the application instance, not the context passed to the constructor.
        List<Dialogue> dialogueList = NewMessageDBHelper.getInstance(BaseApplication.getInstance()).getAllNewMessage();
        return XmppResponse.success(dialogueList);
    }
}
