/*
 * Holder for one JSI worker, which commonPreload looks for in the scheduler to reuse or destroy.
 */
package com.alibaba.triver.miniapp.preload.worker;

import com.alibaba.triver.triver_worker.v8worker.jsi.TRVJSIWorker;

public class WorkerPreloadResource {

    private TRVJSIWorker worker;

    public void setWorker(TRVJSIWorker worker) {
        this.worker = worker;
    }

    public TRVJSIWorker getWorker() {
        return worker;
    }

}
