/*
 * Declares the batch endpoint twice with the same annotated parameter, once returning bl and once
 * returning an RxJava Observable of the result.
 */
package me.ele.shopping.biz.api;

import me.ele.BatchEndpoint;
import me.ele.BatchRequestParam;

import retrofit2.bl;

import rx.Observable;

public interface PromotionFilterBatchApi$$Batch {

    @BatchEndpoint(value = "/batch/v2")
    bl<PromotionFilterBatchResult> batch(@BatchRequestParam retrofit2.d params);

    @BatchEndpoint(value = "/batch/v2")
    Observable<PromotionFilterBatchResult> observable(@BatchRequestParam retrofit2.d params);

}
