/*
 * Declares the data operations that shop, menu, rating, search and category screens call, without
 * implementing any of them. Results come back in one of four ways: a returned ab handle, an rx
 * Observable, a Callback2 or ToastCallback passed as the last argument, or an ai value from the
 * one method that declares IOException. Methods that take an LruCache2 get the cache instance from
 * the caller on each call. The declarations impose no order of calls between methods.
 */
package me.ele.shopping.biz;

import android.support.annotation.Nullable;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import me.ele.ApiService;
import me.ele.Callback2;
import me.ele.LruCache2;
import me.ele.shopping.biz.api.AdRecordApi;
import me.ele.shopping.biz.api.FilterBarApi;
import me.ele.shopping.biz.api.HomeApi;
import me.ele.shopping.biz.api.OrderApi;
import me.ele.shopping.biz.api.RatingApi2;
import me.ele.shopping.biz.api.RestaurantApi;
import me.ele.shopping.biz.api.SearchApi3;
import me.ele.shopping.biz.api.SearchParams;
import me.ele.shopping.biz.api.ShopListApi;
import me.ele.shopping.biz.api.SiftApi;
import me.ele.shopping.biz.callback.ToastCallback;
import me.ele.shopping.biz.model.BrandBanner;
import me.ele.shopping.biz.model.Category;
import me.ele.shopping.biz.model.Coupon;
import me.ele.shopping.biz.model.FoodSearchResult;
import me.ele.shopping.biz.model.FoodWithSpecs;
import me.ele.shopping.biz.model.HelpBuyInfo;
import me.ele.shopping.biz.model.HotWord;
import me.ele.shopping.biz.model.OrderComment;
import me.ele.shopping.biz.model.OrderDeliveryStatus;
import me.ele.shopping.biz.model.Purchase;
import me.ele.shopping.biz.model.RebuyCart;
import me.ele.shopping.biz.model.RecommendResponse;
import me.ele.shopping.biz.model.Recommendation;
import me.ele.shopping.biz.model.RedPacket;
import me.ele.shopping.biz.model.RedPacketResult;
import me.ele.shopping.biz.model.RankedShopResponse;
import me.ele.shopping.biz.model.SearchSuggestion;
import me.ele.shopping.biz.model.SearchSuggestion2;
import me.ele.shopping.biz.model.ShopAdvertisement;
import me.ele.shopping.biz.model.ShareInfo;
import me.ele.shopping.biz.model.ShopList;
import me.ele.shopping.biz.model.ShopListResponse;
import me.ele.shopping.biz.model.SearchApi;
import me.ele.shopping.biz.model.Shop2;
import me.ele.shopping.biz.model.Weather;
import me.ele.shopping.ui.shop.filter.FilterParams;

import retrofit2.ab;
import retrofit2.ai;

import rx.Observable;

@ApiService
public interface ShopDataService {
    /**
     * Raw ab return type, so the handle carries no typed payload. The RankedShopResponse reaches
     * the caller only through the ToastCallback.
     */
    ab fetchShopList(String geohash, String cityId, String rankId, Weather weather, FilterParams filterParams, LruCache2 lruCache, ToastCallback<RankedShopResponse> toastCallback);

    ab<ShareInfo> fetchShareContent(String restaurantId, String foodId, String skuId, Callback2<ShareInfo> callback);

    /**
     * Takes a refresh flag but no LruCache2, unlike the rating and search calls below that receive
     * the cache explicitly.
     */
    ab<RestaurantApi.RestaurantResponse> fetchRestaurantMenu(String restaurantId, String userId, String geohash, boolean refresh, Callback2<RestaurantApi.RestaurantResponse> callback);

    ab<SearchSuggestion> fetchTypeahead(String keyword, ToastCallback<SearchSuggestion> toastCallback);

    ab fetchFilterCount(@Nullable String rankId, me.ele.shopping.ui.shops.filter.FilterParams shopsFilter, Callback2<Integer> callback);

    ab fetchSupervipPopup(@Nullable String rankId, Callback2<FilterBarApi.FilterBarResponse> callback);

