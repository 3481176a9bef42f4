/*
 * Two calls share one batch endpoint path and annotated parameter, differing only in returning bl
 * or an RxJava Observable.
 */
package me.ele.shopping.biz.api;

import me.ele.BatchEndpoint;
import me.ele.BatchRequestParam;

import retrofit2.bl;

import rx.Observable;

public interface HomeApi$$Batch {

    @BatchEndpoint(value = "/batch/v2")
    bl<HomeBatchResult> batch(@BatchRequestParam retrofit2.d params);

    @BatchEndpoint(value = "/batch/v2")
    Observable<HomeBatchResult> observable(@BatchRequestParam retrofit2.d params);

}
