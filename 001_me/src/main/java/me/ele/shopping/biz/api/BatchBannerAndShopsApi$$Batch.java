/*
 * Declares two calls to one batch endpoint path with the same annotated parameter; one returns an
 * RxJava Observable, the other a bl.
 */
package me.ele.shopping.biz.api;

import me.ele.BatchEndpoint;
import me.ele.BatchRequestParam;

import retrofit2.bl;

import rx.Observable;

public interface BatchBannerAndShopsApi$$Batch {

    @BatchEndpoint(value = "/batch/v2")
    bl<BannerAndShopsBatchResult> batch(@BatchRequestParam retrofit2.d params);

    @BatchEndpoint(value = "/batch/v2")
    Observable<BannerAndShopsBatchResult> observable(@BatchRequestParam retrofit2.d params);

}
