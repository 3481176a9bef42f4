/*
 * Sends a HomeApi batch as one POST to the batch endpoint, traced as home and carrying the home
 * preference header, and returns HomeData through either the ab type or an rx Observable.
 */
package me.ele.shopping.biz.api;

import java.util.Map;

import me.ele.Body;
import me.ele.Header2;
import me.ele.HeaderMap;
import me.ele.POST;
import me.ele.rc.ComponentRegistration;

import rx.Observable;

@ComponentRegistration(name = "prism", api = HomeApi.class)
public interface HomeBatchService {

    @POST("/batch/v2?trace=home")
    @Header2("Eleme-Pref: home")
    retrofit2.ab<HomeApi.HomeData> batch(@HeaderMap Map<String, String> headerMap, @Body retrofit2.c query);

    /**
     * Same path, header and arguments as batch; only the return type differs.
     */
    @POST("/batch/v2?trace=home")
    @Header2("Eleme-Pref: home")
    Observable<HomeApi.HomeData> observable(@HeaderMap Map<String, String> headerMap, @Body retrofit2.c query);

}
