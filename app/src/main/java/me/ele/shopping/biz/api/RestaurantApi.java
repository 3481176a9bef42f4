package me.ele.shopping.biz.api;

import androidx.annotation.Nullable;

import java.util.List;

import me.ele.ApiPath;
import me.ele.Header;
import me.ele.PathParam;
import me.ele.QueryParam;
import me.ele.android.network.plugin.batch.a.BatchField;
import me.ele.android.network.plugin.batch.a.BatchModel;
import me.ele.shopping.biz.model.Coupon;
import me.ele.shopping.biz.model.FoodCategory;
import me.ele.shopping.biz.model.FoodIconInfo;
import me.ele.shopping.biz.model.HelpBuyInfo;
import me.ele.shopping.biz.model.OrderComment;
import me.ele.shopping.biz.model.OrderSummary;
import me.ele.shopping.biz.model.PindanSupport;
import me.ele.shopping.biz.model.PopupActivity;
import me.ele.shopping.biz.model.RedPacket;
import me.ele.shopping.biz.model.ShopRatingScores;
import me.ele.shopping.biz.model.SetMealGroup;
import me.ele.shopping.biz.model.Shop2;
import me.ele.shopping.biz.model.ShopTag;
import me.ele.shopping.biz.model.TyingSale;

import retrofit2.Batch;
import retrofit2.am;

/**
 * RESTAURANT_ID names the key "restaurant_id", matching the header ShopBizImpl uses for restaurant
 * requests.
 */
public interface RestaurantApi extends Batch<RestaurantApi.RestaurantResponse> {

    String RESTAURANT_ID = "restaurant_id";

    class RestaurantReviews implements BatchModel {
        @BatchField("comments")
        private List<OrderComment> comments;
        @BatchField("comments_by_tag")
        private List<OrderComment> commentsByTag;
        @BatchField("tags")
        private List<ShopTag> tags;

        /**
         * No initializer, so this stays null when the rating part is not filled, like the list
         * fields.
         */
        @BatchField("rating")
        private ShopRatingScores rating;

        public ShopRatingScores getRating() {
            return rating;
        }

        /**
         * Null when the "comments" part was not filled; callers must check before iterating.
         */
        @Nullable
        public List<OrderComment> getComments() {
            return comments;
        }

        @Nullable
        public List<OrderComment> getCommentsByTag() {
            return commentsByTag;
        }

        @Nullable
        public List<ShopTag> getTags() {
            return tags;
        }
    }

    /**
     * The trailing [] is part of the key string itself.
     */
    public static final String FOOD_IDS_KEY = "food_ids[]";
    public static final String RESTAURANT_ID_KEY = "restaurant_id";

    public static class RestaurantResponse implements retrofit2.e {
        /**
         * menu and restaurant are the only fields without b = true; every other field carries it.
         */
        @am(a = "menu")
        private List<FoodCategory> menu;
        @am(a = "rebuy_info", b = true)
        private List<OrderSummary> rebuyInfo;
        @am(a = "metadata", b = true)
        private PindanSupport metadata;
        @am(a = "popups", b = true)
        private List<PopupActivity> popups;
        @am(a = "restaurant")
        private Shop2 restaurant;
        @am(a = "bought_foods", b = true)
        private List<String> boughtFoods;
        @am(a = "delivery_info", b = true)
        private HelpBuyInfo deliveryInfo;
        @am(a = "favor", b = true)
        private Boolean favor;
        @am(a = "coupon_info", b = true)
        private List<RedPacket> couponInfo;
        @am(a = "bought_foods2", b = true)
        private FoodIconInfo boughtFoodsV2;
        @am(a = "supervip_popup", b = true)
        private Coupon supervipPopup;
        @am(a = "sign_meal", b = true)
        private SetMealGroup signMeal;
        @am(a = "tie_in_sale", b = true)
        private TyingSale tieInSale;

        public Shop2 getRestaurant() {
            return this.restaurant;
        }

        public List<FoodCategory> getMenu() {
            return this.menu;
        }

        public List<RedPacket> getCouponInfo() {
            return this.couponInfo;
        }

        /**
         * A missing deliveryInfo counts as available; only a present info can report that delivery
         * is out of range.
         */
        public boolean isDeliveryAvailable() {
            return this.deliveryInfo == null || this.deliveryInfo.isWithinDeliveryRange();
        }

        /**
         * Returns the help-buy URL, not a message. It gives an empty string, never null, when
         * deliveryInfo is absent.
         */
        public String getDeliveryMessage() {
            return this.deliveryInfo != null ? this.deliveryInfo.getHelpBuyUrl() : "";
        }

        public List<OrderSummary> getRebuyInfo() {
            return this.rebuyInfo;
        }

        public List<String> getBoughtFoods() {
            return this.boughtFoods;
        }

        public FoodIconInfo getBoughtFoodsV2() {
            return this.boughtFoodsV2;
        }

        public PindanSupport getMetadata() {
            return this.metadata;
        }