    /**
     * This method and fetchRatingsByTag have the same parameters except for the selector: an int
     * recordType here, a String tagName there.
     */
    ab<List<OrderComment>> fetchRatingsByCount(String restaurantId, boolean hasContent, int recordType, LruCache2 lruCache, ToastCallback<List<OrderComment>> toastCallback);

    ab<List<OrderComment>> fetchRatingsByTag(String restaurantId, boolean hasContent, String tagName, LruCache2 lruCache, ToastCallback<List<OrderComment>> toastCallback);

    /**
     * The query is an open Map<String, Object>, so key names and value types are not checked at
     * compile time.
     */
    ab<Integer> fetchShopCount(Map<String, Object> map, ToastCallback<Integer> toastCallback);

    /**
     * This method and fetchShopParams have identical parameter lists and return types and differ
     * only by name.
     */
    ab fetchSupervipPopupByParams(FilterBarApi.RequestParams requestParams, Callback2<FilterBarApi.FilterBarResponse> callback);

    ab<SearchApi3.SearchResponse> searchShops(SearchParams searchParams, ToastCallback<SearchApi3.SearchResponse> toastCallback);

    /**
     * These three return rx Observables instead of taking a callback, so the caller subscribes to
     * receive the value or the error.
     */
    Observable<Shop2> fetchShopBrandStory(String restaurantId);

    /**
     * Parameter order is userId then restaurantId, the same as in fetchShopFlag, fetchShopToggle
     * and updateShopFlag. Swapping the two Strings still compiles.
     */
    Observable<Boolean> checkShopFavor(String userId, String restaurantId);

    Observable<RatingApi2.RatingData> fetchShopYoucai(String restaurantId, String userId, LruCache2 lruCache);

    /**
     * From here most methods return void, so the supplied callback is the only way to get the
     * result or a failure, and there is no returned handle to hold.
     */
    void fetchCateRecommend(int limit, int offset, ToastCallback<ShopList> toastCallback);

    /**
     * This method and fetchCateRestaurantsAsync have the same signature, so nothing in the
     * declarations tells them apart.
     */
    void fetchCateRestaurants(int limit, int offset, Callback2<List<Shop2>> callback);

    void fetchCateShops(int id, FilterParams filterParams, ToastCallback<List<Category>> toastCallback);

    void fetchCateCoupons(String entryId, int offset, Callback2<SiftApi.SiftResponse> callback);

    /**
     * No callback and a void return mean the caller gets no success or failure signal. The same
     * holds for removeShopFlag and clearShopCache.
     */
    void submitShopAction(String restaurantId, String userId, String type, String value);

    void fetchShopSearch(String restaurantId, String userId, String geohash, LruCache2 lruCache, ToastCallback<RatingApi2.RatingData> toastCallback);

    void fetchShopListByRank(String rankId, String cityId, LruCache2 lruCache, ToastCallback<List<Shop2>> toastCallback);

    /**
     * Uses the ui.shops.filter FilterParams. Here the cache comes before the filter, while
     * fetchShopFilterPaged puts the filter before the cache.
     */
    void fetchShopFiltered(String geohash, String cityId, LruCache2 lruCache, me.ele.shopping.ui.shops.filter.FilterParams shopsFilter, Weather weather, boolean refresh, Callback2<HomeApi.HomeData> callback);

    void fetchShopBanners(String restaurantId, String userId, ToastCallback<List<HotWord>> toastCallback);

    void submitShopOrder(String restaurantId, String userId, Coupon.ExchangeType exchangeType, ToastCallback<Void> toastCallback);

    void fetchShopFlag(String userId, String restaurantId, Callback2<Boolean> callback);

    void fetchShopsByIds(String id, List<String> list, ToastCallback<List<Category>> toastCallback);

    void fetchShopDetail(String restaurantId, SearchParams searchParams, ToastCallback<SearchApi.SearchResponse> toastCallback);

    void fetchShopFilterList(String id, FilterParams filterParams, List<String> list, ToastCallback<List<Category>> toastCallback);

