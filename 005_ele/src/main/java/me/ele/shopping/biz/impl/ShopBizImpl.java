/*
 * Builds and sends the shopping feature's network requests. Each request method takes an API
 * client from an injected Provider and fills in location, city, user and paging values, then
 * either hands the caller's callback to the resulting call or returns an Observable or the call
 * handle. Location comes from UserService2 as a lat/lng pair, a geohash decoded with GeoUtils, a
 * city id and a located flag. UserService supplies login state and the user id. Many requests are
 * batches, where optional parts are chained on only when logged in, on the first page, on refresh,
 * or for certain filter or sort types. The class keeps no state of its own beyond its injected
 * fields.
 */
package me.ele.shopping.biz.impl;

import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Provider;

import me.ele.BindsTo;
import me.ele.Callback2;
import me.ele.CollectionUtils;
import me.ele.FilterMembersInjectorFactory;
import me.ele.GeoUtils;
import me.ele.LruCache2;
import me.ele.ResultCallback;
import me.ele.StringUtils2;
import me.ele.UserService;
import me.ele.UserService2;
import me.ele.base.BaseApplication;
import me.ele.foundation.DeviceInfo;
import me.ele.naivetoast.NaiveToast;
import me.ele.shopping.biz.ShopDataService;
import me.ele.shopping.biz.api.AdApi;
import me.ele.shopping.biz.api.BrandStoryApi;
import me.ele.shopping.biz.api.CouponApi;
import me.ele.shopping.biz.api.DislikeApi;
import me.ele.shopping.biz.api.ExposureApi;
import me.ele.shopping.biz.api.FavorApi;
import me.ele.shopping.biz.api.FilterApi;
import me.ele.shopping.biz.api.FilterBarApi;
import me.ele.shopping.biz.api.FootprintApi;
import me.ele.shopping.biz.api.HongbaoApi;
import me.ele.shopping.biz.api.MenuApi;
import me.ele.shopping.biz.api.OddEntryApi;
import me.ele.shopping.biz.api.OrderApi;
import me.ele.shopping.biz.api.RatingApi;
import me.ele.shopping.biz.api.RebuyApi;
import me.ele.shopping.biz.api.RestaurantApi;
import me.ele.shopping.biz.api.RestaurantListApi;
import me.ele.shopping.biz.api.ReviewApi;
import me.ele.shopping.biz.api.SearchRequest;
import me.ele.shopping.biz.api.SearchWordApi;
import me.ele.shopping.biz.api.ShareApi;
import me.ele.shopping.biz.api.ShopCommentApi;
import me.ele.shopping.biz.api.ShopFoodApi;
import me.ele.shopping.biz.api.ShopListApi;
import me.ele.shopping.biz.api.TypeaheadApi;
import me.ele.shopping.biz.api.YoucaiApi;
import me.ele.shopping.biz.callback.ToastCallback;
import me.ele.shopping.biz.model.BrandBanner;
import me.ele.shopping.biz.model.Category;
import me.ele.shopping.biz.model.Coupon;
import me.ele.shopping.biz.model.HelpBuyInfo;
import me.ele.shopping.biz.model.HotSearchWord;
import me.ele.shopping.biz.model.OrderComment;
import me.ele.shopping.biz.model.OrderDeliveryStatus;
import me.ele.shopping.biz.model.RebuyCart;
import me.ele.shopping.biz.model.Recommendation;
import me.ele.shopping.biz.model.SearchApi;
import me.ele.shopping.biz.model.RedPacketResult;
import me.ele.shopping.biz.model.FoodSearchResult;
import me.ele.shopping.biz.model.SearchSuggestion;
import me.ele.shopping.biz.model.ShareInfo;
import me.ele.shopping.biz.model.Shop2;
import me.ele.shopping.biz.model.RedPacket;
import me.ele.shopping.biz.model.RankedShopResponse;
import me.ele.shopping.biz.model.ShopList;
import me.ele.shopping.biz.model.ShopListResponse;
import me.ele.shopping.biz.model.RecommendResponse;
import me.ele.shopping.biz.model.SimilarRecommendApi;
import me.ele.shopping.biz.model.FoodWithSpecs;
import me.ele.shopping.biz.model.SearchSuggestion2;
import me.ele.shopping.biz.model.Weather;
import me.ele.shopping.biz.model.Purchase;
import me.ele.shopping.biz.model.BusinessAdInfo;
import me.ele.shopping.ui.shop.filter.FilterParams;
import me.ele.shopping.ui.shops.filter.ShopsFilter;

import rx.Observable;

/**
 * Implements ShopDataService. Most methods differ only in which injected client they use and which
 * parts they add before dispatch, so a new request usually follows the same pattern: get the
 * client, chain its parts, pass the callback.
 */
@BindsTo(ShopDataService.class)
public class ShopBizImpl implements ShopDataService {
    /**
     * Request parameter names. The methods below write the same literals inline. Java interns
     * identical string literals, so both forms are one String instance, and that matters for the
     * identity-keyed maps used here.
     */
    private static final String KEYWORDS_KEY = "keywords";
    private static final String LATITUDE_KEY = "latitude";
    private static final String LONGITUDE_KEY = "longitude";
    private static final String CITY_ID_KEY = "city_id";
    private static final String SHOW_NAME_KEY = "show_name";
    private static final String FLAVOR_IDS_KEY = "flavor_ids[]";
    private static final String IS_PREMIUM_KEY = "is_premium";
    /**
     * API clients are injected as Providers. Each method calls get() when it builds its request.
     * Field names do not always match the client type they hold, so check the generic type before
     * reusing a field.
     */
    @Inject
    protected Provider<ShopFoodApi> shopApiProvider;
    @Inject
    protected Provider<HongbaoApi> deliveryApiProvider;
    @Inject
    protected Provider<SimilarRecommendApi> shopModelProvider;
    /**
     * Used only for login state and the current user id.
     */
    @Inject
    protected UserService locationHelper;
    /**
     * Source of every location value: getLatLng, getAddressLatLng, getGeohash, getCityId and
     * isLocated.
     */
    @Inject
    protected UserService2 locationProvider;
    @Inject
    protected Provider<RestaurantApi> shopBatchApiProvider;
    @Inject
    protected Provider<MenuApi> menuApiProvider;
    @Inject
    protected Provider<FilterBarApi> promotionApiProvider;
    @Inject
    protected Provider<RestaurantListApi> restaurantApiProvider;
    @Inject
    protected Provider<SearchWordApi> dishApiProvider;
    @Inject
    protected Provider<TypeaheadApi> activityApiProvider;
    @Inject
    protected Provider<CouponApi> couponApiProvider;
    @Inject
    protected Provider<FavorApi> favoriteApiProvider;
    @Inject
    protected Provider<RatingApi> searchApiProvider;
    @Inject
    protected Provider<ShopCommentApi> shopCommentApiProvider;
    @Inject
    protected Provider<FilterApi> filterApiProvider;
    @Inject
    protected Provider<ShareApi> prepayApiProvider;
    @Inject
    protected Provider<ExposureApi> cartApiProvider;
    @Inject
    protected Provider<ShopListApi> recommendApiProvider;
    @Inject
    protected Provider<SearchApi> batchModelProvider;
    @Inject
    protected Provider<OrderApi> shopListApiProvider;
    @Inject
    protected Provider<ReviewApi> reviewApiProvider;
    @Inject
    protected Provider<RebuyApi> addressApiProvider;
    @Inject
    protected Provider<FootprintApi> nearbyApiProvider;
    @Inject
    protected Provider<YoucaiApi> tagApiProvider;
    @Inject
    protected Provider<BrandStoryApi> searchTipApiProvider;
    @Inject
    protected Provider<AdApi> poiApiProvider;
    @Inject
    protected Provider<OddEntryApi> dealApiProvider;
    @Inject
    protected Provider<DislikeApi> foodApiProvider;

