/*
 * Holds the request and response models used by the filter bar. QueryParams copies location and
 * the optional city id, keyword and user id from its Builder into a flat key-value map, leaving
 * out optional values that are empty. FilterData is the deserialized filter response; Gson and
 * fastjson annotations let it read both snake_case and camelCase keys. Its getters guard against
 * nulls, its checks report which filter groups are empty, and getAllEntities flattens several
 * groups into one cached list. PriceRange is a price/count pair with value equality. Every method
 * first offers its call to the class's static $ipChange and runs its own body only when that key
 * is not supported.
 */
package me.ele.filterbar.filter.model;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.annotation.JSONField;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.StringUtils2;
import me.ele.filterbar.filter.view.CostCountInfo;
import me.ele.filterbar.filter.view.search.taste.TasteType;

public interface Interceptor2 {
    /**
     * getParams hands out the backing HashMap itself, so a caller that edits the map changes what
     * later callers of the same instance see.
     */
    class QueryParams {
        private static transient IpChange $ipChange;
        private static final String KEY_LATITUDE = "latitude";
        private static final String KEY_LONGITUDE = "longitude";
        private static final String KEY_CITY_ID = "city_id";
        private static final String KEY_KEYWORD = "keyword";
        private static final String KEY_USER_ID = "user_id";
        /**
         * Filled only in the constructor. Latitude and longitude are always present as boxed
         * Doubles, 0.0 when the builder never set them. The other keys appear only when their
         * value passes the checks below.
         */
        private Map<String, Object> params = new HashMap<>();

        static {
            ReportUtil.addClassCallTime(35122251);
        }

        /**
         * Reachable only through Builder.build. Keyword is kept unless it is null or zero-length
         * (TextUtils.isEmpty), while city id and user id must pass StringUtils2.isNotBlank.
         * Example: latitude 31.2, longitude 121.5, keyword "" and no ids give exactly
         * {latitude=31.2, longitude=121.5}.
         */
        private QueryParams(Builder builder) {
            params.put(KEY_LATITUDE, builder.latitude);
            params.put(KEY_LONGITUDE, builder.longitude);
            if (!TextUtils.isEmpty(builder.keyword)) {
                params.put(KEY_KEYWORD, builder.keyword);
            }
            if (StringUtils2.isNotBlank(builder.cityId)) {
                params.put(KEY_CITY_ID, builder.cityId);
            }
            if (StringUtils2.isNotBlank(builder.userId)) {
                params.put(KEY_USER_ID, builder.userId);
            }
        }

