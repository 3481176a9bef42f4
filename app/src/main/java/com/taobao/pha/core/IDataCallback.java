package com.taobao.pha.core;

/**
 * Answer of an asynchronous PHA call: onSuccess with its result or onFail with the error text.
 */
public interface IDataCallback<T> {

    void onSuccess(T data);

    void onFail(String error);
}
