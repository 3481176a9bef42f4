/*
 * Receives either a typed result or an integer failure code.
 */
package me.ele.pim.android.client;

public interface RequestCallback<T> {

    void onSuccess(T paramT);

    void onFailed(int code);

}
