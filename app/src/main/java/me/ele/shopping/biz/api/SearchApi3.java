/*
 * Declares the outside shop search request and its response. The query string is built from a
 * caller-supplied map and always asks for activities extras, and the response holds a count and a
 * list of shops.
 */
package me.ele.shopping.biz.api;

import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Map;

import me.ele.ApiPath;
import me.ele.ApiService;
import me.ele.CollectionUtils;
import me.ele.QueryMap;
import me.ele.shopping.biz.model.Shop2;

@ApiService
public interface SearchApi3 {

    @ApiPath(value = "/shopping/restaurants/search/outside?extras[]=activities")
    retrofit2.ab<SearchResponse> search(@QueryMap Map<String, Object> queryMap);

    class SearchResponse {

        @SerializedName("count")
        private int count;

        @SerializedName("restaurants")
        private List<Shop2> restaurants;

        public int getCount() {
            return count;
        }

        public List<Shop2> getRestaurants() {
            return restaurants;
        }

        public boolean isEmpty() {
            return CollectionUtils.isEmpty(restaurants);
        }

        /**
         * Returns null rather than calling get when isEmpty reports no restaurants.
         */
        public Shop2 firstRestaurant() {
            return isEmpty() ? null : restaurants.get(0);
        }
    }
}
