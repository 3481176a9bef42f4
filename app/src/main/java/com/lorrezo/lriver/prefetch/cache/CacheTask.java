/*
 * Pairs the parameters a prefetch started with and the future of its MTOP call; the future is
 * attached later through setFuture.
 */
package com.lorrezo.lriver.prefetch.cache;

import com.alibaba.ariver.app.api.mtop.SendMtopResponse;

import java.util.TreeMap;
import java.util.concurrent.Future;

public class CacheTask {

    public TreeMap<String,String> apiParams;

    public Future<SendMtopResponse> future;

    public void setFuture(Future<SendMtopResponse> future) {
        this.future = future;
    }

    public CacheTask(TreeMap<String,String> params){
        apiParams = params;
    }
}
