/*
 * Declares two posts to the batch endpoint traced as cate, registered against SiftApi and
 * returning SiftApi.SiftResponse; they differ only in returning an Observable or ab, and unlike
 * BatchApi neither adds a fixed header.
 */
package me.ele.shopping.biz.api;

import java.util.Map;

import me.ele.Body;
import me.ele.HeaderMap;
import me.ele.POST;
import me.ele.rc.ComponentRegistration;

import retrofit2.ab;

import rx.Observable;

@ComponentRegistration(a = "prism", b = SiftApi.class)
public interface CateBatchApi {
    @POST(a = "/batch/v2?trace=cate")
    Observable<SiftApi.SiftResponse> observable(@HeaderMap Map<String, String> map, @Body retrofit2.c body);

    @POST(a = "/batch/v2?trace=cate")
    ab<SiftApi.SiftResponse> batch(@HeaderMap Map<String, String> map, @Body retrofit2.c body);
}
