/*
 * Declares two POST calls to the same batch endpoint with the same fixed extra header. They differ
 * only in how the RestaurantApi.RestaurantResponse is delivered: as an rx Observable or as an ab
 * handle.
 */
package me.ele.shopping.biz.api;

import java.util.Map;

import me.ele.Body;
import me.ele.Header2;
import me.ele.HeaderMap;
import me.ele.POST;
import me.ele.rc.ComponentRegistration;

import retrofit2.ab;

import rx.Observable;

@ComponentRegistration(a = "prism", b = RestaurantApi.class)
public interface BatchApi {
    @Header2(a = "Acme-Pref: shop_detail")
    @POST(a = "/batch/v2?trace=shop_detail")
    Observable<RestaurantApi.RestaurantResponse> observable(@HeaderMap Map<String, String> map, @Body retrofit2.c body);

    @Header2(a = "Acme-Pref: shop_detail")
    @POST(a = "/batch/v2?trace=shop_detail")
    ab<RestaurantApi.RestaurantResponse> batch(@HeaderMap Map<String, String> map, @Body retrofit2.c body);
}
