/*
 * Sends a RatingApi2 batch as one POST to the batch endpoint, traced as shop_comments and carrying
 * the shop_ratings preference header, and returns RatingData through either the ab type or an rx
 * Observable.
 */
package me.ele.shopping.biz.api;

import java.util.Map;

import me.ele.Body;
import me.ele.Header2;
import me.ele.HeaderMap;
import me.ele.POST;
import me.ele.rc.ComponentRegistration;

import rx.Observable;

@ComponentRegistration(name = "prism", api = RatingApi2.class)
public interface RatingBatchService {

    @POST("/batch/v2?trace=shop_comments")
    @Header2("Eleme-Pref: shop_ratings")
    retrofit2.ab<RatingApi2.RatingData> batch(@HeaderMap Map<String, String> headerMap, @Body retrofit2.c query);

    @POST("/batch/v2?trace=shop_comments")
    @Header2("Eleme-Pref: shop_ratings")
    Observable<RatingApi2.RatingData> observable(@HeaderMap Map<String, String> headerMap, @Body retrofit2.c query);

}