    /**
     * Batch-loads a shop page: restaurant info, menu, activities and rating scores are always
     * requested. Cart, user state and promotion are added conditionally. The handle is returned
     * after the callback is attached, so the caller can keep it.
     */
    @Override
    public retrofit2.ab<RestaurantApi.RestaurantResponse> fetchRestaurantMenu(String shopId, String shopPos, String sortBy, boolean needPromotion, Callback2<RestaurantApi.RestaurantResponse> callback) {
        // The shop position is a geohash. Element 0 of the decoded pair is used as latitude and
        // element 1 as longitude, here and in every other method of this class.
        double[] latLng = GeoUtils.decodeGeohash(shopPos);
        RestaurantApi menuApi = ((RestaurantApi) this.shopBatchApiProvider.get()).withRestaurantInfo(shopId, latLng[0], latLng[1]).withMenu(shopId).withActivities(shopId, latLng[0], latLng[1]).withRatingScores(shopId);
        // Cart and user state need a user id, so they are only chained when someone is logged in.
        // Logged-out users get the batch without those parts.
        if (this.locationHelper.isLogin()) {
            menuApi.withCart(this.locationHelper.getUserId(), shopId, shopPos).withUserState(shopId, this.locationHelper.getUserId());
        }

        if (needPromotion) {
            menuApi.withPromotion(shopId, latLng[0], latLng[1]);
        }

        // The "X-Shard" key carries a value built from the shop id. The same pattern recurs in
        // many calls below.
        retrofit2.ab handle = menuApi.batch("X-Shard", FilterMembersInjectorFactory.newBuilder().shopId(shopId).build());
        handle.a(callback);
        return handle;
    }

    /**
     * Fuller shop-page batch built from the device's current location rather than a passed
     * position. It adds brand story, hongbao and recommended foods to the parts
     * fetchRestaurantMenu always requests. The handle is not returned, so callers cannot keep it.
     */
    @Override
    public void fetchShopPageFlag(String shopId, boolean isRefresh, int filterType, Callback2<RestaurantApi.RestaurantResponse> flagCallback) {
        RestaurantApi mpApi = ((RestaurantApi) this.shopBatchApiProvider.get()).withRestaurantInfo(shopId, this.locationProvider.getLatLng()[0], this.locationProvider.getLatLng()[1]).withMenu(shopId).withActivities(shopId, this.locationProvider.getLatLng()[0], this.locationProvider.getLatLng()[1]).withRatingScores(shopId).withBrandStory(shopId).withHongbao(this.locationHelper.getUserId(), shopId).withRecommendFoods(shopId, this.locationProvider.getLatLng()[0], this.locationProvider.getLatLng()[1], this.locationProvider.getCityId());
        if (this.locationHelper.isLogin()) {
            mpApi.withCart(this.locationHelper.getUserId(), shopId, this.locationProvider.getGeohash()).withCoupons(this.locationHelper.getUserId(), shopId, FilterMembersInjectorFactory.newBuilder().shopId(shopId).build());
            // A refresh requests fresh user state. Otherwise the cached variant is chained, so a
            // normal page open can be served from cache.
            if (isRefresh) {
                mpApi.withUserState(shopId, this.locationHelper.getUserId());
            } else {
                mpApi.withCachedUserState(shopId, this.locationHelper.getUserId());
            }
        }

        // Promotion is skipped when no location fix exists, even though lat/lng values are still
        // read for the other parts.
        if (this.locationProvider.isLocated()) {
            mpApi.withPromotion(shopId, this.locationProvider.getLatLng()[0], this.locationProvider.getLatLng()[1]);
        }

        // Only filterType 1 adds the odd-entry part. Any other value leaves it out.
        if (filterType == 1) {
            mpApi.withOddEntry(shopId, this.locationHelper.getUserId(), this.locationProvider.getLatLng()[0], this.locationProvider.getLatLng()[1]);
        }

        retrofit2.ab handle = mpApi.batch("X-Shard", FilterMembersInjectorFactory.newBuilder().shopId(shopId).build());
        handle.a(flagCallback);
    }

    /**
     * Despite the brand-story name, this returns the getRestaurant Observable for the current
     * lat/lng. Nothing is sent until the caller subscribes.
     */
    @Override
    public Observable<Shop2> fetchShopBrandStory(String shopId) {
        double[] geo = this.locationProvider.getLatLng();
        return ((RestaurantListApi) this.restaurantApiProvider.get()).getRestaurant(shopId, geo[0], geo[1]);
    }

