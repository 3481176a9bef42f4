/*
 * Declares four shop operations: in-shop food search, filtered ratings, rating tags and food
 * detail. Each returns void, so results and failures arrive only through the ToastCallback.
 */
package me.ele.shopping.biz;

import java.util.List;

import me.ele.ApiService;
import me.ele.LruCache2;
import me.ele.shopping.biz.api.FoodDetailApi;
import me.ele.shopping.biz.callback.ToastCallback;
import me.ele.shopping.biz.model.FoodItem;
import me.ele.cartv2.ui.food.FoodSkuRef;
import me.ele.shopping.biz.model.OrderComment;
import me.ele.shopping.biz.model.RatingTag;

@ApiService
public interface ShopService {
    void searchShops(String restaurantId, int page, String keyword, ToastCallback<List<FoodItem>> callback);

    /**
     * Takes two separate string lists plus skuName and a boolean, with the LruCache2 supplied by
     * the caller.
     */
    void fetchRatings(String restaurantId, List<String> ratingTags, List<String> ratingScores, String skuName, boolean isGoodRating, LruCache2 lruCache, ToastCallback<List<OrderComment>> callback);

    void fetchFilterItems(String restaurantId, List<String> ids, List<String> names, ToastCallback<List<RatingTag>> callback);

    /**
     * ids holds FoodSkuRef objects, not plain id strings as in fetchFilterItems.
     */
    void fetchShopFilter(String restaurantId, List<FoodSkuRef> ids, boolean isAddCart, boolean isAddSpecs, ToastCallback<FoodDetailApi.FoodDetailResponse> callback);
}
