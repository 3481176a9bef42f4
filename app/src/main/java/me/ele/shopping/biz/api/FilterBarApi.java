/*
 * Fetches the attribute set for the restaurant filter bar. Callers build query values with
 * RequestParams.RequestParamsBuilder, pass toMap() to getFilterBarAttributes and read the result
 * through FilterBarResponse. The response keeps each filter kind that Gson filled in its own field
 * and offers null and emptiness checks on them. getFilterItems merges the present kinds into one
 * cached list in a fixed order. PriceRange reaches layout code through FilterLayoutInsets, using
 * the top and bottom inset getters to carry a price and a count.
 */
package me.ele.shopping.biz.api;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.ApiPath;
import me.ele.ApiService;
import me.ele.CollectionUtils;
import me.ele.QueryMap;
import me.ele.StringUtils2;
import me.ele.shopping.biz.model.ActivityTypeFilter;
import me.ele.shopping.biz.model.AverageCostFilter;
import me.ele.shopping.biz.model.DeliveryModeFilter;
import me.ele.shopping.biz.model.FilterItem;
import me.ele.shopping.biz.model.SupportFilter;
import me.ele.shopping.biz.model.SuperVipFilter;
import me.ele.shopping.ui.shops.filter.view.FilterLayoutInsets;

@ApiService
public interface FilterBarApi {
    @ApiPath(a = "/shopping/v1/restaurants/filter-bar/attributes")
    retrofit2.ab<FilterBarResponse> getFilterBarAttributes(
            @QueryMap Map<String, Object> params);

    /**
     * Built only through RequestParamsBuilder because the constructor is private. The map is
     * filled once in the constructor, and toMap hands out that same map, so a caller who changes
     * it changes this instance for later uses too.
     */
    class RequestParams {
        private static final String LATITUDE_KEY = "latitude";
        private static final String LONGITUDE_KEY = "longitude";
        private static final String CITY_ID_KEY = "city_id";
        private static final String KEYWORD_KEY = "keyword";
        private static final String USER_ID_KEY = "user_id";
        /**
         * Holds boxed Double coordinates and String values; getFilterBarAttributes spreads it into
         * query parameters.
         */
        private Map<String, Object> params = new HashMap();

        private RequestParams(RequestParamsBuilder builder) {
            // The coordinates are always put, even when never set on the builder, in which case
            // both are 0.0.
            params.put(LATITUDE_KEY, builder.latitude);
            params.put(LONGITUDE_KEY, builder.longitude);

            // Optional keys are left out of the map rather than sent empty. The keyword is dropped
            // when TextUtils.isEmpty is true, meaning null or zero length, and cityId and userId
            // are dropped when StringUtils2.isNotEmpty is false.
            if (!TextUtils.isEmpty(builder.keyword)) {
                params.put(KEYWORD_KEY, builder.keyword);
            }

            if (StringUtils2.isNotEmpty(builder.cityId)) {
                params.put(CITY_ID_KEY, builder.cityId);
            }

            if (StringUtils2.isNotEmpty(builder.userId)) {
                params.put(USER_ID_KEY, builder.userId);
            }
        }

        public Map<String, Object> toMap() {
            return params;
        }

        /**
         * Each setter returns this so calls chain. Each build call makes a new RequestParams from
         * the current fields. For example, new
         * RequestParamsBuilder().setLatitude(31.2).setLongitude(121.4).build().toMap() holds only
         * latitude and longitude.
         */
        public static class RequestParamsBuilder {
            private double latitude;
            private double longitude;
            private String cityId;
            private String keyword;
            private String userId;

            public RequestParamsBuilder setLatitude(double latitude) {
                this.latitude = latitude;
                return this;
            }

            public RequestParamsBuilder setLongitude(double longitude) {
                this.longitude = longitude;
                return this;
            }

            public RequestParamsBuilder setCityId(String cityId) {
                this.cityId = cityId;
                return this;
            }

            public RequestParamsBuilder setUserId(String userId) {
                this.userId = userId;
                return this;
            }

            public RequestParamsBuilder setKeyword(String keyword) {
                this.keyword = keyword;
                return this;
            }

            public RequestParams build() {
                return new RequestParams(this);
            }

        }
    }

    /**
     * One price bucket from the response, with price exposed as the top inset and count as the
     * bottom inset, so layout code written against FilterLayoutInsets can read it.
     */
    public static class PriceRange implements FilterLayoutInsets {
        @SerializedName("price")
        int price;
        @SerializedName("count")
        int count;

        @Override
        public int getTopInset() {
            return price;
        }

        @Override
        public int getBottomInset() {
            return count;
        }