    /**
     * Home-style feed batch of banners, templates, shops, hongbao, categories, entries, gifts,
     * activities, recommends, filter bar, svip and sale entries. All of them share one coordinate
     * pair and shopPos.
     */
    @Override
    public void fetchShopFiltered(String shopId, String shopPos, LruCache2 lruCache, ShopsFilter filterParams, Weather shopListRequest, boolean isRefresh, Callback2<MenuApi.MenuResponse> shopsCallback) {
        double[] geo2 = GeoUtils.decodeGeohash(shopId);
        // Nine template names are requested together in one templates part. Adding a template
        // means appending its name here.
        String[] templateNames = new String[]{"main_template", "favourable_template", "trending_template", "suspension_template", "recommend_template", "restaurant_template", "big_sale_promotion_template", "new_user_present_template", "svip_template"};
        // Merge order is paging map, then filter params, then weather/device params. With identity
        // keys, a later put replaces an earlier one only when the key is the very same String
        // instance.
        Map filterReqParams = new me.ele.shopping.utils.StringKeyIdentityMap<>();
        filterReqParams.putAll(lruCache.toMap());
        filterReqParams.putAll(filterParams.getParams());
        filterReqParams.putAll(buildWeatherParams(shopListRequest));
        MenuApi request5 = ((MenuApi) menuApiProvider.get()).withBanners(geo2[0], geo2[1]).withTemplates(geo2[0], geo2[1], shopPos, templateNames).withShops(geo2[0], geo2[1], shopPos, filterReqParams).withUserHongbao(geo2[0], geo2[1], this.locationHelper.getUserId(), shopPos).withCategories(geo2[0], geo2[1]).withEntries(geo2[0], geo2[1], shopPos).withNewUserGift(geo2[0], geo2[1], this.locationHelper.getUserId(), shopPos).withActivities(geo2[0], geo2[1], shopPos).withRecommends(geo2[0], geo2[1], shopPos).withFilterBar(geo2[0], geo2[1], shopPos).withSvip(geo2[0], geo2[1], shopPos).withSaleEntries(geo2[0], geo2[1], shopPos);
        // withRefresh is added only on a pull-to-refresh.
        if (isRefresh) {
            request5.withRefresh();
        }

        // City is optional: an empty or missing city id leaves the part out instead of sending a
        // blank value.
        if (!TextUtils.isEmpty(this.locationProvider.getCityId())) {
            request5.withCity(this.locationProvider.getCityId());
        }

        request5.batch().a(shopsCallback);
    }

    /**
     * Ranked shop list for the current geohash. Filter params and weather/device params travel as
     * one extras map, and the paging map is sent separately. The handle is returned after the
     * callback is attached.
     */
    @Override
    public retrofit2.ab fetchShopList(String orderBy, String position, String keyword, Weather shopListRequest, FilterParams filterParams, LruCache2 lruCache, ToastCallback<RankedShopResponse> callback) {
        double[] latLng2 = GeoUtils.decodeGeohash(this.locationProvider.getGeohash());
        // IdentityHashMap keeps any repeated keys from the filter params as separate entries.
        Map<String, Object> extras = new IdentityHashMap<>();
        extras.putAll(filterParams.getParams());
        extras.putAll(buildWeatherParams(shopListRequest));
        retrofit2.ab<RankedShopResponse> handle2 = ((RestaurantListApi) this.restaurantApiProvider.get()).getRestaurantList(latLng2[0], latLng2[1], position, keyword, extras, lruCache.toMap());
        handle2.a(callback);
        return handle2;
    }

    /**
     * Collects per-request context: an optional weather code plus OS, device model, network type
     * and operator. The "deivce" key is sent exactly as written, so any change must match what the
     * server reads.
     */
    private Map<String, Object> buildWeatherParams(@Nullable Weather shopListRequest) {
        IdentityHashMap params = new IdentityHashMap();
        // A null Weather or an empty code simply omits weather_code. The device entries are added
        // in every case.
        if (shopListRequest != null && StringUtils2.isNotEmpty(shopListRequest.getCode())) {
            params.put("weather_code", shopListRequest.getCode());
        }

        // Combines OS name and version with a slash, e.g. a name "Android" and version "v" give
        // "Android/v".
        params.put("os", DeviceInfo.getOsName() + "/" + DeviceInfo.getOsVersion());
        params.put("deivce", DeviceInfo.getDeviceModel());
        params.put("network", DeviceInfo.getNetworkType());
        params.put("network_operator", DeviceInfo.getNetworkOperator());
        return params;
    }

    /**
     * Pure delegate. fetchSupervipPopup routes through here, so all three filter-bar entry points
     * end in getFilterBarAttributes.
     */
    @Override
    public retrofit2.ab fetchShopParams(FilterBarApi.RequestParams params, Callback2<FilterBarApi.FilterBarResponse> callback) {
        return this.fetchSupervipPopupByParams(params, callback);
    }

    /**
     * Sends the builder's map form of the params and returns the handle after attaching the
     * callback.
     */
    @Override
    public retrofit2.ab fetchSupervipPopupByParams(FilterBarApi.RequestParams params, Callback2<FilterBarApi.FilterBarResponse> callback) {
        retrofit2.ab<FilterBarApi.FilterBarResponse> handle = ((FilterBarApi) this.promotionApiProvider.get()).getFilterBarAttributes(params.toMap());
        handle.a(callback);
        return handle;
    }

    /**
     * Builds filter-bar params from the current lat/lng and city, then goes fetchShopParams →
     * fetchSupervipPopupByParams → getFilterBarAttributes.
     */
    @Override
    public retrofit2.ab fetchSupervipPopup(@Nullable String keyword, Callback2<FilterBarApi.FilterBarResponse> callback) {
        FilterBarApi.RequestParams.RequestParamsBuilder builder = (new FilterBarApi.RequestParams.RequestParamsBuilder()).setLatitude(this.locationProvider.getLatLng()[0]).setLongitude(this.locationProvider.getLatLng()[1]).setCityId(this.locationProvider.getCityId());
        // Null or empty keywords are left out of the params entirely.
        if (StringUtils2.isNotEmpty(keyword)) {
            builder.setKeyword(keyword);
        }

        // The user id is set whether or not anyone is logged in. Whatever getUserId returns when
        // logged out is sent as is.
        builder.setUserId(this.locationHelper.getUserId());
        return this.fetchShopParams(builder.build(), callback);
    }

    /**
     * Category request with location params merged into the filter params and an optional premium
     * flag.
     */
    @Override
    public void fetchCateShops(int isPremium, FilterParams filterParams, ToastCallback<List<Category>> toastCallback) {
        Map requestParams;
        // A null filter starts from an empty identity map. Otherwise the map returned by getParams
        // is written into directly.
        if (filterParams == null) {
            requestParams = new IdentityHashMap();
        } else {
            requestParams = filterParams.getParams();
        }

        requestParams.putAll(this.buildLocationParams());
        // -1 means "don't filter by premium". Any other value is sent as its decimal string, e.g.
        // 1 becomes "1".
        if (isPremium != -1) {
            requestParams.put("is_premium", String.valueOf(isPremium));
        }

        ((FilterApi) this.filterApiProvider.get()).getCategories(requestParams).a(toastCallback);
    }

    /**
     * Shorthand for fetchShopFilterList with no filter params, so the request starts from an empty
     * map.
     */
    @Override
    public void fetchShopsByIds(String keyword, List<String> shopIds, ToastCallback<List<Category>> toastCallback) {
        this.fetchShopFilterList(keyword, null, shopIds, toastCallback);
    }

