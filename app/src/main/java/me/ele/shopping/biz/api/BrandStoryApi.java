/*
 * Declares one request that emits a restaurant's BrandBanner through an Observable, with
 * come_from=app fixed in the path template.
 */
package me.ele.shopping.biz.api;

import me.ele.ApiPath;
import me.ele.PathParam;
import me.ele.ApiService;
import me.ele.shopping.biz.model.BrandBanner;

import rx.Observable;

@ApiService
public interface BrandStoryApi {
    @ApiPath(a = "/shopping/v1/restaurants/{restaurant_id}/brand_story?come_from=app")
    Observable<BrandBanner> getBrandStory(@PathParam(a = "restaurant_id") String id);
}
