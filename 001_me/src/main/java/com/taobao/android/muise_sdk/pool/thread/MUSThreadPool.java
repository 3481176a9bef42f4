/*
 * Contract for lending a worker thread to an instance and taking it back.
 */
package com.taobao.android.muise_sdk.pool.thread;

import com.taobao.android.muise_sdk.MUSDKInstance;

public interface MUSThreadPool {
    HandlerThreadEx acquireThread(MUSDKInstance musdkInstance);

    void releaseThread(MUSDKInstance musdkInstance);
}