    /**
     * Same base as fetchCateShops, but the keyword goes under show_name and each shop id becomes a
     * flavor_ids[] entry for the category URL-schema request.
     */
    @Override
    public void fetchShopFilterList(String keyword, FilterParams filterParams, List<String> shopIds, ToastCallback<List<Category>> toastCallback) {
        Map requestParams;
        if (filterParams == null) {
            requestParams = new IdentityHashMap();
        } else {
            requestParams = filterParams.getParams();
        }

        requestParams.putAll(this.buildLocationParams());
        if (StringUtils2.isNotEmpty(keyword)) {
            requestParams.put("show_name", keyword);
        }

        // A null or empty list adds nothing. For ids ["a","b"] the map ends up with two
        // flavor_ids[] entries.
        if (CollectionUtils.isNotEmpty(shopIds)) {
            // a new key instance per value, so the identity map keeps every repeated key
            for (String shopId : shopIds) {
                requestParams.put(new String("flavor_ids[]"), shopId);
            }
        }

        ((FilterApi) this.filterApiProvider.get()).getCategoryUrlSchema(requestParams).a(toastCallback);
    }

    /**
     * Like fetchShopFilterList, but the keyword is sent under "keywords" and no ids are added. The
     * request is searchCategories.
     */
    @Override
    public void fetchShopFilterOnly(String keyword, FilterParams filterParams, ToastCallback<List<Category>> toastCallback) {
        Map<String, Object> requestParams;
        if (filterParams == null) {
            requestParams = new IdentityHashMap<>();
        } else {
            requestParams = filterParams.getParams();
        }

        requestParams.putAll(this.buildLocationParams());
        if (StringUtils2.isNotEmpty(keyword)) {
            requestParams.put("keywords", keyword);
        }

        ((FilterApi) this.filterApiProvider.get()).searchCategories(requestParams).a(toastCallback);
    }

    /**
     * Turns the current geohash into string latitude/longitude entries plus an optional city_id.
     * Callers merge this map into their own request maps.
     */
    private Map<String, Object> buildLocationParams() {
        double[] latLng = GeoUtils.decodeGeohash(this.locationProvider.getGeohash());
        ArrayMap params = new ArrayMap();
        // Coordinates are sent as String.valueOf text, e.g. 31.25 becomes "31.25".
        params.put("latitude", String.valueOf(latLng[0]));
        params.put("longitude", String.valueOf(latLng[1]));
        // Keeps an empty city id off the wire instead of sending a blank value.
        if (StringUtils2.isNotEmpty(this.locationProvider.getCityId())) {
            params.put("city_id", this.locationProvider.getCityId());
        }

        return params;
    }

    /**
     * Search batch. Restaurant search always runs with the request's params. Food, nearby-shop and
     * related searches are added only for the default sort.
     */
    @Override
    public void fetchShopDetail(String shopId, SearchRequest filterRequest, ToastCallback<SearchApi.SearchResponse> toastCallback) {
        double[] latLng = GeoUtils.decodeGeohash(this.locationProvider.getGeohash());
        SearchApi batchApi = ((SearchApi) this.batchModelProvider.get()).searchRestaurants(shopId, filterRequest.getParams());
        // With a non-default sort the batch carries only the restaurant search, so the food,
        // nearby and related sections of the response are not requested.
        if (filterRequest.getSortParams().isDefault()) {
            batchApi.searchFoods(latLng[0], latLng[1], this.locationProvider.getCityId(), filterRequest.getKeyword()).searchShopsNearby(latLng[0], latLng[1], this.locationProvider.getCityId(), filterRequest.getKeyword()).searchRelated(latLng[0], latLng[1], this.locationProvider.getCityId(), filterRequest.getKeyword());
        }

        batchApi.batch().a(toastCallback);
    }

    /**
     * Typeahead for the keyword at the current geohash and city. The handle is returned so the
     * caller can keep it while typing.
     */
    @Override
    public retrofit2.ab<SearchSuggestion> fetchTypeahead(String keyword, ToastCallback<SearchSuggestion> toastCallback) {
        double[] latLng = GeoUtils.decodeGeohash(this.locationProvider.getGeohash());
        retrofit2.ab<SearchSuggestion> handle = ((TypeaheadApi) this.activityApiProvider.get()).searchTypeahead(keyword, latLng[0], latLng[1], this.locationProvider.getCityId());
        handle.a(toastCallback);
        return handle;
    }

    /**
     * Coupon search using only the search request's params, with no location added here.
     */
    @Override
    public retrofit2.ab<CouponApi.CouponResponse> loadShopEntry(SearchRequest filterRequest, ToastCallback<CouponApi.CouponResponse> toastCallback) {
        retrofit2.ab<CouponApi.CouponResponse> handle = ((CouponApi) this.couponApiProvider.get()).search(filterRequest.getParams());
        handle.a(toastCallback);
        return handle;
    }

    /**
     * The shopId argument is decoded as a geohash for the coordinates, and flavorIds is passed
     * unchanged to the hot-search-word request.
     */
    @Override
    public void fetchShopDetails(String shopId, String flavorIds, ToastCallback<List<HotSearchWord>> toastCallback) {
        double[] latLng = GeoUtils.decodeGeohash(shopId);
        ((SearchWordApi) this.dishApiProvider.get()).fetchHotSearchWordList(latLng[0], latLng[1], flavorIds).a(toastCallback);
    }

    /**
     * Observable favourite check. The shard value is built from the second argument, not the
     * first.
     */
    @Override
    public Observable<Boolean> checkShopFavor(String userId, String geo) {
        return ((FavorApi) this.favoriteApiProvider.get()).observeFavor(userId, geo, FilterMembersInjectorFactory.newBuilder().shopId(geo).build());
    }

    /**
     * Callback form of the favourite check, again sharded by the second argument.
     */
    @Override
    public void fetchShopFlag(String shopId, String geo, Callback2<Boolean> callback) {
        ((FavorApi) this.favoriteApiProvider.get()).checkFavor(shopId, geo, FilterMembersInjectorFactory.newBuilder().shopId(geo).build()).a(callback);
    }

    /**
     * Adds a favourite. The boolean result goes to the callback.
     */
    @Override
    public void fetchShopToggle(String userId, String geo, Callback2<Boolean> callback) {
        ((FavorApi) this.favoriteApiProvider.get()).addFavor(userId, geo, FilterMembersInjectorFactory.newBuilder().shopId(geo).build()).a(callback);
    }

