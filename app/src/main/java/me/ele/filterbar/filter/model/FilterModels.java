/*
 * Groups the filter bar's data models as nested classes of an interface, which makes each of them
 * implicitly public and static. SearchParams turns builder values into a flat key/value map for a
 * search request. FilterData holds the filter options read from JSON, with field names mapped for
 * both Gson and fastjson so either library can fill it. It flattens the option groups into a
 * single list through getAllEntities, which is cached after the first call. PriceRange is a small
 * value type with field-based equality, returned through FilterData.getPriceRanges as
 * PriceRangeItem.
 */
package me.ele.filterbar.filter.model;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.annotation.JSONField;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.StringUtils2;
import me.ele.filterbar.filter.view.PriceRangeItem;
import me.ele.filterbar.filter.view.search.taste.TasteType;

public interface FilterModels {

    /**
     * Immutable once built: the only way to get an instance is Builder.build(), which copies the
     * builder's values into the map.
     */
    class SearchParams {

        // Static Parameters.
        private static final String LATITUDE_KEY = "latitude";
        private static final String LONGITUDE_KEY = "longitude";
        private static final String CITY_ID_KEY = "city_id";
        private static final String KEYWORD_KEY = "keyword";
        private static final String USER_ID_KEY = "user_id";

        /**
         * Every setter returns the same builder so calls can be chained; unset strings stay null
         * and unset coordinates stay 0.0.
         */
        public static class Builder {

            private double latitude;
            private double longitude;
            private String cityId;
            private String keyword;
            private String userId;

            public Builder withLatitude(double latitude) {
                this.latitude = latitude;
                return this;
            }

            public Builder withLongitude(double longitude) {
                this.longitude = longitude;
                return this;
            }

            public Builder withCityId(String cityId) {
                this.cityId = cityId;
                return this;
            }

            public Builder withUserId(String userId) {
                this.userId = userId;
                return this;
            }

            public Builder withKeyword(String keyword) {
                this.keyword = keyword;
                return this;
            }

            public SearchParams build() {
                return new SearchParams(this);
            }
        }

        /**
         * Latitude and longitude are always put, boxed as Double, even when never set, so a bare
         * build() still yields a map with 0.0 for both. Keyword is skipped when null or empty by
         * Android's TextUtils; city id and user id are skipped according to
         * StringUtils2.isNotEmpty. The params map already exists here because field initializers
         * run before the constructor body, even though the field is declared further down.
         */
        private SearchParams(Builder builder) {
            params.put(LATITUDE_KEY, builder.latitude);
            params.put(LONGITUDE_KEY, builder.longitude);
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

        private Map<String, Object> params = new HashMap<>();

        /**
         * Returns the live map, not a copy, so anything a caller adds or removes changes this
         * SearchParams.
         */
        public Map<String, Object> getParams() {
            return params;
        }
    }

    /**
     * With Gson, the value name is written on output and the alternate is also accepted on input.
     * With fastjson, name is the main key and alternateNames are accepted on input. So, for
     * example, Gson writes "average_costs" while fastjson writes "averageCosts" for the same
     * field.
     */
    class FilterData implements Serializable {

        private List<FlavorCategoryFilter> flavorCategoryInfos;

        @SerializedName(alternate = "averageCosts", value = "average_costs")
        @JSONField(name = "averageCosts", alternateNames = {"average_costs"})
        private List<AverageCostFilterItem> averages;

        @SerializedName(alternate = "deliveryMode", value = "delivery_mode")
        @JSONField(name = "deliveryMode", alternateNames = {"delivery_mode"})
        private DeliveryModeFilter delivery;

        @SerializedName("distanceInfos")
        @JSONField(name = "distanceInfos")
        private List<DistanceAndTimeFilter> speedDistances;


        @SerializedName("deliveryTimeInfos")
        @JSONField(name = "deliveryTimeInfos")
        private List<DistanceAndTimeFilter> speedDeliveryTimes;

        /**
         * Cache for getAllEntities; it carries no JSON annotation, so it may also be filled under
         * its own field name or through setEntities.
         */
        private ArrayList<FilterItem> entities;

        @SerializedName(alternate = "superVip", value = "super_vip")
        @JSONField(name = "superVip", alternateNames = {"super_vip"})
        private SuperVipFilter superVip;

        @SerializedName(alternate = "activityTypes", value = "activity_types")
        @JSONField(name = "activityTypes", alternateNames = {"activity_types"})
        private List<ActivityTypeFilter> promotions;


        /**
         * The two libraries use different keys here: Gson's main key is "taste_filters", while
         * fastjson's main key is "tasteTypes".
         */
        @SerializedName(alternate = "tasteTypes", value = "taste_filters")
        @JSONField(name = "tasteTypes", alternateNames = {"taste_filters"})
        private List<TasteType> tasteTypes;

        @SerializedName("supports")
        @JSONField(name = "supports")
        private List<SupportFilterItem> attributes;