        public boolean hasPopups() {
            // True only when metadata exists and supports pindan. The popups list is not checked,
            // so this can be true while getPopups returns null or an empty list.
            return (getMetadata() == null || !getMetadata().isSupportPindan()) ? false : true;
        }

        public List<PopupActivity> getPopups() {
            return this.popups;
        }

        public Boolean getFavor() {
            // A null favor folds to false, so the returned Boolean is never null and is safe to
            // unbox.
            return Boolean.valueOf(this.favor != null && this.favor.booleanValue());
        }

        public Coupon getSupervipPopup() {
            return this.supervipPopup;
        }

        public SetMealGroup getSignMeal() {
            return this.signMeal;
        }

        public TyingSale getTieInSale() {
            return this.tieInSale;
        }
    }

    /**
     * The extras[] list is fixed in the path, so changing which extras are requested means editing
     * this string. RestaurantListApi.getRestaurantObservable uses the same path.
     */
    @ApiPath(a = "/shopping/restaurant/{restaurant_id}?extras[]=activities&extras[]=flavors&extras[]=albums&extras[]=videos&extras[]=coupon&extras[]=qualification")
    @am(a = "restaurant")
    RestaurantApi fetchRestaurant(@PathParam(a = "restaurant_id") String restaurantId, @QueryParam(a = "latitude") double latitude, @QueryParam(a = "longitude") double longitude);

    @ApiPath(a = "/shopping/v2/menu")
    @am(a = "menu")
    RestaurantApi fetchMenu(@QueryParam(a = "restaurant_id") String restaurantId);

    @ApiPath(a = "/shopping/v1/restaurants/{shop_id}/exclusive_hongbao/popup")
    @am(a = "supervip_popup")
    RestaurantApi fetchSupervipPopup(@PathParam(a = "shop_id") String shopId, @QueryParam(a = "user_id") String userId, @QueryParam(a = "latitude") double latitude, @QueryParam(a = "longitude") double longitude);

    @ApiPath(a = "/shopping/v1/restaurants/{id}/exclusive_hongbao/overview")
    @am(a = "coupon_info")
    RestaurantApi fetchCouponInfo(@PathParam(a = "id") String id, @QueryParam(a = "latitude") double latitude, @QueryParam(a = "longitude") double longitude);

    @ApiPath(a = "/shopping/v1/restaurants/{restaurant_id}/tie_in_sale")
    @am(a = "tie_in_sale")
    RestaurantApi fetchTieInSale(@PathParam(a = "restaurant_id") String restaurantId, @QueryParam(a = "latitude") double latitude, @QueryParam(a = "longitude") double longitude, @QueryParam(a = "city_id") String cityId);

    /**
     * This path lives under /promotion and takes user_id before restaurant_id.
     */
    @am(a = "popups")
    @ApiPath(a = "/promotion/v1/users/{user_id}/restaurants/{restaurant_id}/popups")
    RestaurantApi fetchPopups(@PathParam(a = "user_id") String userId, @PathParam(a = "restaurant_id") String restaurantId);

    @am(a = "delivery_info")
    @ApiPath(a = "/shopping/v1/restaurant/{restaurant_id}/delivery")
    RestaurantApi fetchDeliveryInfo(@PathParam(a = "restaurant_id") String restaurantId, @QueryParam(a = "latitude") double latitude, @QueryParam(a = "longitude") double longitude);

    /**
     * Location is sent as a geohash, not as latitude and longitude.
     */
    @am(a = "rebuy_info")
    @ApiPath(a = "/bos/v1/users/{user_id}/restaurants/{restaurant_id}/rebuy")
    RestaurantApi fetchRebuyInfo(@PathParam(a = "user_id") String userId, @PathParam(a = "restaurant_id") String restaurantId, @QueryParam(a = "geohash") String geohash);

    @ApiPath(a = "/shopping/v1/restaurants/{shop_id}/metadata")
    @am(a = "metadata")
    RestaurantApi fetchMetadata(@PathParam(a = "shop_id") String shopId);

    @am(a = "bought_foods")
    @ApiPath(a = "/shopping/v1/restaurants/{restaurant_id}/bought_foods")
    RestaurantApi fetchBoughtFoods(@PathParam(a = "restaurant_id") String restaurantId, @QueryParam(a = "user_id") String userId);

    @am(a = "bought_foods2")
    @ApiPath(a = "/shopping/v2/restaurants/{restaurant_id}/bought_foods")
    RestaurantApi fetchBoughtFoodsV2(@PathParam(a = "restaurant_id") String restaurantId, @QueryParam(a = "user_id") String userId);

    @am(a = "favor")
    @ApiPath(a = "/ugc/v1/user/{user_id}/favor/restaurant/check")
    RestaurantApi checkFavor(@PathParam(a = "user_id") String userId, @QueryParam(a = "restaurant_id") String restaurantId, @Header(a = "X-Shard") String versionKey);

    @ApiPath(a = "/shopping/v1/restaurants/{restaurant_id}/quality_combo")
    @am(a = "sign_meal")
    RestaurantApi fetchSignMeal(@PathParam(a = "restaurant_id") String restaurantId);
}
