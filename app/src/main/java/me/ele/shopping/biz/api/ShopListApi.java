/*
 * Describes the shop list and home requests as parts of one Batch. Every method returns
 * ShopListApi so calls chain, and ShopListBatchApi carries a ComponentRegistration naming this
 * interface. The string in each method's am annotation reappears on one ShopListResponse field,
 * such as "shops" on getShops and the shops field. The response caches the restaurant list taken
 * from the ranked shops part and gives empty lists for missing entrance groups and sift factors.
 * The other parts can come back null.
 */
package me.ele.shopping.biz.api;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import me.ele.ApiPath;
import me.ele.CollectionUtils;
import me.ele.PathParam;
import me.ele.QueryMap;
import me.ele.QueryParam;
import me.ele.shopping.biz.model.EntranceGroup;
import me.ele.shopping.biz.model.HomeSections;
import me.ele.shopping.biz.model.MallInfo;
import me.ele.shopping.biz.model.RankedShopResponse;
import me.ele.shopping.biz.model.RestaurantCategory;
import me.ele.shopping.biz.model.Shop2;
import me.ele.shopping.biz.model.SortFilterGroup;

import retrofit2.Batch;
import retrofit2.am;

public interface ShopListApi extends Batch<ShopListApi.ShopListResponse> {

    @ApiPath(a = "/shopping/v1/malls")
    @am(a = "malls")
    ShopListApi getMalls(
            @QueryParam(a = "latitude") double latitude,
            @QueryParam(a = "longitude") double longitude,
            @QueryParam(a = "city_id") String cityId);

    /**
     * rankId and businessFlag are sent beside two free-form maps, one for optional filters and one
     * for paging. The activities and coupon extras are fixed in the path.
     */
    @ApiPath(a = "/shopping/v3/restaurants?extras[]=activities&extras[]=coupon")
    @am(a = "shops")
    ShopListApi getShops(@QueryParam(a = "latitude") double latitude,
            @QueryParam(a = "longitude") double longitude,
            @QueryParam(a = "city_id") String mCity,
            @QueryParam(a = "rank_id") String rankId,
            @QueryParam(a = "business_flag") int businessFlag,
            @QueryMap Map<String, Object> optionalParams,
            @QueryMap Map<String, Integer> pagination);

    @ApiPath(a = "/shopping/v2/foods_page/sift_factors")
    @am(a = "sift_factors")
    ShopListApi getSiftFactors(@QueryParam(a = "latitude") double latitude,
            @QueryParam(a = "longitude") double longitude,
            @QueryParam(a = "entry_id") String entryId,
            @QueryMap Map<String, Object> optionalParams);

    /**
     * templates is varargs, so callers pass any number of template names directly.
     */
    @ApiPath(a = "/shopping/v2/entries")
    @am(a = "entrance_groups")
    ShopListApi getEntranceGroups(@QueryParam(a = "latitude") double latitude,
            @QueryParam(a = "longitude") double longitude,
            @QueryParam(a = "city_id") String cityId,
            @QueryParam(a = "templates[]") String... templates);

    @ApiPath(a = "/shopping/foods_page/hot_word")
    @am(a = "tags")
    ShopListApi getTags(@QueryParam(a = "latitude") double latitude,
            @QueryParam(a = "longitude") double longitude,
            @QueryParam(a = "category_ids[]") List<String> categoryIds);

    @ApiPath(a = "/shopping/v1/entry/{entry_id}/running_items")
    @am(a = "running_items")
    ShopListApi getRunningItems(@PathParam(a = "entry_id") String entryId,
            @QueryParam(a = "latitude") double latitude,
            @QueryParam(a = "longitude") double longitude,
            @QueryParam(a = "sift_id") String siftId);


    @ApiPath(a = "/shopping/v1/restaurants/outside_filter/attributes")
    @am(a = "filter_bar")
    ShopListApi getFilterBar(
            @QueryParam(a = "latitude") double latitude,
            @QueryParam(a = "longitude") double longitude,
            @QueryParam(a = "city_id") String cityId
    );


    class ShopListResponse implements retrofit2.e {
        @am(a = "shops")
        private RankedShopResponse shops;

        @am(a = "malls", b = true)
        private List<MallInfo> malls;

        @am(a = "entrance_groups", b = true)
        List<EntranceGroup> entranceGroups;

        @am(a = "sift_factors", b = true)
        private List<RestaurantCategory> siftFactors;

        @am(a = "tags", b = true)
        private List<String> tags;
        @am(a = "running_items", b = true)
        private HomeSections runningItems;

        @am(a = "filter_bar", b = true)
        private SortFilterGroup filterBar;

        /**
         * Cache for getRestaurants, filled from shops on the first call.
         */
        private List<Shop2> restaurants;

        public List<Shop2> getRestaurants() {
            // Caches the first list read from shops. If shops itself is null this throws
            // NullPointerException. A null list from getShops is not cached, so the next call
            // reads it again.
            return restaurants != null ? restaurants : (restaurants = shops.getShops());
        }

        /**
         * Reads the rank id from the same shops part, so it also needs shops to be present.
         */
        public String getBatchId() {
            return shops.getRankId();
        }

        @Nullable
        public List<MallInfo> getMalls() {
            return malls;
        }

        /**
         * Never null, but a missing list gives a new empty list each call, so additions to that
         * result are not kept.
         */
        public List<EntranceGroup> getEntranceGroups() {
            return entranceGroups == null ? new ArrayList<>() : entranceGroups;
        }

        /**
         * Returns the shared empty list whenever siftFactors is null or empty, so the result must
         * not be modified in that case.
         */
        @NonNull
        public List<RestaurantCategory> getSiftFactors() {
            return CollectionUtils.isNotEmpty(siftFactors) ? siftFactors :
                    Collections.emptyList();
        }

        public List<String> getTags() {
            return tags;
        }

        public HomeSections getRunningItems() {
            return runningItems;
        }

        @Nullable
        public SortFilterGroup getFilterBar() {
            return filterBar;
        }

    }
}
