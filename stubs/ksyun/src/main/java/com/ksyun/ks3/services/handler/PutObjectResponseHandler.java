// Stand-in for the KS3 SDK's PutObjectResponseHandler (com.ksyun.ks3.services.handler).
package com.ksyun.ks3.services.handler;

import com.ksyun.ks3.exception.Ks3Error;

import org.apache.http.Header;

/**
 * Told how an object upload goes: start, progress in percent, then success or failure (or
 * cancel), then finish. Calls come from the uploading thread.
 */
public abstract class PutObjectResponseHandler {

    public abstract void onTaskStart();

    public abstract void onTaskProgress(double progress);

    public abstract void onTaskSuccess(int taskId, Header[] responceHeaders);

    public abstract void onTaskFailure(int taskId, Ks3Error error, Header[] responceHeaders, String content, Throwable e);

    public abstract void onTaskCancel();

    public abstract void onTaskFinish();
}
