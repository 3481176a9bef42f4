/*
 * Declares the same batch endpoint path twice, both taking one annotated parameter, one returning
 * bl and the other an RxJava Observable of the result.
 */
package me.ele.shopping.biz.api;

import me.ele.BatchEndpoint;
import me.ele.BatchRequestParam;

import retrofit2.bl;

import rx.Observable;

public interface SearchNotInDeliveryAreaBatchApi$$Batch {

    @BatchEndpoint(value = "/batch/v2")
    bl<SearchNotInDeliveryAreaBatchResult> batch(@BatchRequestParam retrofit2.d params);

    @BatchEndpoint(value = "/batch/v2")
    Observable<SearchNotInDeliveryAreaBatchResult> observable(@BatchRequestParam retrofit2.d params);

}
