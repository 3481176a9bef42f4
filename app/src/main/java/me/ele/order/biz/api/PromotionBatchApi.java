/*
 * Registered under the name prism for OrderPromotionApi, it posts a whole promotion batch to
 * /batch/v2 with a trace query value. Both methods send the same header map and body type and
 * return PromotionResult. One returns it directly, and the other wraps it in an rx Observable.
 */
package me.ele.order.biz.api;

import java.util.Map;

import me.ele.HeaderMap;
import me.ele.Body;
import me.ele.POST;
import me.ele.rc.ComponentRegistration;

import rx.Observable;

@ComponentRegistration(name = "prism", target = OrderPromotionApi.class)
public interface PromotionBatchApi {

    @POST("/batch/v2?trace=order_promotion")
    retrofit2.ab<OrderPromotionApi.PromotionResult> batch(@HeaderMap Map<String, String> headerMap,
                                                          @Body retrofit2.c body);

    @POST("/batch/v2?trace=order_promotion")
    Observable<OrderPromotionApi.PromotionResult> observable(@HeaderMap Map<String, String> headerMap,
                                                             @Body retrofit2.c body);

}