    /**
     * Removes a favourite, sharded by the second argument (cateId).
     */
    @Override
    public void updateShopFlag(String shopId, String cateId, Callback2<Boolean> callback) {
        ((FavorApi) this.favoriteApiProvider.get()).removeFavor(shopId, cateId, FilterMembersInjectorFactory.newBuilder().shopId(cateId).build()).a(callback);
    }

    /**
     * Favourited restaurants from the inside favourites call, paged by limit and page at the
     * current lat/lng.
     */
    @Override
    public void fetchCateRestaurants(int limit, int page, Callback2<List<Shop2>> callback) {
        double[] latLng = this.locationProvider.getLatLng();
        ((FavorApi) this.favoriteApiProvider.get()).getInsideFavorRestaurants(this.locationHelper.getUserId(), latLng[0], latLng[1], limit, page).a(callback);
    }

    /**
     * Same paging as fetchCateRestaurants but using the outside favourites call.
     */
    @Override
    public void fetchCateRestaurantsAsync(int limit, int page, Callback2<List<Shop2>> callback) {
        double[] latLng = this.locationProvider.getLatLng();
        ((FavorApi) this.favoriteApiProvider.get()).getOutsideFavorRestaurants(this.locationHelper.getUserId(), latLng[0], latLng[1], limit, page).a(callback);
    }

    /**
     * Ratings filtered by count, with the paging map from lruCache. The handle is returned after
     * the callback is attached.
     */
    @Override
    public retrofit2.ab<List<OrderComment>> fetchRatingsByCount(String shopId, boolean isRefresh, int count, LruCache2 lruCache, ToastCallback<List<OrderComment>> toastCallback) {
        retrofit2.ab<List<OrderComment>> restaurants = ((RatingApi) this.searchApiProvider.get()).getRatingsByCount(shopId, isRefresh, count, lruCache.toMap(), FilterMembersInjectorFactory.newBuilder().shopId(shopId).build());
        restaurants.a(toastCallback);
        return restaurants;
    }

    /**
     * Same as fetchRatingsByCount with a tag filter in place of the count.
     */
    @Override
    public retrofit2.ab<List<OrderComment>> fetchRatingsByTag(String shopId, boolean isRefresh, String tag, LruCache2 lruCache, ToastCallback<List<OrderComment>> toastCallback) {
        retrofit2.ab<List<OrderComment>> menuHandle = ((RatingApi) this.searchApiProvider.get()).getRatingsByTag(shopId, isRefresh, tag, lruCache.toMap(), FilterMembersInjectorFactory.newBuilder().shopId(shopId).build());
        menuHandle.a(toastCallback);
        return menuHandle;
    }

    /**
     * The first argument is decoded as a geohash for the coordinates, while shopPos is passed as
     * the delivery info's first parameter.
     */
    @Override
    public void fetchDeliveryInfo(String cateId, String shopPos, ToastCallback<HelpBuyInfo> toastCallback) {
        double[] latLng = GeoUtils.decodeGeohash(cateId);
        ((RestaurantListApi) this.restaurantApiProvider.get()).getDeliveryInfo(shopPos, latLng[0], latLng[1]).a(toastCallback);
    }

    /**
     * Returns the getYoucai Observable, sharded by shop id. Nothing runs until it is subscribed.
     */
    @Override
    public Observable<Purchase> fetchShopObservable(String shopId) {
        return ((YoucaiApi) this.tagApiProvider.get()).getYoucai(shopId, FilterMembersInjectorFactory.newBuilder().shopId(shopId).build());
    }

    /**
     * Brand-story Observable for the shop, with no location or shard value.
     */
    @Override
    public Observable<BrandBanner> fetchShopObservableSecondary(String shopId) {
        return ((BrandStoryApi) this.searchTipApiProvider.get()).getBrandStory(shopId);
    }

    /**
     * Comment-page batch: rating tags and scores always, plus either all comments or only comments
     * under cateId.
     */
    @Override
    public void fetchShopSearch(String shopId, String shopPos, @Nullable String cateId, LruCache2 lruCache, ToastCallback<ShopCommentApi.CommentResponse> toastCallback) {
        double[] latLng = GeoUtils.decodeGeohash(shopPos);
        Map params = new HashMap();
        // A HashMap is used here because only one fixed key is needed.
        params.put("X-Shard", FilterMembersInjectorFactory.newBuilder().shopId(shopId).build());
        // Null or empty cateId selects the untagged comment list. Any other value filters comments
        // by that tag.
        if (StringUtils2.isEmpty(cateId)) {
            ((ShopCommentApi) this.shopCommentApiProvider.get()).fetchRatingTags(shopId).fetchRatingScores(shopId, String.valueOf(latLng[0]), String.valueOf(latLng[1])).fetchComments(shopId, lruCache.toMap()).batch(params).a(toastCallback);
        } else {
            ((ShopCommentApi) this.shopCommentApiProvider.get()).fetchRatingTags(shopId).fetchRatingScores(shopId, String.valueOf(latLng[0]), String.valueOf(latLng[1])).fetchCommentsByTag(shopId, cateId, lruCache.toMap()).batch(params).a(toastCallback);
        }
    }

    /**
     * Observable form of the untagged branch of fetchShopSearch, with the shard value passed
     * directly to observable.
     */
    @Override
    public Observable<ShopCommentApi.CommentResponse> fetchShopYoucai(String shopId, String tag, LruCache2 lruCache) {
        double[] latLng = GeoUtils.decodeGeohash(tag);
        return ((ShopCommentApi) this.shopCommentApiProvider.get()).fetchRatingTags(shopId).fetchRatingScores(shopId, String.valueOf(latLng[0]), String.valueOf(latLng[1])).fetchComments(shopId, lruCache.toMap()).observable("X-Shard", FilterMembersInjectorFactory.newBuilder().shopId(shopId).build());
    }

    /**
     * Share-link request for the restaurant, with the link string delivered to the callback.
     */
    @Override
    public void fetchShopTitle(String restId, Callback2<String> callback) {
        ((ShareApi) this.prepayApiProvider.get()).getShareLink(restId, FilterMembersInjectorFactory.newBuilder().shopId(restId).build()).a(callback);
    }

    /**
     * Exposure report that is sent only when a trace id exists. The shard value is built from
     * title and the coordinates come from decoding tracking.
     */
    @Override
    public void submitShopAction(String restId, String tracking, String traceId, String title) {
        double[] latLng = GeoUtils.decodeGeohash(tracking);
        // A bare Callback2 is attached, so the caller, which gets nothing back from this void
        // method, hears of no outcome.
        if (StringUtils2.isNotEmpty(traceId)) {
            ((ExposureApi) this.cartApiProvider.get()).sendExposure(restId, new ExposureApi.ExposureBody(this.locationHelper.getUserId(), latLng[0], latLng[1], traceId), FilterMembersInjectorFactory.newBuilder().shopId(title).build()).a(new Callback2());
        }

    }

