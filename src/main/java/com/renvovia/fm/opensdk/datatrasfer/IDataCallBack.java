/*
 * Asynchronous request result: onSuccess gets the typed value, onError a code and message.
 */
package com.renvovia.fm.opensdk.datatrasfer;

public interface IDataCallBack<T> {
    void onSuccess(T t);

    void onError(int code, String message);
}
