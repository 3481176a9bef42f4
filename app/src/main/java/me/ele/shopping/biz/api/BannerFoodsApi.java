/*
 * Maps one endpoint returning a restaurant banner's foods: both path placeholders are filled from
 * the @PathParam values with matching names, and versionKey is sent as the X-Shard header.
 */
package me.ele.shopping.biz.api;

import java.util.List;

import me.ele.ApiPath;
import me.ele.Header;
import me.ele.PathParam;
import me.ele.ApiService;
import me.ele.shopping.biz.model.FoodWithSpecs;

import retrofit2.ab;

@ApiService
public interface BannerFoodsApi {
    @ApiPath(a = "/shopping/v1/restaurants/{restaurant_id}/banners/{banner_id}/foods")
    ab<List<FoodWithSpecs>> fetchBannerFoods(@PathParam(a = "restaurant_id") String restaurantId, @PathParam(a = "banner_id") String bannerId, @Header(a = "X-Shard") String versionKey);
}