    /**
     * Odd-entry batch at the current lat/lng. Sift factors are added for filterType 2 only, with
     * an empty extra-params map.
     */
    @Override
    public void fetchShopFlagByOdd(String restId, int filterType, Callback2<OddEntryApi.SiftResponse> callback) {
        double[] latLng = this.locationProvider.getLatLng();
        OddEntryApi restaurantApi = ((OddEntryApi) this.dealApiProvider.get()).fetchOddEntry(restId, latLng[0], latLng[1]);
        if (filterType == 2) {
            restaurantApi.fetchSiftFactors(latLng[0], latLng[1], restId, Collections.EMPTY_MAP);
        }

        restaurantApi.batch().a(callback);
    }

    /**
     * Main shop-list batch. The sort type picks optional sections, page position decides which
     * one-off sections are included, and shops, running items and filter bar are requested on
     * every page.
     */
    @Override
    public void fetchShopFullFilter(boolean isRefresh, String shopId, FilterParams filterParams, LruCache2 lruCache, int sortType, String siftType, String attrVal, List<String> flavorIds, Callback2<ShopListApi.ShopListResponse> cb) {
        // The first page sends an empty string in place of shopId. Later pages pass shopId
        // through.
        String placeHolder = lruCache.isFirstPage() ? "" : shopId;
        boolean firstPage = lruCache.isFirstPage();
        int needTags;
        int needBreakfast;
        int needMidnight;
        int needFruit;
        int needMarket;
        // the sort type decides which extra sections are requested
        switch (sortType) {
            case 1:
                needTags = 0;
                needBreakfast = 0;
                needMidnight = 0;
                needFruit = 0;
                needMarket = 0;
                break;
            case 2:
            case 7:
                needTags = 1;
                needBreakfast = 0;
                needMidnight = 0;
                needFruit = 0;
                needMarket = 0;
                break;
            case 3:
                needTags = 0;
                needBreakfast = 0;
                needMidnight = 0;
                needFruit = 0;
                needMarket = 1;
                break;
            case 4:
                needTags = 0;
                needBreakfast = 0;
                needMidnight = 0;
                needFruit = 1;
                needMarket = 0;
                break;
            case 6:
                needTags = 0;
                needBreakfast = 1;
                needMidnight = 0;
                needFruit = 0;
                needMarket = 0;
                break;
            case 8:
                needTags = 0;
                needBreakfast = 0;
                needMidnight = 1;
                needFruit = 0;
                needMarket = 0;
                break;
            case 10:
                needTags = 0;
                needBreakfast = 0;
                needMidnight = 0;
                needFruit = 0;
                needMarket = 0;
                break;
            case 11:
                needTags = 0;
                needBreakfast = 0;
                needMidnight = 0;
                needFruit = 0;
                needMarket = 0;
                break;
            default:
                needTags = 0;
                needBreakfast = 0;
                needMidnight = 0;
                needFruit = 0;
                needMarket = 0;
                break;
        }

        double[] latLng = GeoUtils.decodeGeohash(this.locationProvider.getGeohash());
        // A null filter sends an immutable empty map instead of failing on getParams.
        Map params = filterParams != null ? filterParams.getParams() : Collections.emptyMap();
        ShopListApi restaurants = ((ShopListApi) this.recommendApiProvider.get()).getShops(latLng[0], latLng[1], this.locationProvider.getCityId(), placeHolder, sortType, params, lruCache.toMap()).getRunningItems(siftType, latLng[0], latLng[1], attrVal);
        // Malls are requested only on a refresh of the first page. A plain first-page load or any
        // later page omits them.
        if (isRefresh && firstPage) {
            restaurants.getMalls(latLng[0], latLng[1], this.locationProvider.getCityId());
        }

        // Each flag adds its templates, e.g. sortType 3 gives
        // ["supermarket_template","supermarket_banner_template"]. Breakfast adds only a banner
        // template.
        ArrayList entranceGroups = new ArrayList();
        if (needMarket != 0) {
            entranceGroups.add("supermarket_template");
            entranceGroups.add("supermarket_banner_template");
        }

        if (needFruit != 0) {
            entranceGroups.add("fresh_fruit_template");
            entranceGroups.add("fresh_fruit_banner_template");
        }

        if (needMidnight != 0) {
            entranceGroups.add("midnight_snack_template");
            entranceGroups.add("midnight_snack_banner_template");
        }

        if (needBreakfast != 0) {
            entranceGroups.add("breakfast_banner_template");
        }

        // Entrance groups are first-page only and are skipped when no flag added a template.
        if (firstPage && CollectionUtils.isNotEmpty(entranceGroups)) {
            restaurants.getEntranceGroups(latLng[0], latLng[1], this.locationProvider.getCityId(), (String[]) entranceGroups.toArray(new String[entranceGroups.size()]));
        }

        // Tags need both a tag-type sort (2 or 7) and the first page. flavorIds is passed as
        // given.
        if (needTags != 0 && firstPage) {
            restaurants.getTags(latLng[0], latLng[1], flavorIds);
        }

        // The filter bar is added for every page and sort type.
        restaurants.getFilterBar(latLng[0], latLng[1], this.locationProvider.getCityId());
        restaurants.batch().a(cb);
    }

    /**
     * Lighter paged shop list with optional sift factors. filterParams is dereferenced
     * unconditionally, so callers must pass a non-null value.
     */
    @Override
    public void fetchShopFilterPaged(String shopId, FilterParams filterParams, LruCache2 lruCache, int sortType, String siftType, Callback2<ShopListApi.ShopListResponse> cb) {
        String realShopId;
        // As in fetchShopFullFilter, the first page sends an empty string instead of shopId.
        realShopId = lruCache.isFirstPage() ? "" : shopId;
        double[] latLng = this.locationProvider.getLatLng();
        ShopListApi shopsFull = (ShopListApi) this.recommendApiProvider.get();
        shopsFull.getShops(latLng[0], latLng[1], this.locationProvider.getCityId(), realShopId, sortType, filterParams.getParams(), lruCache.toMap());
        // Sift factors come only on the first page of a non-zero sort. sortType 0 never requests
        // them.
        if (sortType != 0 && lruCache.isFirstPage()) {
            shopsFull.getSiftFactors(latLng[0], latLng[1], siftType, filterParams.getParams());
        }

        shopsFull.batch().a(cb);
    }

