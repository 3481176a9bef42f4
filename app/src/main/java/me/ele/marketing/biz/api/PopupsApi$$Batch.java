/*
 * Declares one batch call to the "/batch/v2" endpoint in two return forms, each taking a single
 * batch request parameter.
 */
package me.ele.marketing.biz.api;

import me.ele.BatchRequestParam;
import me.ele.BatchEndpoint;

import retrofit2.bl;

import rx.Observable;

public interface PopupsApi$$Batch {
    @BatchEndpoint(value = "/batch/v2")
    bl<BatchApi.BatchResult> batch(@BatchRequestParam retrofit2.d batchRequest);

    /**
     * Same endpoint and parameter as batch, but the result arrives through an rx Observable.
     */
    @BatchEndpoint(value = "/batch/v2")
    Observable<BatchApi.BatchResult> observable(@BatchRequestParam retrofit2.d batchRequest);
}
