/*
 * Sends a shop list batch as one POST to the batch endpoint with the home trace. It is offered as
 * a retrofit2.ab method and as an rx Observable method, and both yield
 * ShopListApi.ShopListResponse. Both add a fixed shop_list preference header to the caller's
 * headers, and the ComponentRegistration names ShopListApi.
 */
package me.ele.shopping.biz.api;

import java.util.Map;

import me.ele.Body;
import me.ele.Header2;
import me.ele.HeaderMap;
import me.ele.POST;
import me.ele.rc.ComponentRegistration;

import rx.Observable;

@ComponentRegistration(a = "prism", b = ShopListApi.class)
public interface ShopListBatchApi {

    @Header2(a = "Eleme-Pref: shop_list")
    @POST(a = "/batch/v2?trace=home")
    retrofit2.ab<ShopListApi.ShopListResponse> batch(
            @HeaderMap Map<String, String> headers,
            @Body retrofit2.c body);

    @Header2(a = "Eleme-Pref: shop_list")
    @POST(a = "/batch/v2?trace=home")
    Observable<ShopListApi.ShopListResponse> observable(
            @HeaderMap Map<String, String> headers,
            @Body retrofit2.c body);

}