    /**
     * Delivering orders for the current user, with no location sent.
     */
    @Override
    public void fetchShopAsync(Callback2<OrderDeliveryStatus> callback) {
        ((OrderApi) this.shopListApiProvider.get()).fetchDeliveringOrders(this.locationHelper.getUserId()).a(callback);
    }

    /**
     * Overview for the shop at the current lat/lng, sharded by shop id.
     */
    @Override
    public void fetchShopSummary(String shopId, ToastCallback<List<RedPacket>> callback) {
        ((ReviewApi) this.reviewApiProvider.get()).getOverview(shopId, this.locationProvider.getLatLng()[0], this.locationProvider.getLatLng()[1], FilterMembersInjectorFactory.newBuilder().shopId(shopId).build()).a(callback);
    }

    /**
     * Rebuy cart using the caller's position. fetchShopStatus does the same with the device's
     * geohash.
     */
    @Override
    public void fetchShopExtras(String cartId, String shopPos, final Callback2<RebuyCart> callback) {
        ((RebuyApi) this.addressApiProvider.get()).fetchRebuy(this.locationHelper.getUserId(), cartId, shopPos).a(callback);
    }

    /**
     * Same rebuy request as fetchShopExtras, but the position is the current geohash.
     */
    @Override
    public void fetchShopStatus(String shopId, final Callback2<RebuyCart> callback) {
        ((RebuyApi) this.addressApiProvider.get()).fetchRebuy(this.locationHelper.getUserId(), shopId, this.locationProvider.getGeohash()).a(callback);
    }

    /**
     * Footprint restaurants around the decoded shopPos. extras and the paging map are passed
     * through.
     */
    @Override
    public void fetchShopListByRank(String extras, String shopPos, LruCache2 lruCache, ToastCallback<List<Shop2>> callback) {
        double[] latLng = GeoUtils.decodeGeohash(shopPos);
        ((FootprintApi) this.nearbyApiProvider.get()).getFootprintRestaurants(this.locationHelper.getUserId(), latLng[0], latLng[1], extras, lruCache.toMap()).a(callback);
    }

    /**
     * Cancelled orders for the current user.
     */
    @Override
    public void fetchRecommendList(ToastCallback<List<OrderApi.AddressContact>> callback) {
        OrderApi main = (OrderApi) this.shopListApiProvider.get();
        main.fetchCancelledOrders(this.locationHelper.getUserId()).a(callback);
    }

    /**
     * Cancels an order. The id is used both as the order id and as the shard value's orderId.
     */
    @Override
    public void fetchShopVoid(String shopId, ToastCallback<Void> callback) {
        OrderApi main = (OrderApi) this.shopListApiProvider.get();
        main.cancelOrder(this.locationHelper.getUserId(), shopId, FilterMembersInjectorFactory.newBuilder().orderId(shopId).build()).a(callback);
    }

    /**
     * Ad event report. A null adInfo sends nothing, and the callback is never invoked in that
     * case.
     */
    @Override
    public void submitOrderShop(BusinessAdInfo adInfo, AdApi.AdRecord.ActionType actionType, ToastCallback<Void> callback) {
        if (adInfo != null) {
            double[] latLng = GeoUtils.decodeGeohash(this.locationProvider.getGeohash());
            // Logged-out users are reported with an empty user id. Ad id, position, shop id,
            // action and extras come from adInfo.
            AdApi.AdRecord adRecord = (new AdApi.AdRecord.AdRecordBuilder()).setId(adInfo.getId()).setIndex(adInfo.getPosition()).setRestaurantId(adInfo.getShopId()).setAction(actionType).setUserId(this.locationHelper.isLogin() ? this.locationHelper.getUserId() : "").setLatitude(latLng[0]).setLongitude(latLng[1]).setExtraInfo(adInfo.getExtras()).build();
            ((AdApi) this.poiApiProvider.get()).report(adRecord).a(callback);
        }

    }

    /**
     * Restaurant count for caller-built params at the current lat/lng. The handle is returned
     * after the callback is attached.
     */
    @Override
    public retrofit2.ab<Integer> fetchShopCount(Map<String, Object> params, ToastCallback<Integer> callback) {
        retrofit2.ab<Integer> restaurants = ((FilterApi) this.filterApiProvider.get()).getRestaurantAmount(this.locationProvider.getLatLng()[0], this.locationProvider.getLatLng()[1], params);
        restaurants.a(callback);
        return restaurants;
    }

    /**
     * Count variant that builds its params from the ShopsFilter and adds "keyword" when it is
     * non-empty.
     */
    @Override
    public retrofit2.ab fetchFilterCount(String keyWord, ShopsFilter filterParams, Callback2<Integer> callback) {
        Map<String, Object> params = filterParams.buildParams(6);
        if (StringUtils2.isNotEmpty(keyWord)) {
            params.put("keyword", keyWord);
        }

        retrofit2.ab<Integer> handle = ((FilterApi) this.filterApiProvider.get()).getRestaurantAmount(this.locationProvider.getLatLng()[0], this.locationProvider.getLatLng()[1], params);
        handle.a(callback);
        return handle;
    }

    /**
     * User recommendations for keyword and tags. Each tag becomes its own flavor_ids[] entry in an
     * identity map.
     */
    @Override
    public void fetchShopRecommendations(String keyword, List<String> tagIds, ToastCallback<List<Recommendation>> callback) {
        Map<String, Object> params = new IdentityHashMap<>();
        if (!CollectionUtils.isEmpty(tagIds)) {
            for (String tagId : tagIds) {
                // An interned literal key would make IdentityHashMap overwrite. A fresh instance
                // each pass means tags ["x","y"] yield two entries.
                params.put(new String("flavor_ids[]"), tagId);
            }
        }

        ((RestaurantListApi) this.restaurantApiProvider.get()).getUserRecommendations(this.locationHelper.getUserId(), this.locationProvider.getLatLng()[0], this.locationProvider.getLatLng()[1], this.locationProvider.getCityId(), keyword, params).a(callback);
    }

    /**
     * Sends a menu-click exposure with the user and current lat/lng, plus shopPos as the body's
     * last field. A bare Callback2 receives the outcome.
     */
    @Override
    public void removeShopFlag(String shopId, String shopPos) {
        double[] latLng = this.locationProvider.getLatLng();
        ExposureApi.ExposureBody exposure = new ExposureApi.ExposureBody(this.locationHelper.getUserId(), latLng[0], latLng[1], shopPos);
        ((ExposureApi) this.cartApiProvider.get()).clickMenu(shopId, exposure).a(new Callback2());
    }

