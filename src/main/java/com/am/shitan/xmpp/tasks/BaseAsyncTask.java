/*
 * Runs work off the main thread and hands the XmppResponse built by a subclass's doInBackground to
 * a listener through onPostExecute and deliverResponse. The listener and context are held only
 * through weak references, so a caller that has been collected is skipped rather than kept alive.
 */
package com.am.shitan.xmpp.tasks;

import android.content.Context;
import android.os.AsyncTask;

import java.lang.ref.WeakReference;

public abstract class BaseAsyncTask<Params, Progress, T> extends AsyncTask {
    private WeakReference<XmppResponse.Listener<T>> listenerWrapper;
    private WeakReference<Context> contextWrapper;

    @Override
    protected void onPostExecute(Object response) {
        deliverResponse((XmppResponse<T>) response);
    }

    public BaseAsyncTask(XmppResponse.Listener<T> listener, Context context) {
        this.listenerWrapper = new WeakReference(listener);
        this.contextWrapper = new WeakReference<Context>(context);
    }

    public BaseAsyncTask(XmppResponse.Listener<T> listener) {
        this.listenerWrapper = new WeakReference(listener);
    }

    protected XmppResponse.Listener<T> getListenerWrapper() {
        return listenerWrapper.get();
    }

    protected Context getContextWrapper() {
        return contextWrapper.get();
    }

    protected void deliverResponse(XmppResponse<T> response) {
        XmppResponse.Listener<T> listener = getListenerWrapper();
        // Nothing is delivered when the listener has been collected or the subclass returned null.
        if (listener != null && response != null) {
            // Success means only that no exception is set, so a success with a null result still
            // reaches onXmppResponse.
            if (response.isSuccess()) {
                listener.onXmppResponse(response.getResult());
            } else {
                listener.onXmppErrorResponse(response.getException());
            }
        }
    }

}