        public Map<String, Object> getParams() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "52401")) {
                return (Map) change.ipc$dispatch("52401", new Object[]{this});
            }
            return params;
        }

        /**
         * Fields start at 0.0 and null, and every setter returns this for chaining. build can be
         * called more than once, and each call creates a new QueryParams with its own map, so
         * later setter calls do not affect maps already built.
         */
        public static class Builder {
            private static transient IpChange $ipChange;
            private double latitude;
            private double longitude;
            private String cityId;
            private String keyword;
            private String userId;

            static {
                ReportUtil.addClassCallTime(-1910552542);
            }

            public Builder latitude(double latitude) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "52479")) {
                    return (Builder) change.ipc$dispatch("52479", new Object[]{this, latitude});
                }
                this.latitude = latitude;
                return this;
            }

            public Builder longitude(double longitude) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "52487")) {
                    return (Builder) change.ipc$dispatch("52487", new Object[]{this, longitude});
                }
                this.longitude = longitude;
                return this;
            }

            public Builder cityId(String cityId) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "52465")) {
                    return (Builder) change.ipc$dispatch("52465", new Object[]{this, cityId});
                }
                this.cityId = cityId;
                return this;
            }

            public Builder userId(String userId) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "52490")) {
                    return (Builder) change.ipc$dispatch("52490", new Object[]{this, userId});
                }
                this.userId = userId;
                return this;
            }

            public Builder keyword(String keyword) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "52473")) {
                    return (Builder) change.ipc$dispatch("52473", new Object[]{this, keyword});
                }
                this.keyword = keyword;
                return this;
            }

            /**
             * Copies the builder's current values at this moment.
             */
            public QueryParams build() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "52461")) {
                    return (QueryParams) change.ipc$dispatch("52461", new Object[]{this});
                }
                return new QueryParams(this);
            }
        }
    }

    /**
     * Gson reads a field from either its SerializedName value or its alternate, and writes the
     * value key (snake_case here). fastjson reads JSONField name or alternateNames, and writes
     * name (camelCase). A response in either style therefore fills the same fields.
     */
    class FilterData implements Serializable {
        private static transient IpChange $ipChange;

        @SerializedName(value = "average_costs", alternate = "averageCosts")
        @JSONField(alternateNames = "average_costs", name = "averageCosts")
        private List<AverageCostFilterItem> averages;

        //外卖
        @SerializedName(value = "delivery_mode", alternate = "deliveryMode")
        @JSONField(alternateNames = "delivery_mode", name = "deliveryMode")
        private DeliveryModeFilter delivery;
        // 超级会员
        @SerializedName(value = "super_vip", alternate = "superVip")
        @JSONField(alternateNames = "super_vip", name = "superVip")
        private SuperVipFilter superVip;

        /**
         * Only the one key is accepted for this field and the next.
         */
        @SerializedName("supports")
        @JSONField(name = "supports")
        private List<IconFilterItem> attributes;
        @SerializedName("categorysFilter")
        @JSONField(name = "categorysFilter")
        public List<FilterItem> categorysFilter;

        @JSONField(name = "deliveryTimeInfos")
        @SerializedName(value = "deliveryTimeInfos")
        private List<DistanceTimeFilter> speedDeliveryTimes;

        @JSONField(name = "distanceInfos")
        @SerializedName(value = "distanceInfos")
        private List<DistanceTimeFilter> speedDistances;

        @SerializedName(value = "activity_types", alternate = "activityTypes")
        @JSONField(alternateNames = "activity_types", name = "activityTypes")
        private List<ActivityTypeFilter> promotions;

        @SerializedName(value = "price_ranges", alternate = "priceRanges")
        @JSONField(alternateNames = "price_ranges", name = "priceRanges")
        private List<PriceRange> priceRanges;
        @SerializedName(value = "price_infos", alternate = "priceInfos")
        @JSONField(alternateNames = "price_infos", name = "priceInfos")
        private List<PriceFilter> priceInfos;
        @SerializedName(value = "taste_filters", alternate = "tasteTypes")
        @JSONField(alternateNames = "taste_filters", name = "tasteTypes")
        private List<TasteType> tasteTypes;
        /**
         * No annotations on this field or flavorCategoryInfos, so both libraries map them by the
         * Java field name.
         */
        private List<ShopCatFilter> shops;

        // 一级品类口味筛选
        private List<FlavorCategoryFilter> flavorCategoryInfos;
        /**
         * Cache filled lazily by getAllEntities and replaceable through setEntities; getEntities
         * returns it as-is, so it stays null until one of those two runs.
         */
        private ArrayList<FilterItem> entities; // 所有 筛选 FilterItem

        /**
         * Never derived from the parsed data; it changes only through
         * setNeedInflateSpeedAndDistance.
         */
        private boolean needInflateSpeedAndDistance = false; // 能否展示快必达信息

        static {
            ReportUtil.addClassCallTime(142209265);
            ReportUtil.addClassCallTime(1028243835);
        }

        public boolean isNeedInflateSpeedAndDistance() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "52270")) {
                // Under a dispatch the Boolean result is auto-unboxed, so a null result would
                // throw here; the other boolean getters below behave the same way.
                return (Boolean) change.ipc$dispatch("52270", new Object[]{this});
            }
            return needInflateSpeedAndDistance;
        }

        public void setNeedInflateSpeedAndDistance(boolean needInflateSpeedAndDistance) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "52343")) {
                change.ipc$dispatch("52343", new Object[]{this, needInflateSpeedAndDistance});
                return;
            }
            this.needInflateSpeedAndDistance = needInflateSpeedAndDistance;
        }

        public List<ActivityTypeFilter> getPromotions() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "52012")) {
                return (List) change.ipc$dispatch("52012", new Object[]{this});
            }
            return promotions;
        }

        public List<TasteType> getTasteTypes() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "52209")) {
                return (List) change.ipc$dispatch("52209", new Object[]{this});
            }
            return tasteTypes;
        }

        public List<IconFilterItem> getAttributes() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "51941")) {
                return (List) change.ipc$dispatch("51941", new Object[]{this});
            }
            return attributes;
        }

        public List<ShopCatFilter> getShops() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "52132")) {
                return (List) change.ipc$dispatch("52132", new Object[]{this});
            }
            // A null field yields a fresh empty list that is not stored, so adding to it does not
            // change this object; use setShops instead. The speed lists and getPriceRanges follow
            // the same rule.
            return shops == null ? new ArrayList<>() : shops;
        }

        public void setShops(List<ShopCatFilter> shops) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "52368")) {
                change.ipc$dispatch("52368", new Object[]{this, shops});
                return;
            }
            this.shops = shops;
        }

        public List<DistanceTimeFilter> getSpeedDistances() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "52174")) {
                return (List) change.ipc$dispatch("52174", new Object[]{this});
            }
            return speedDistances == null ? new ArrayList<>() : speedDistances;
        }

        public void setSpeedDistances(List<DistanceTimeFilter> speedDistances) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "52381")) {
                change.ipc$dispatch("52381", new Object[]{this, speedDistances});
                return;
            }
            this.speedDistances = speedDistances;
        }

        public List<DistanceTimeFilter> getSpeedDeliveryTimes() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "52159")) {
                return (List) change.ipc$dispatch("52159", new Object[]{this});
            }
            return speedDeliveryTimes == null ? new ArrayList<>() : speedDeliveryTimes;
        }

        public void setSpeedDeliveryTimes(List<DistanceTimeFilter> speedDeliveryTimes) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "52376")) {
                change.ipc$dispatch("52376", new Object[]{this, speedDeliveryTimes});
                return;
            }
            this.speedDeliveryTimes = speedDeliveryTimes;
        }

        public void setFlavorCategoryInfos(List<FlavorCategoryFilter> flavorCategoryInfos) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "52333")) {
                change.ipc$dispatch("52333", new Object[]{this, flavorCategoryInfos});
                return;
            }
            this.flavorCategoryInfos = flavorCategoryInfos;
        }

        public List<FlavorCategoryFilter> getFlavorCategoryInfos() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "51992")) {
                return (List) change.ipc$dispatch("51992", new Object[]{this});
            }
            // Unlike shops, this returns null when no flavor categories were set.
            return flavorCategoryInfos;
        }

        public ArrayList<FilterItem> getEntities() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "51978")) {
                return (ArrayList) change.ipc$dispatch("51978", new Object[]{this});
            }
            return entities;
        }

        @Nullable
        public IconFilterItem getReachOnTimeFilter() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "52017")) {
                return (IconFilterItem) change.ipc$dispatch("52017", new Object[]{this});
            }
            // Returns the first attribute whose isReachOnTime is true. The result is null when
            // attributes is null or no element matches. Each element must be non-null, because the
            // method is called on it without a check.
            if (attributes != null) {
                for (IconFilterItem item : attributes) {
                    if (item.isReachOnTime()) {
                        return item;
                    }
                }
            }

            return null;
        }

        public List<? extends CostCountInfo> getPriceRanges() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "52004")) {
                return (List) change.ipc$dispatch("52004", new Object[]{this});
            }
            return priceRanges == null ? new ArrayList<>() : priceRanges;
        }

        public boolean isShowPriceView() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "52282")) {
                return (Boolean) change.ipc$dispatch("52282", new Object[]{this});
            }
            // Decided by priceInfos, not priceRanges: true only when priceInfos holds at least one
            // element.
            return !CollectionUtils2.isEmpty(priceInfos);
        }

        public boolean isShowSelectRangeView() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "52291")) {
                return (Boolean) change.ipc$dispatch("52291", new Object[]{this});
            }
            // getPriceRanges never returns null, so a missing list counts as size 0. Two ranges
            // give false; three give true.
            return CollectionUtils2.size(getPriceRanges()) > 2;
        }

        public DeliveryModeFilter getDelivery() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "51969")) {
                return (DeliveryModeFilter) change.ipc$dispatch("51969", new Object[]{this});
            }
            return delivery;
        }

        public SuperVipFilter getSuperVip() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "52190")) {
                return (SuperVipFilter) change.ipc$dispatch("52190", new Object[]{this});
            }
            return superVip;
        }

        public void setPriceInfos(List<PriceFilter> priceInfos) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "52350")) {
                change.ipc$dispatch("52350", new Object[]{this, priceInfos});
                return;
            }
            this.priceInfos = priceInfos;
        }

        public List<PriceFilter> getPriceInfos() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "51999")) {
                return (List) change.ipc$dispatch("51999", new Object[]{this});
            }
            return priceInfos;
        }

        public List<AverageCostFilterItem> getAverages() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "51949")) {
                return (List) change.ipc$dispatch("51949", new Object[]{this});
            }
            return averages;
        }

        /**
         * Wraps the single delivery filter in a new list of size 0 or 1, so isDeliveryEmpty gives
         * the same answer as isDeliveryBlank.
         */
        @Deprecated
        public List<DeliveryModeFilter> getDeliveries() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "51963")) {
                return (List) change.ipc$dispatch("51963", new Object[]{this});
            }
            if (delivery != null) {
                List<DeliveryModeFilter> list = new ArrayList<>();
                list.add(delivery);
                return list;
            }
            return new ArrayList<>();
        }

        @Deprecated
        public boolean isDeliveryEmpty() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "52248")) {
                return (Boolean) change.ipc$dispatch("52248", new Object[]{this});
            }
            return CollectionUtils2.size(getDeliveries()) == 0;
        }

        public boolean isEmpty() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "52257")) {
                return (Boolean) change.ipc$dispatch("52257", new Object[]{this});
            }
            // Checks only delivery, attributes, promotions and averages. Data with only a super
            // VIP filter, taste types, price data, shops or speed lists still reports empty.
            return isDeliveryBlank() && isAttributeEmpty() && isPromotionEmpty() && isAvgpriceEmpty();
        }

        public boolean isDeliveryBlank() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "52232")) {
                return (Boolean) change.ipc$dispatch("52232", new Object[]{this});
            }
            return delivery == null;
        }

        public boolean isSuperVipBlank() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "52296")) {
                return (Boolean) change.ipc$dispatch("52296", new Object[]{this});
            }
            return superVip == null;
        }

        public boolean isAttributeEmpty() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "52216")) {
                return (Boolean) change.ipc$dispatch("52216", new Object[]{this});
            }
            return CollectionUtils2.isEmpty(attributes);
        }

        public boolean isPromotionEmpty() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "52274")) {
                return (Boolean) change.ipc$dispatch("52274", new Object[]{this});
            }
            return CollectionUtils2.isEmpty(promotions);
        }

        public boolean isTasteTypeEmpty() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "52305")) {
                return (Boolean) change.ipc$dispatch("52305", new Object[]{this});
            }
            return CollectionUtils2.isEmpty(tasteTypes);
        }

        public boolean isAvgpriceEmpty() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "52226")) {
                return (Boolean) change.ipc$dispatch("52226", new Object[]{this});
            }
            return CollectionUtils2.isEmpty(averages);
        }

        public List<FilterItem> getAllEntities() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "51926")) {
                return (List) change.ipc$dispatch("51926", new Object[]{this});
            }
            // Built once, on the first call that finds entities null. Later setter calls do not
            // rebuild it; calling setEntities(null) makes the next call rebuild from the current
            // fields.
            if (entities == null) {
                entities = new ArrayList<>();
                // Order is fixed: delivery, super VIP, attributes, promotions, taste types,
                // averages. Example: a delivery filter, two attributes and one average give
                // [delivery, attr1, attr2, average].
                if (!isDeliveryBlank()) {
                    entities.add(delivery);
                }

                if (!isSuperVipBlank()) {
                    entities.add(superVip);
                }

                if (!isAttributeEmpty()) {
                    // addAll copies the list's elements, not the list, so later changes to
                    // attributes or the other source lists are not reflected in the cache.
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
            }

            return entities;
        }

        /**
         * Does not reset the entities cache, so getAllEntities keeps returning the old delivery
         * until the cache is rebuilt; the same holds for the setters after this one.
         */
        public void setDelivery(DeliveryModeFilter delivery) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "52323")) {
                change.ipc$dispatch("52323", new Object[]{this, delivery});
                return;
            }
            this.delivery = delivery;
        }

        public void setSuperVip(SuperVipFilter superVip) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "52385")) {
                change.ipc$dispatch("52385", new Object[]{this, superVip});
                return;
            }
            this.superVip = superVip;
        }

        public void setPromotions(List<ActivityTypeFilter> promotions) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "52362")) {
                change.ipc$dispatch("52362", new Object[]{this, promotions});
                return;
            }
            this.promotions = promotions;
        }

        public void setTasteTypes(List<TasteType> tasteTypes) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "52388")) {
                change.ipc$dispatch("52388", new Object[]{this, tasteTypes});
                return;
            }
            this.tasteTypes = tasteTypes;
        }

        public void setAverages(List<AverageCostFilterItem> averages) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "52316")) {
                change.ipc$dispatch("52316", new Object[]{this, averages});
                return;
            }
            this.averages = averages;
        }

        public void setAttributes(List<IconFilterItem> attributes) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "52311")) {
                change.ipc$dispatch("52311", new Object[]{this, attributes});
                return;
            }
            this.attributes = attributes;
        }

        public void setPriceRanges(List<PriceRange> priceRanges) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "52358")) {
                change.ipc$dispatch("52358", new Object[]{this, priceRanges});
                return;
            }
            this.priceRanges = priceRanges;
        }

        public void setEntities(ArrayList<FilterItem> entities) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "52328")) {
                change.ipc$dispatch("52328", new Object[]{this, entities});
                return;
            }
            this.entities = entities;
        }
    }

    /**
     * Deserialized from "count" and "price". Its price is exposed as CostCountInfo.getAverageCost,
     * which is how getPriceRanges can return these as List<? extends CostCountInfo>.
     */
    class PriceRange implements Serializable, CostCountInfo {
        private static transient IpChange $ipChange;
        @SerializedName("count")
        @JSONField(name = "count")
        int count;
        @SerializedName("price")
        @JSONField(name = "price")
        int price;

        static {
            ReportUtil.addClassCallTime(-2143145506);
            ReportUtil.addClassCallTime(-312156543);
            ReportUtil.addClassCallTime(1028243835);
        }

        @Override
        public int getAverageCost() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "52419")) {
                return (Integer) change.ipc$dispatch("52419", new Object[]{this});
            }
            return price;
        }

        @Override
        public int getCount() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "52428")) {
                return (Integer) change.ipc$dispatch("52428", new Object[]{this});
            }
            return count;
        }

        @Override
        public boolean equals(Object o) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "52413")) {
                return (Boolean) change.ipc$dispatch("52413", new Object[]{this, o});
            }
            // Two ranges are equal when both count and price match; any other fields are ignored.
            return o != null && o instanceof PriceRange
                    && ((PriceRange) o).count == count && ((PriceRange) o).price == price;
        }

        @Override
        public int hashCode() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "52434")) {
                return (Integer) change.ipc$dispatch("52434", new Object[]{this});
            }
            // Uses the same two fields as equals, so equal ranges share a hash. Example: price 20
            // and count 3 give 20 * 31 + 3 = 623. Large prices wrap around in int arithmetic,
            // which only changes the hash value.
            return price * 31 + count;
        }

        public void setPrice(int price) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "52447")) {
                change.ipc$dispatch("52447", new Object[]{this, price});
                return;
            }
            // Changing price or count after an instance is placed in a HashSet or used as a
            // HashMap key changes its hash, so later lookups for it can fail.
            this.price = price;
        }

        public void setCount(int count) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "52440")) {
                change.ipc$dispatch("52440", new Object[]{this, count});
                return;
            }
            this.count = count;
        }
    }
}