        @SerializedName("nrcategoryFilter")
        @JSONField(name = "nrcategoryFilter")
        private List<SupportFilterItem> nrCategoryFilter;

        @SerializedName(alternate = "priceInfos", value = "price_infos")
        @JSONField(alternateNames = {"price_infos"}, name = "priceInfos")
        private List<PriceFilter> priceInfos;

        @SerializedName("categorysFilter")
        @JSONField(name = "categorysFilter")
        public List<FilterItem> categorysFilter;

        /**
         * Wraps the single delivery mode in a new list on each call, so the result has size 0 or 1
         * and changes to it are not kept.
         */
        @Deprecated
        public List<DeliveryModeFilter> getDeliveries() {
            if (delivery != null) {
                List<DeliveryModeFilter> list = new ArrayList<>();
                list.add(delivery);
                return list;
            }
            return new ArrayList<DeliveryModeFilter>();
        }

        /**
         * 是否需要构建距离和时长筛选
         */
        private boolean needInflateSpeedAndDistance = false;


        @SerializedName(alternate = "priceRanges", value = "price_ranges")
        @JSONField(name = "priceRanges", alternateNames = {"price_ranges"})
        private List<PriceRange> priceRanges;


        /**
         * Returns the first attribute whose isReachOnTime() is true; null when attributes is null
         * or when no attribute matches.
         */
        @Nullable
        public SupportFilterItem getReachOnTimeFilter() {
            if (attributes != null) {
                for (SupportFilterItem item : attributes) {
                    if (item.isReachOnTime()) {
                        return item;
                    }
                }
            }
            return null;
        }

        /**
         * When priceRanges is null, a fresh empty list is returned and not stored, so items added
         * to it are lost.
         */
        public List<? extends PriceRangeItem> getPriceRanges() {
            return priceRanges == null ? new ArrayList<PriceRange>() : priceRanges;
        }


        public boolean isShowPriceView() {
            return !CollectionUtils2.isCollectionEmpty(priceInfos);
        }

        /**
         * True only with three or more ranges: three ranges give a size of 3, which is greater
         * than 2, while two ranges give false.
         */
        public boolean isShowSelectRangeView() {
            return CollectionUtils2.collectionSize(getPriceRanges()) > 2;
        }

        public DeliveryModeFilter getDelivery() {
            return delivery;
        }

        public SuperVipFilter getSuperVip() {
            return superVip;
        }


        public List<PriceFilter> getPriceInfos() {
            return priceInfos;
        }


        public List<AverageCostFilterItem> getAverages() {
            return averages;
        }


        /**
         * Equivalent to isDeliveryBlank(), since getDeliveries() has size 1 exactly when delivery
         * is non-null.
         */
        @Deprecated
        public boolean isDeliveryEmpty() {
            return (CollectionUtils2.collectionSize(getDeliveries())) == 0;
        }


        /**
         * Only delivery, attributes, promotions and average costs are checked, so data holding
         * only super VIP, taste types, categories or price data still counts as empty.
         */
        public boolean isEmpty() {
            return isDeliveryBlank() && isAttributeEmpty() && isPromotionEmpty() && isAvgpriceEmpty();
        }

        public boolean isDeliveryBlank() {
            return delivery == null;
        }

        public boolean isSuperVipBlank() {
            return superVip == null;
        }

        public boolean isAttributeEmpty() {
            return CollectionUtils2.isCollectionEmpty(attributes);
        }

        public boolean isNrCategoryFilterEmpty() {
            return CollectionUtils2.isCollectionEmpty(nrCategoryFilter);
        }

        public boolean isPromotionEmpty() {
            return CollectionUtils2.isCollectionEmpty(promotions);
        }

        public boolean isTasteTypeEmpty() {
            return CollectionUtils2.isCollectionEmpty(tasteTypes);
        }

        public boolean isAvgpriceEmpty() {
            return CollectionUtils2.isCollectionEmpty(averages);
        }

        public List<SupportFilterItem> getNrCategoryFilter() {
            return nrCategoryFilter;
        }

        public void setNrCategoryFilter(List<SupportFilterItem> nrCategoryFilter) {
            this.nrCategoryFilter = nrCategoryFilter;
        }

        /**
         * Built once, on the first call while entities is null. The order is delivery, super VIP,
         * attributes, promotions, taste types, average costs, then nr category items, and that
         * order is kept in the list. Later setters do not rebuild it; call setEntities(null) first
         * to force a rebuild. If entities was already supplied, it is returned as is.
         */
        public List<FilterItem> getAllEntities() {
            if (entities == null) {
                entities = new ArrayList<>();

                if (!isDeliveryBlank()) {
                    entities.add(delivery);
                }
                if (!isSuperVipBlank()) {
                    entities.add(superVip);
                }
                if (!isAttributeEmpty()) {
                    entities.addAll(attributes);
                }
                if (!isPromotionEmpty()) {
                    entities.addAll(promotions);
                }
                if (!isTasteTypeEmpty()) {
                    entities.addAll(tasteTypes);
                }
                if (!isAvgpriceEmpty()) {
                    entities.addAll(averages);
                }
                if (!isNrCategoryFilterEmpty()) {
                    entities.addAll(nrCategoryFilter);
                }
            }
            return entities;
        }

