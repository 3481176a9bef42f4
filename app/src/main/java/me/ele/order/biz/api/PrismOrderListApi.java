/*
 * Mirrors PrismOrderDetailApi for the order list: both methods post a retrofit2.c body to the
 * order_list batch endpoint with the caller's headers and a fixed Eleme-Pref header, returning
 * OrderListResult as retrofit2.ab or as an rx Observable.
 */
package me.ele.order.biz.api;

import java.util.Map;

import me.ele.Body;
import me.ele.Header2;
import me.ele.HeaderMap;
import me.ele.POST;
import me.ele.rc.ComponentRegistration;

import rx.Observable;

@ComponentRegistration(batch = OrderListBatch.class, value = "prism")
public interface PrismOrderListApi {
    @POST("/batch/v2?trace=order_list")
    @Header2("Eleme-Pref: order_list")
    retrofit2.ab<OrderListBatch.OrderListResult> batch(@HeaderMap Map<String, String> map, @Body retrofit2.c body);

    @Header2("Eleme-Pref: order_list")
    @POST("/batch/v2?trace=order_list")
    Observable<OrderListBatch.OrderListResult> observable(@HeaderMap Map<String, String> map, @Body retrofit2.c body);
}
