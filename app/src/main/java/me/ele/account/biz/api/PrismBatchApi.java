/*
 * Both methods post to the same batch endpoint, with trace=user_info fixed in the query, a fixed
 * Eleme-Pref header and a caller-supplied header map. They differ only in return type, the second
 * giving an RxJava Observable of UserInfoWrapper.
 */
package me.ele.account.biz.api;

import java.util.Map;

import me.ele.Body;
import me.ele.Header2;
import me.ele.HeaderMap;
import me.ele.POST;

import me.ele.rc.ComponentRegistration;

import retrofit2.ab;
import retrofit2.c;

import rx.Observable;

import me.ele.account.biz.model.UserInfoWrapper;

@ComponentRegistration(name = "prism", batch = UserInfoBatch.class)
public interface PrismBatchApi {

    @POST("/batch/v2?trace=user_info")
    @Header2("Eleme-Pref: user_center")
    ab<UserInfoWrapper> batch(
            @HeaderMap Map<String, String> headers,
            @Body c body
    );

    @POST("/batch/v2?trace=user_info")
    @Header2("Eleme-Pref: user_center")
    Observable<UserInfoWrapper> observable(
            @HeaderMap Map<String, String> headers,
            @Body c body
    );
}
