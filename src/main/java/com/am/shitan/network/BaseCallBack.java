/*
 * Abstract network callback that captures its own generic result type at construction into mType,
 * where a parser can read it, and declares hooks for request start, progress, network failure, raw
 * response, parsed result, error codes and no network.
 */
package com.am.shitan.network;

import com.google.gson.internal.$Gson$Types;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Call;
import okhttp3.Request;

public abstract class BaseCallBack<T> {

    /**
     * 解析数据的类型
     */
    public Type mType;

    /**
     * Reads the first type argument of the direct generic superclass, so an anonymous new
     * DialogCallBack<Foo>(ctx, msg){...} yields Foo; a subclass that gives no type argument throws
     * here.
     */
    static Type getTypeArgument(Class<?> subclass) {
        Type superclass = subclass.getGenericSuperclass();
        if (superclass instanceof Class) {
            throw new RuntimeException("Missing type parameter.");
        }
        ParameterizedType parameterized = (ParameterizedType) superclass;
        return $Gson$Types.canonicalize(parameterized.getActualTypeArguments()[0]);
    }


    public BaseCallBack() {
        mType = getTypeArgument(getClass());
    }


    protected abstract void onRequest(Request request);

    protected abstract void onNetworkFailure(Call call, IOException e);

    protected abstract void onResponse(okhttp3.Response response);


    protected abstract void onResult(Call call, okhttp3.Response response, T result);


    protected abstract void onErrorCode(Call call, int code, Exception e);

    protected abstract void onProgress(final int progress, final long total, final int id);

    protected abstract void onStart();

    protected abstract void onNoNetwork();

}