        /**
         * Two ranges are equal only when both price and count match.
         */
        @Override
        public boolean equals(Object obj) {
            return obj != null && obj instanceof PriceRange
                    && ((PriceRange) obj).count == this.count
                    && ((PriceRange) obj).price == this.price;
        }

        /**
         * Uses the same two fields as equals, so equal ranges hash alike; for price 20 and count 5
         * the result is 20 * 31 + 5 = 625.
         */
        @Override
        public int hashCode() {
            return this.price * 31 + count;
        }

    }

    /**
     * Gson fills the fields that have serialized names. filterItems is built on first use by
     * getFilterItems.
     */
    public static class FilterBarResponse {

        @SerializedName("delivery_mode")
        private DeliveryModeFilter deliveryMode;

        @SerializedName("super_vip")
        private SuperVipFilter superVip;

        @SerializedName("activity_types")
        private List<ActivityTypeFilter> activityTypes;

        @SerializedName("average_costs")
        private List<AverageCostFilter> averageCosts;

        @SerializedName("supports")
        private List<SupportFilter> supports;

        @SerializedName("price_ranges")
        private List<PriceRange> priceRanges;

        private ArrayList<FilterItem> filterItems;

        public List<ActivityTypeFilter> getActivityTypes() {
            return activityTypes;
        }

        public List<SupportFilter> getSupports() {
            return supports;
        }

        /**
         * Scans in list order and returns the first support whose isReachOnTime is true. It
         * returns null when supports is null, empty or has no such entry.
         */
        @Nullable
        public SupportFilter getReachOnTimeSupport() {
            if (supports != null) {
                for (SupportFilter support : supports) {
                    if (support.isReachOnTime()) {
                        return support;
                    }
                }
            }
            return null;
        }

        /**
         * Never null. A missing list becomes a new empty list on every call, so adding to that
         * result does not change the response.
         */
        public List<? extends FilterLayoutInsets> getPriceRanges() {
            return priceRanges == null ? new ArrayList<>() : priceRanges;
        }

        /**
         * True only for three or more price ranges; with exactly two, as with none, it is false.
         */
        public boolean hasManyPriceRanges() {
            return CollectionUtils.size(getPriceRanges()) > 2;
        }

        public DeliveryModeFilter getDeliveryMode() {
            return deliveryMode;
        }

        public SuperVipFilter getSuperVip() {
            return superVip;
        }

        public List<AverageCostFilter> getAverageCosts() {
            return averageCosts;
        }

        /**
         * Wraps the single delivery mode in a new list of zero or one element for callers that
         * still expect a list.
         */
        @Deprecated
        public List<DeliveryModeFilter> getDeliveryModes() {
            List<DeliveryModeFilter> modeFilters;
            if (deliveryMode != null) {
                modeFilters = new ArrayList<>();
                modeFilters.add(deliveryMode);
            } else {
                modeFilters = new ArrayList<>();
            }
            return modeFilters;
        }

        /**
         * Gives the same answer as isDeliveryModeAbsent, reached through the zero-or-one element
         * list.
         */
        @Deprecated
        public boolean hasNoDeliveryMode() {
            return CollectionUtils.size(getDeliveryModes()) == 0;
        }

        /**
         * Super VIP and price ranges are not checked, so a response that carries only those still
         * counts as all absent.
         */
        public boolean isAllAbsent() {
            return this.isDeliveryModeAbsent() && this.hasNoSupports()
                    && this.hasNoActivityTypes() && this.hasNoAverageCosts();
        }

        public boolean isDeliveryModeAbsent() {
            return deliveryMode == null;
        }

        public boolean isSuperVipAbsent() {
            return superVip == null;
        }

        public boolean hasNoSupports() {
            return CollectionUtils.isEmpty(supports);
        }

        public boolean hasNoActivityTypes() {
            return CollectionUtils.isEmpty(activityTypes);
        }

        public boolean hasNoAverageCosts() {
            return CollectionUtils.isEmpty(averageCosts);
        }

        /**
         * Built on the first call and cached, so later calls return the same list even if fields
         * change afterwards. The order is delivery mode, super VIP, supports, activity types, then
         * average costs. For example, a delivery mode, no super VIP and two supports give three
         * items. Price ranges are never added.
         */
        public List<FilterItem> getFilterItems() {
            if (filterItems == null) {
                filterItems = new ArrayList<>();
                if (!isDeliveryModeAbsent()) {
                    filterItems.add(deliveryMode);
                }
                if (!isSuperVipAbsent()) {
                    filterItems.add(superVip);
                }
                if (!hasNoSupports()) {
                    filterItems.addAll(supports);
                }
                if (!hasNoActivityTypes()) {
                    filterItems.addAll(activityTypes);
                }
                if (!hasNoAverageCosts()) {
                    filterItems.addAll(averageCosts);
                }
            }
            return filterItems;
        }
    }
}
