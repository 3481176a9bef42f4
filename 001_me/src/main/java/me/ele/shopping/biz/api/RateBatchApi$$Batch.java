/*
 * Two declarations of one batch endpoint path with the same parameter; the return type, bl or an
 * RxJava Observable, is the only difference.
 */
package me.ele.shopping.biz.api;

import me.ele.BatchEndpoint;
import me.ele.BatchRequestParam;

import retrofit2.bl;

import rx.Observable;

public interface RateBatchApi$$Batch {

    @BatchEndpoint(value = "/batch/v2")
    bl<RateBatchResult> batch(@BatchRequestParam retrofit2.d params);

    @BatchEndpoint(value = "/batch/v2")
    Observable<RateBatchResult> observable(@BatchRequestParam retrofit2.d params);

}
