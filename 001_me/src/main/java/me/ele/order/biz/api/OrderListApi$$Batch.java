/*
 * Declares two calls to the "/batch/v2" endpoint that yield an OrderListResponse, one returning bl
 * and one an RxJava Observable, each taking a batch request.
 */
package me.ele.order.biz.api;

import me.ele.BatchRequestParam;
import me.ele.BatchEndpoint;

import retrofit2.bl;

import rx.Observable;

public interface OrderListApi$$Batch {
    @BatchEndpoint(value = "/batch/v2")
    bl<OrderListResponse> batch(@BatchRequestParam retrofit2.d batchRequest);

    @BatchEndpoint(value = "/batch/v2")
    Observable<OrderListResponse> observable(@BatchRequestParam retrofit2.d batchRequest);
}