    /**
     * fetchShopFullFilter repeats this parameter list, adding a leading refresh flag and a
     * trailing keyword and id list.
     */
    void fetchShopFilterPaged(String id, FilterParams filterParams, LruCache2 lruCache, int offset, String rankId, Callback2<ShopListApi.ShopListResponse> callback);

    /**
     * fetchCateShops, fetchShopsByIds, fetchShopFilterList and this method all deliver
     * List<Category>. They differ in whether an int or String id, a FilterParams and an id list
     * are passed.
     */
    void fetchShopFilterOnly(String id, FilterParams filterParams, ToastCallback<List<Category>> toastCallback);

    void fetchShopPageFlag(String restaurantId, boolean refresh, int offset, Callback2<RestaurantApi.RestaurantResponse> callback);

    void fetchRecommendList(ToastCallback<List<OrderApi.CancelledOrder>> toastCallback);

    void submitShopVote(ShopAdvertisement.BusinessAdInfo businessAdInfo, AdRecordApi.AdRecord.ActionType actionType, ToastCallback<Void> toastCallback);

    void fetchShopAsync(Callback2<OrderDeliveryStatus> callback);

    void fetchShopFullFilter(boolean refresh, String id, FilterParams filterParams, LruCache2 lruCache, int offset, String rankId, String keyword, List<String> list, Callback2<ShopListApi.ShopListResponse> callback);

    /**
     * Both returns the typed ab handle and reports the same FoodSearchResult through the
     * ToastCallback.
     */
    ab<FoodSearchResult> searchShopInside(String restaurantId, String keyword, LruCache2 lruCache, ToastCallback<FoodSearchResult> toastCallback);

    ab fetchShopParams(FilterBarApi.RequestParams requestParams, Callback2<FilterBarApi.FilterBarResponse> callback);

    Observable<Purchase> fetchShopObservable(String restaurantId);

    void fetchCateRestaurantsAsync(int limit, int offset, Callback2<List<Shop2>> callback);

    void removeShopFlag(String userId, String restaurantId);

    void fetchShopMenuSearch(String restaurantId, String userId, String geohash, LruCache2 lruCache, ToastCallback<RecommendResponse> toastCallback);

    void fetchShopDetails(String restaurantId, String geohash, ToastCallback<HelpBuyInfo> toastCallback);

    void fetchShopToggle(String userId, String restaurantId, Callback2<Boolean> callback);

    void fetchShopRecommendations(String restaurantId, List<String> list, ToastCallback<List<Recommendation>> toastCallback);

    void fetchShopSummary(String restaurantId, ToastCallback<List<RedPacket>> toastCallback);

    void fetchShopTitle(String restaurantId, Callback2<String> callback);

    Observable<BrandBanner> fetchShopObservableSecondary(String restaurantId);

    void fetchShopHistory(String restaurantId, String bannerId, ToastCallback<List<FoodWithSpecs>> toastCallback);

    void updateShopFlag(String userId, String restaurantId, Callback2<Boolean> callback);

    void fetchShopVoid(String restaurantId, ToastCallback<Void> toastCallback);

    /**
     * fetchShopStatus and fetchShopExtras both deliver a RebuyCart; fetchShopExtras also sends a
     * geohash.
     */
    void fetchShopStatus(String restaurantId, Callback2<RebuyCart> callback);

    void clearShopCache(String restaurantId);

    void fetchShopExtras(String restaurantId, String geohash, Callback2<RebuyCart> callback);

    void fetchShopPromo(String restaurantId, ToastCallback<ShopListResponse> toastCallback);

    /**
     * This is the only method that declares the checked IOException, so callers must catch or
     * propagate it. It takes no callback and returns its result directly as
     * ai<List<SearchSuggestion2>>.
     */
    ai<List<SearchSuggestion2>> fetchShopYoucaiList(String restaurantId) throws IOException;

    void fetchShopModels(String restaurantId, ToastCallback<List<Coupon>> toastCallback);

    void fetchShopConfig(String restaurantId, ToastCallback<RedPacketResult> toastCallback);
}
