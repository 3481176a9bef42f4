/*
 * Callbacks for a worker's finished start-up and ready JS bridge, and a preload switch.
 */
package com.alibaba.triver.triver_worker.v8worker;

public interface TRV8Worker {

    void onInitFinished(TRV8Worker worker);

    void onJSBridgeReady(TRV8Worker worker);

    public class V8WorkerInitListener {
    }

    Object setPreload(boolean p0);
}
