/*
 * Sends a prepared retrofit2.c body to the order_detail batch endpoint, with the caller's header
 * map alongside a fixed Eleme-Pref header. Both methods make the same request and differ only in
 * the return wrapper, one being an rx Observable.
 */
package me.ele.order.biz.api;

import java.util.Map;

import me.ele.Body;
import me.ele.Header2;
import me.ele.HeaderMap;
import me.ele.POST;
import me.ele.order.biz.model.OrderDetail2;
import me.ele.rc.ComponentRegistration;

import rx.Observable;

@ComponentRegistration(batch = OrderDetailBatch.class, value = "prism")
public interface PrismOrderDetailApi {
    @POST("/batch/v2?trace=order_detail")
    @Header2("Eleme-Pref: order_detail")
    retrofit2.ab<OrderDetail2> batch(@HeaderMap Map<String, String> map, @Body retrofit2.c body);

    @POST("/batch/v2?trace=order_detail")
    @Header2("Eleme-Pref: order_detail")
    Observable<OrderDetail2> observable(@HeaderMap Map<String, String> map, @Body retrofit2.c body);
}
