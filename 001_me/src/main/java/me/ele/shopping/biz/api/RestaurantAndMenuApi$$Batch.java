/*
 * Declares two calls to the same batch endpoint path with one annotated parameter; they differ
 * only in returning bl or an RxJava Observable.
 */
package me.ele.shopping.biz.api;

import me.ele.BatchEndpoint;
import me.ele.BatchRequestParam;

import retrofit2.bl;

import rx.Observable;

public interface RestaurantAndMenuApi$$Batch {

    @BatchEndpoint(value = "/batch/v2")
    bl<RestaurantAndMenuBatchResult> batch(@BatchRequestParam retrofit2.d params);

    @BatchEndpoint(value = "/batch/v2")
    Observable<RestaurantAndMenuBatchResult> observable(@BatchRequestParam retrofit2.d params);

}
