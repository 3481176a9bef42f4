/*
 * Lets a caller attach a callback that receives an asynchronous result.
 */
package me.ele.pim.android.client;

public interface InvocationFuture<T> {

    void setCallback(RequestCallback<T> callback);

}
