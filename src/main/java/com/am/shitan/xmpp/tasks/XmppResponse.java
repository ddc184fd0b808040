/*
 * Carries either a result or an exception from a background task to a Listener; each factory sets
 * only one of the two fields, through its own private constructor.
 */
package com.am.shitan.xmpp.tasks;

public class XmppResponse<T> {


    private T result;
    private Exception exception;
    public static <T> XmppResponse<T> success(T result) {
        return new XmppResponse<T>(result);
    }
    public static  <T> XmppResponse<T> error(Exception exception){
        return new XmppResponse<T>(exception);
    }

    private XmppResponse(T result) {
        this.result = result;
    }

    private XmppResponse(Exception exception) {
        this.exception = exception;
    }
    /**
     * Because only the exception is checked, error(null) counts as a success.
     */
    public boolean isSuccess() {
        return exception == null;
    }

    public T getResult() {
        return result;
    }

    public Exception getException(){
        return exception;
    }

    public interface Listener<T> {
        void onXmppResponse(T response);
        void onXmppErrorResponse(Exception e);
    }


}
