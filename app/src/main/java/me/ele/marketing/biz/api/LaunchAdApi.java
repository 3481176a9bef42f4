/*
 * Requests the launch ad with the caller's query parameters and emits the parsed SplashAdData
 * through an rx Observable.
 */
package me.ele.marketing.biz.api;

import java.util.Map;

import me.ele.ApiPath;
import me.ele.ApiService;
import me.ele.QueryMap;
import me.ele.SplashAdData;

import rx.Observable;

@ApiService
public interface LaunchAdApi {

    @ApiPath("/shopping/v1/launch_ad")
    Observable<SplashAdData> launchAd(@QueryMap Map<String, String> queryMap);
}
