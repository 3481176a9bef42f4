/*
 * Declares two calls to the "/batch/v2" endpoint that yield an OrderModel, one returning bl and
 * one an RxJava Observable, each taking a batch request.
 */
package me.ele.order.biz.api;

import me.ele.BatchRequestParam;
import me.ele.BatchEndpoint;

import retrofit2.bl;

import rx.Observable;

public interface OrderDetailApi$$Batch {
    @BatchEndpoint(value = "/batch/v2")
    bl<OrderModel> batch(@BatchRequestParam retrofit2.d batchRequest);

    @BatchEndpoint(value = "/batch/v2")
    Observable<OrderModel> observable(@BatchRequestParam retrofit2.d batchRequest);
}
