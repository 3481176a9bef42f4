/*
 * Declares two calls to the "/batch/v2" endpoint that yield a NewUserWelfareResponse, one
 * returning bl and one an RxJava Observable, each taking the same batch request.
 */
package me.ele.marketing.biz.api;

import me.ele.BatchRequestParam;
import me.ele.BatchEndpoint;

import retrofit2.bl;

import rx.Observable;

public interface NewUserWelfareApi$$Batch {
    @BatchEndpoint(value = "/batch/v2")
    bl<NewUserWelfareResponse> batch(@BatchRequestParam retrofit2.d batchRequest);

    @BatchEndpoint(value = "/batch/v2")
    Observable<NewUserWelfareResponse> observable(@BatchRequestParam retrofit2.d batchRequest);
}
