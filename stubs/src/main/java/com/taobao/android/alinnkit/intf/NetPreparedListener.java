/*
 * Stand-in for the on-device inference kit's load listener (NetPreparedListener): told when a
 * network has been loaded, how far loading has got, or why it failed.
 */
package com.taobao.android.alinnkit.intf;

public interface NetPreparedListener<T> {
    void onSucceeded(T net);

    void onProgressUpdate(int progress);

    void onFailed(Throwable e);
}
