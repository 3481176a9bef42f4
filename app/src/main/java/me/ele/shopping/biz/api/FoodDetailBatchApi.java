/*
 * Sends a food detail batch as one POST to the batch endpoint traced as food_detail. It is offered
 * as a retrofit2.ab method and as an rx Observable method, and both yield
 * FoodDetailApi.FoodDetailResponse. Both add a fixed preference header to the caller's header map,
 * and the ComponentRegistration names FoodDetailApi.
 */
package me.ele.shopping.biz.api;

import java.util.Map;

import me.ele.Body;
import me.ele.Header2;
import me.ele.HeaderMap;
import me.ele.POST;
import me.ele.rc.ComponentRegistration;

import rx.Observable;

@ComponentRegistration(a = "prism", b = FoodDetailApi.class)
public interface FoodDetailBatchApi {

    @Header2(a = "Eleme-Pref: food_detail")
    @POST(a = "/batch/v2?trace=food_detail")
    retrofit2.ab<FoodDetailApi.FoodDetailResponse> batch(
            @HeaderMap Map<String, String> headers,
            @Body retrofit2.c body);

    @Header2(a = "Eleme-Pref: food_detail")
    @POST(a = "/batch/v2?trace=food_detail")
    Observable<FoodDetailApi.FoodDetailResponse> observable(
            @HeaderMap Map<String, String> headers,
            @Body retrofit2.c body);

}
