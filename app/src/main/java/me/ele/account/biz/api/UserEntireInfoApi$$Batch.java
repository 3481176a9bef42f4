/*
 * Declares two calls that send the same batch request to the "/batch/v2" endpoint and expect a
 * UserInfoWrapper back: one wraps the reply in an RxJava Observable, the other in a bl.
 */
package me.ele.account.biz.api;

import me.ele.BatchEndpoint;
import me.ele.BatchRequestParam;
import me.ele.account.biz.model.UserInfoWrapper;

import retrofit2.bl;

import rx.Observable;

public interface UserEntireInfoApi$$Batch {
    @BatchEndpoint(value = "/batch/v2")
    Observable<UserInfoWrapper> observable(@BatchRequestParam retrofit2.d batchRequest);

    @BatchEndpoint(value = "/batch/v2")
    bl<UserInfoWrapper> batch(@BatchRequestParam retrofit2.d batchRequest);
}
