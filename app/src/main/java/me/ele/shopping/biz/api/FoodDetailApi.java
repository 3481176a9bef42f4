/*
 * Describes the requests behind a food detail view as parts of one Batch whose combined result is
 * FoodDetailResponse; every method returns FoodDetailApi so calls can be chained. The string in
 * each method's am annotation reappears on one FoodDetailResponse field, for example "comments" on
 * getComments and on the comments field, so the two sides must be renamed together.
 * FoodDetailBatchApi carries a ComponentRegistration naming this interface. The response getters
 * add null handling: an empty comment list, the first food entry only, and checks on the pindan
 * metadata and the delivery range.
 */
package me.ele.shopping.biz.api;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import me.ele.ApiPath;
import me.ele.CollectionUtils;
import me.ele.PathParam;
import me.ele.QueryMap;
import me.ele.QueryParam;
import me.ele.shopping.biz.model.FoodGroup;
import me.ele.shopping.biz.model.FoodWithSpecs;
import me.ele.shopping.biz.model.HelpBuyInfo;
import me.ele.shopping.biz.model.OrderComment;
import me.ele.shopping.biz.model.PindanSupport;
import me.ele.shopping.biz.model.RatingTag;
import me.ele.shopping.biz.model.Shop2;

import retrofit2.Batch;
import retrofit2.am;

public interface FoodDetailApi extends Batch<FoodDetailApi.FoodDetailResponse> {

    @ApiPath(a = "/shopping/v1/restaurants/{id}/recommend/foods")
    @am(a = "recFoodList")
    FoodDetailApi getRecommendFoods(@PathParam(a = "id") String id);

    /**
     * The extras are fixed in the path rather than taken as arguments, so every call asks for the
     * same six extras.
     */
    @ApiPath(a = "/shopping/restaurant/{restaurant_id}?extras[]=activities&extras[]=flavors"
            + "&extras[]=albums&extras[]=videos&extras[]=coupon&extras[]=qualification")
    @am(a = "restaurant")
    FoodDetailApi getRestaurantDetail(
            @PathParam(a = "restaurant_id") String id,
            @QueryParam(a = "latitude") double latitude,
            @QueryParam(a = "longitude") double longitude);

    @ApiPath(a = "/shopping/v2/foods")
    @am(a = "foodInfo")
    FoodDetailApi getFoodInfo(
            @QueryParam(a = "restaurant_id") String restaurantId,
            @QueryParam(a = "food_ids[]") List<String> foodIds,
            @QueryParam(a = "sku_ids[]") List<String> skuIds);

    /**
     * tag_name is not an argument. The path holds a double-brace expression that refers to "tags",
     * the string used by getFoodTags and the tags field, and to the name of that list's first
     * element. has_content is fixed to true.
     */
    @ApiPath(a = "/ugc/v3/foods/ratings?has_content=true&&tag_name={{tags:$[0].name}}")
    @am(a = "comments")
    FoodDetailApi getComments(
            @QueryParam(a = "restaurant_id") String restaurantId,
            @QueryParam(a = "food_ids[]") List<String> foodIds,
            @QueryParam(a = "sku_ids[]") List<String> skuIds,
            @QueryMap Map<String, Integer> pagination);

    @ApiPath(a = "/ugc/v3/food/ratings/tags")
    @am(a = "tags")
    FoodDetailApi getFoodTags(
            @QueryParam(a = "food_ids[]") List<String> foodIds,
            @QueryParam(a = "sku_ids[]") List<String> skuIds,
            @QueryParam(a = "restaurant_id") String restaurantId);

    @ApiPath(a = "/shopping/v1/restaurants/{shop_id}/metadata")
    @am(a = "metadata")
    FoodDetailApi getMetadata(@PathParam(a = "shop_id") String shopId);

    @ApiPath(a = "/shopping/v1/restaurant/{shop_id}/delivery")
    @am(a = "delivery")
    FoodDetailApi getDelivery(@PathParam(a = "shop_id") String shopId,
            @QueryParam(a = "latitude") double latitude,
            @QueryParam(a = "longitude") double longitude);

    /**
     * Shared names for the two list query keys, equal to the literals written in the annotations
     * above.
     */
    String FOOD_IDS_KEY = "food_ids[]";
    String SKU_IDS_KEY = "sku_ids[]";

    public class FoodDetailResponse implements retrofit2.e {

        @am(a = "tags", b = true)
        private List<RatingTag> tags;

        @am(a = "comments", b = true)
        private List<OrderComment> comments;

        @am(a = "recFoodList", b = true)
        private FoodGroup recFoodList;

        @am(a = "metadata", b = true)
        private PindanSupport metadata;

        @am(a = "delivery", b = true)
        private HelpBuyInfo delivery;

        @am(a = "foodInfo")
        private List<FoodWithSpecs> foodInfo;

        @am(a = "restaurant")
        private Shop2 restaurant;

        /**
         * Never null; a missing comments part yields a new empty list each call.
         */
        @NonNull
        public List<OrderComment> getComments() {
            return comments == null ? new ArrayList<>() : comments;
        }

        @Nullable
        public FoodGroup getRecommendFoods() {
            return recFoodList;
        }

        /**
         * Exposes only the first element of foodInfo, and null when the list is null or empty.
         */
        public FoodWithSpecs getFoodInfoItem() {
            return CollectionUtils.isNotEmpty(foodInfo) ? foodInfo.get(0) : null;
        }

        @Nullable
        public List<RatingTag> getTags() {
            return tags;
        }

        public Shop2 getRestaurant() {
            return restaurant;
        }

        public PindanSupport getMetadata() {
            return metadata;
        }

        /**
         * False when metadata is missing, so callers need no separate null check before
         * isSupportPindan.
         */
        public boolean hasValidMetadata() {
            return getMetadata() != null && getMetadata().isSupportPindan();
        }

        /**
         * A missing delivery part counts as available; only a present HelpBuyInfo whose
         * isWithinDeliveryRange is false gives false.
         */
        public boolean isDeliveryAvailable() {
            return delivery == null || delivery.isWithinDeliveryRange();
        }
    }

}