    /**
     * Dislikes the restaurant for the current user. On success a toast with a fixed message is
     * shown through the application context.
     */
    @Override
    public void clearShopCache(String shopId) {
        DislikeApi.DislikeBody params = new DislikeApi.DislikeBody(this.locationHelper.getUserId(), shopId);
        ((DislikeApi) this.foodApiProvider.get()).dislikeRestaurant(params).a(new ResultCallback<Void>() {
            // super.onSuccess runs first, so the base callback's handling happens before the
            // toast.
            @Override
            protected void onSuccess(Void result) {
                super.onSuccess(result);
                NaiveToast.makeText(BaseApplication.get(), "已将商家置于最后", 2000).show();
            }
        });
    }

    /**
     * Restaurant recommendations for the given value at the current lat/lng and user. The same
     * value also builds the shard.
     */
    @Override
    public void fetchShopPromo(String citySpecialChar, ToastCallback<ShopListResponse> callback) {
        RestaurantListApi main = (RestaurantListApi) this.restaurantApiProvider.get();
        main.getRestRecommend(citySpecialChar, this.locationProvider.getLatLng()[0], this.locationProvider.getLatLng()[1], this.locationHelper.getUserId(), FilterMembersInjectorFactory.newBuilder().shopId(citySpecialChar).build()).a(callback);
    }

    /**
     * Exclusive coupon detail for the shop and current user at the current lat/lng.
     */
    @Override
    public void fetchShopModels(String shopId, ToastCallback<List<Coupon>> callback) {
        ReviewApi review = (ReviewApi) this.reviewApiProvider.get();
        review.getExclusiveDetail(shopId, this.locationHelper.getUserId(), this.locationProvider.getLatLng()[0], this.locationProvider.getLatLng()[1], FilterMembersInjectorFactory.newBuilder().shopId(shopId).build()).a(callback);
    }

    /**
     * Posts a receipt. The body carries user, source, shop and exchange type, and user id and
     * source are also passed as separate arguments.
     */
    @Override
    public void submitShopOrder(String shopId, String source, Coupon.ExchangeType pages, ToastCallback<Void> callback) {
        ReviewApi review = (ReviewApi) this.reviewApiProvider.get();
        ReviewApi.ReceiptBody receiptBody = new ReviewApi.ReceiptBody(this.locationHelper.getUserId(), source, shopId, pages);
        review.postReceipt(this.locationHelper.getUserId(), source, receiptBody, FilterMembersInjectorFactory.newBuilder().shopId(shopId).toString()).a(callback);
    }

    /**
     * Unlike the other methods it takes no callback. It returns what the call's a method gives and
     * lets IOException reach the caller.
     */
    @Override
    public retrofit2.ai<List<SearchSuggestion2>> fetchShopYoucaiList(String keyword) throws IOException {
        SearchWordApi main = (SearchWordApi) this.dishApiProvider.get();
        return main.fetchToolbarSearchWords(this.locationProvider.getLatLng()[0], this.locationProvider.getAddressLatLng()[1], this.locationProvider.getCityId(), this.locationHelper.getUserId(), keyword, FilterMembersInjectorFactory.newBuilder().shopId(keyword).build()).a();
    }

    /**
     * In-shop food search paged by lruCache offset and limit. shopId is passed twice along with
     * location, city and user.
     */
    @Override
    public retrofit2.ab<FoodSearchResult> searchShopInside(String shopId, String keyword, LruCache2 lruCache, ToastCallback<FoodSearchResult> callback) {
        TypeaheadApi main = (TypeaheadApi) this.activityApiProvider.get();
        retrofit2.ab<FoodSearchResult> searchHandle = main.searchRestaurantFoods(shopId, keyword, this.locationProvider.getLatLng()[0], this.locationProvider.getLatLng()[1], lruCache.getOffset(), lruCache.getLimit(), this.locationProvider.getCityId(), this.locationHelper.getUserId(), shopId, FilterMembersInjectorFactory.newBuilder().shopId(shopId).build());
        searchHandle.a(callback);
        return searchHandle;
    }

    /**
     * Banner foods for the shop at the given position, sharded by shop id.
     */
    @Override
    public void fetchShopHistory(String shopId, String shopPos, ToastCallback<List<FoodWithSpecs>> callback) {
        ShopFoodApi main = (ShopFoodApi) this.shopApiProvider.get();
        main.fetchBannerFoods(shopId, shopPos, FilterMembersInjectorFactory.newBuilder().shopId(shopId).build()).a(callback);
    }

    /**
     * Most-preferred restaurants for the user, city and current lat/lng, paged by page and size.
     */
    @Override
    public void fetchCateRecommend(int page, int size, ToastCallback<ShopList> callback) {
        RestaurantListApi main = (RestaurantListApi) this.restaurantApiProvider.get();
        main.getMostPreferred(this.locationHelper.getUserId(), this.locationProvider.getLatLng()[0], this.locationProvider.getLatLng()[1], this.locationProvider.getCityId(), page, size).a(callback);
    }

    /**
     * Share scheme for a restaurant at the current lat/lng. The handle is returned after the
     * callback is attached.
     */
    @Override
    public retrofit2.ab<ShareInfo> fetchShareContent(String restaurantId, String requestText, String text, Callback2<ShareInfo> callback) {
        ShareApi main = (ShareApi) this.prepayApiProvider.get();
        retrofit2.ab<ShareInfo> restaurants = main.getShareScheme(restaurantId, requestText, this.locationProvider.getLatLng()[0], this.locationProvider.getLatLng()[1], text);
        restaurants.a(callback);
        return restaurants;
    }

    /**
     * Submits a hongbao grab for the current user and the given order id.
     */
    @Override
    public void fetchShopConfig(String orderId, final ToastCallback<RedPacketResult> callback) {
        HongbaoApi mealApi = (HongbaoApi) this.deliveryApiProvider.get();
        mealApi.submitHongbaoGrab(new HongbaoApi.HongbaoGrabRequest(this.locationHelper.getUserId(), orderId)).a(callback);
    }

    /**
     * Similar-restaurant recommendations with service, desc and the paging map, at the current
     * lat/lng.
     */
    @Override
    public void fetchShopMenuSearch(String restaurantId, String service, String desc, LruCache2 lruCache, ToastCallback<RecommendResponse> callback) {
        SimilarRecommendApi shen = (SimilarRecommendApi) this.shopModelProvider.get();
        shen.fetchSimilarRecommend(restaurantId, this.locationHelper.getUserId(), service, this.locationProvider.getLatLng()[0], this.locationProvider.getLatLng()[1], desc, lruCache.toMap()).a(callback);
    }
}
