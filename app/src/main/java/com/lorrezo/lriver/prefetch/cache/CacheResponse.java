/*
 * State of one prefetched response. It starts RUNNING, and once data arrives, timeout (in seconds)
 * sets usableTimeStamp. noCompareKeys lists parameters skipped during matching.
 */
package com.lorrezo.lriver.prefetch.cache;

import androidx.annotation.NonNull;

import com.alibaba.ariver.app.api.mtop.SendMtopResponse;

import java.util.ArrayList;

public class CacheResponse {
    @NonNull
    public CacheRequest request;
    public SendMtopResponse data;
    public CacheStatus status = CacheStatus.RUNNING;
    /**
     * 超时时间，单位秒，默认30s
     */
    public long timeout = 30;
    /**
     * 可用状态的截止时间戳，毫秒
     */
    public long usableTimeStamp;
    /**
     * 不参与匹配的key
     */
    public ArrayList<String> noCompareKeys;
}
