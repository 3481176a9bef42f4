/*
 * Declares the location calls: place searches by keyword or position, the current city for given
 * coordinates, a restaurant's delivery data for a geohash, and a full city list. Each method
 * returns its result wrapped in ab.
 */
package me.ele.application.biz.api;

import com.google.gson.JsonArray;

import java.util.List;

import me.ele.ApiPath;
import me.ele.ApiService;
import me.ele.Header;
import me.ele.Headers;
import me.ele.PathParam;
import me.ele.QueryParam;
import me.ele.application.biz.model.City;
import me.ele.service.poi.DeliveryInfo;
import me.ele.service.poi.Poi2;

import retrofit2.ab;

@ApiService
public interface LocationApi {

    @ApiPath("/bgs/poi/search_poi_nearby")
    ab<List<Poi2>> searchPoiByKeyword(@QueryParam("keyword") String keyword);

    /**
     * Same endpoint as searchPoiByKeyword, with the coordinates sent as extra query parameters.
     */
    @ApiPath("/bgs/poi/search_poi_nearby")
    ab<List<Poi2>> searchPoiByKeywordNearby(@QueryParam("keyword") String keyword, @QueryParam("longitude") double longitude, @QueryParam("latitude") double latitude);

    /**
     * Same endpoint again, queried with no keyword, by limit, coordinates and category.
     */
    @ApiPath("/bgs/poi/search_poi_nearby")
    ab<List<Poi2>> searchNearbyPois(@QueryParam("limit") int limit, @QueryParam("longitude") double longitude, @QueryParam("latitude") double latitude, @QueryParam("category") String category);

    @ApiPath("/bgs/geo/current_city")
    ab<City> getCurrentCity(@QueryParam("longitude") double longitude, @QueryParam("latitude") double latitude);

    /**
     * Both path placeholders come from the arguments, while xShard is sent as the X-Shard request
     * header.
     */
    @ApiPath("/booking/v1/restaurants/{restaurant_id}/geohashes/{geohash}/metadata")
    ab<DeliveryInfo> getGeohashMetadata(
            @PathParam("restaurant_id") String restaurantId,
            @PathParam("geohash") String geohash,
            @Header("X-Shard") String xShard);

    /**
     * This path is an absolute URL rather than a relative one, and both fixed headers go with
     * every call.
     */
    @Headers({"Ignore-Http-Policy: true", "Eleme-Use-Cache: true"})
    @ApiPath("https://saturn.elemecdn.com/model/city_list_sorted_pinyin.json")
    ab<JsonArray> getCityList();
}
