/*
 * Base Kalle callback whose success type is read from the subclass's type argument and whose
 * failure payload is a plain string. Transport exceptions become localized messages and are fed
 * back through onResponse as failed responses. Subclasses therefore only implement onResponse, and
 * the start, end and cancel hooks do nothing.
 */
package com.renvovia.fm.opensdk;

import android.content.Context;
import android.util.Log;

import com.renvovia.fm.R;
import com.yanzhenjie.kalle.exception.ConnectTimeoutError;
import com.yanzhenjie.kalle.exception.HostError;
import com.yanzhenjie.kalle.exception.NetworkError;
import com.yanzhenjie.kalle.exception.ReadTimeoutError;
import com.yanzhenjie.kalle.exception.URLError;
import com.yanzhenjie.kalle.exception.WriteException;
import com.yanzhenjie.kalle.simple.Callback;
import com.yanzhenjie.kalle.simple.SimpleResponse;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class SimpleCallback<S> extends Callback<S, String> {
    private Context mContext;
    public SimpleCallback(Context context){
        mContext = context;
    }

    @Override
    public Type getSucceed() {
        // Reads S from the direct superclass's declared type argument, so each use must be a
        // subclass that names a concrete S, such as new SimpleCallback<AlbumWrapper>(ctx){...}. A
        // deeper subclass whose superclass is not parameterized would fail this cast.
        ParameterizedType type = (ParameterizedType) getClass().getGenericSuperclass();
        Type[] actualTypeArguments = type.getActualTypeArguments();
        return actualTypeArguments[0];
    }

    @Override
    public Type getFailed() {
        return String.class;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onEnd() {

    }

    @Override
    public void onException(Exception e) {
        // Each branch reads a string resource, so the context given to the constructor must still
        // be usable when the request fails.
        String exception;
        if (e instanceof NetworkError) {
            exception = mContext.getString(R.string.http_exception_network);
        } else if (e instanceof URLError) {
            exception = mContext.getString(R.string.http_exception_url);
        } else if (e instanceof HostError) {
            exception = mContext.getString(R.string.http_exception_host);
        } else if (e instanceof ConnectTimeoutError) {
            exception = mContext.getString(R.string.http_exception_connect_timeout);
        } else if (e instanceof WriteException) {
            exception = mContext.getString(R.string.http_exception_write);
        } else if (e instanceof ReadTimeoutError) {
            exception = mContext.getString(R.string.http_exception_read_timeout);
        } else {
            exception = mContext.getString(R.string.http_exception_unknow_error);
        }

        Log.e("jx",exception + " Exception:" + e.getLocalizedMessage());
        // Routes the failure through onResponse so callers see network errors and server failures
        // on the same failed branch.
        onResponse(SimpleResponse.<S, String>newBuilder().failed(exception).build());
    }

    @Override
    public void onCancel() {

    }

}
