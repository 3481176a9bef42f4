/*
 * Posts a batch request with caller-supplied headers to the batch endpoint traced as pop_ups. The
 * two methods share that path and differ only in returning an ab wrapper or an rx Observable of
 * BatchApi.BatchResult.
 */
package me.ele.marketing.biz.api;

import java.util.Map;

import me.ele.Body;
import me.ele.HeaderMap;
import me.ele.POST;
import me.ele.registry.ComponentRegistration;

import retrofit2.ab;

import rx.Observable;

@ComponentRegistration(group = "prism", target = BatchApi.class)
public interface PrismBatchApi {

    @POST("/batch/v2?trace=pop_ups")
    ab<BatchApi.BatchResult> batch(@HeaderMap Map<String, String> headers, @Body retrofit2.c request);

    @POST("/batch/v2?trace=pop_ups")
    Observable<BatchApi.BatchResult> observable(@HeaderMap Map<String, String> headers, @Body retrofit2.c request);
}