        public void setDelivery(DeliveryModeFilter delivery) {
            this.delivery = delivery;
        }

        public void setSuperVip(SuperVipFilter superVip) {
            this.superVip = superVip;
        }

        public void setPromotions(List<ActivityTypeFilter> promotions) {
            this.promotions = promotions;
        }

        public void setTasteTypes(List<TasteType> tasteTypes) {
            this.tasteTypes = tasteTypes;
        }

        public void setAverages(List<AverageCostFilterItem> averages) {
            this.averages = averages;
        }

        public void setAttributes(List<SupportFilterItem> attributes) {
            this.attributes = attributes;
        }

        public void setPriceRanges(List<PriceRange> priceRanges) {
            this.priceRanges = priceRanges;
        }

        public void setPriceInfos(List<PriceFilter> priceInfos) {
            this.priceInfos = priceInfos;
        }

        /**
         * Replaces the cache that getAllEntities returns; passing null makes the next
         * getAllEntities call rebuild the list from the current fields.
         */
        public void setEntities(ArrayList<FilterItem> entities) {
            this.entities = entities;
        }


        /**
         * 是否需要构建距离和时长筛选
         */
        public boolean isNeedInflateSpeedAndDistance() {
            return needInflateSpeedAndDistance;
        }

        /**
         * 是否需要构建距离和时长筛选
         */
        public void setNeedInflateSpeedAndDistance(boolean needInflateSpeedAndDistance) {
            this.needInflateSpeedAndDistance = needInflateSpeedAndDistance;
        }

        public List<ActivityTypeFilter> getPromotions() {
            return promotions;
        }

        public List<TasteType> getTasteTypes() {
            return tasteTypes;
        }

        public List<SupportFilterItem> getAttributes() {
            return attributes;
        }

        /**
         * Has no JSON annotation, so Gson and fastjson look for it under its field name; the
         * getter turns null into an empty list.
         */
        private List<ShopCatFilter> shops;

        public List<ShopCatFilter> getShops() {
            return shops == null ? new ArrayList<ShopCatFilter>() : shops;
        }

        public void setShops(List<ShopCatFilter> shops) {
            this.shops = shops;
        }

        /**
         * As with the other list getters here, null becomes a new empty list that is not stored.
         */
        public List<DistanceAndTimeFilter> getSpeedDistances() {
            return speedDistances == null ? new ArrayList<DistanceAndTimeFilter>() : speedDistances;
        }

        public void setSpeedDistances(List<DistanceAndTimeFilter> speedDistances) {
            this.speedDistances = speedDistances;
        }

        public List<DistanceAndTimeFilter> getSpeedDeliveryTimes() {
            return speedDeliveryTimes == null ? new ArrayList<DistanceAndTimeFilter>() : speedDeliveryTimes;
        }

        public void setSpeedDeliveryTimes(List<DistanceAndTimeFilter> speedDeliveryTimes) {
            this.speedDeliveryTimes = speedDeliveryTimes;
        }

        public void setFlavorCategoryInfos(List<FlavorCategoryFilter> flavorCategoryInfos) {
            this.flavorCategoryInfos = flavorCategoryInfos;
        }

        public List<FlavorCategoryFilter> getFlavorCategoryInfos() {
            return flavorCategoryInfos;
        }

        public ArrayList<FilterItem> getEntities() {
            return entities;
        }
    }


    /**
     * Values are read from the "count" and "price" keys; price is exposed to PriceRangeItem as the
     * average cost.
     */
    class PriceRange implements Serializable, PriceRangeItem {

        @SerializedName("count")
        @JSONField(name = "count")
        int count;

        @SerializedName("price")
        @JSONField(name = "price")
        int price;

        public PriceRange() {
        }

        @Override
        public int getAverageCost() {
            return price;
        }

        @Override
        public int getCount() {
            return count;
        }

        /**
         * Two ranges are equal when both count and price match. The instanceof test already
         * rejects null, so the explicit null check changes nothing.
         */
        @Override
        public boolean equals(Object obj) {
            if (obj == null || !(obj instanceof PriceRange)) {
                return false;
            }
            PriceRange rang = (PriceRange) obj;
            if (rang.count == this.count && rang.price == this.price) {
                return true;
            }
            return false;
        }

        /**
         * Uses the same two fields as equals, so equal ranges always share a hash; for example,
         * price 20 and count 5 give 20 * 31 + 5 = 625.
         */
        @Override
        public int hashCode() {
            return price * 31 + count;
        }

        public void setPrice(int price) {
            this.price = price;
        }

        public void setCount(int count) {
            this.count = count;
        }
    }


}
