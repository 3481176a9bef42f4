/*
 * Restaurant2 models one shop: its fields are filled from JSON keys through Gson @SerializedName
 * annotations, and a few transient flags are set only by client code. Most getters return raw
 * fields, but many replace null with an empty list, an empty string or a fresh default object, so
 * callers can often skip null checks. The business_info string is itself JSON and is parsed again
 * on every call, either by Gson into a small holder class or by fastjson into a map. Some getters
 * change state: getPromotions rewrites badge flags, getTheme and decodeImageUrl fill fields on
 * first use, and countDown decrements the closing timer. Equality and hashing depend only on id.
 */
package me.ele.shopping.biz.model;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import me.ele.R;
import me.ele.base.GsonProvider;
import me.ele.base.image.ImageUrlBuilder;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.DecimalUtils;
import me.ele.base.utils.ResourceUtil;
import me.ele.base.utils.StringUtils2;
import me.ele.service.cart.model.IdentifiableItem;
import me.ele.service.shopping.model.DeliveryFee;
import me.ele.service.shopping.model.PhotoAlbum;

import timber.log.Timber;

public class Restaurant2 implements Serializable, IdentifiableItem {
    @SerializedName("id")
    private String id;
    @SerializedName("name")
    private String name;
    @SerializedName("phone")
    private String phone;
    @SerializedName("exist_phone")
    private boolean existPhone;
    @SerializedName("description")
    private String description;
    @SerializedName("rating")
    private float rating;
    @SerializedName("recommend_reasons")
    private List<ReasonTagList> rankRecommendReasons;
    @SerializedName("address")
    private String address;
    @SerializedName("latitude")
    private double latitude;
    @SerializedName("longitude")
    private double longitude;
    @SerializedName("next_business_time")
    private String upcomingServingTime;
    @SerializedName("image_path")
    private String imageUrl;
    @SerializedName("is_premium")
    private boolean isPremium;
    @SerializedName("is_new")
    private boolean isNew;
    @SerializedName("float_minimum_order_amount")
    private double minOrderAmount;
    @SerializedName("order_lead_time")
    private int deliverSpent;
    @SerializedName("piecewise_agent_fee")
    private DeliveryFee deliveryPriceSet;
    @SerializedName("float_delivery_fee")
    private double agentFee;
    @SerializedName("opening_hours")
    private List<String> openHours;
    @SerializedName("promotion_info")
    private String promoInfo;
    @SerializedName("scheme")
    private String scheme;
    @SerializedName("status")
    private BusinessStatus status;
    @SerializedName("business_info")
    private String businessInfo;
    @SerializedName("average_cost")
    private String averageCost;
    @SerializedName("folding_restaurants")
    private List<RestaurantInfo> foldingShops;
    @SerializedName("folding_restaurant_brand")
    private String foldingRestaurantBrand;
    @SerializedName("busy_text")
    private String busyText;
    @SerializedName("recent_order_num")
    private int recentFoodPopularity;
    @SerializedName("bidding")
    private String bidding;
    @SerializedName("distance")
    private int distance;
    /**
     * Starts as true, so a shop counts as deliverable until a caller calls
     * setInDeliveryArea(false); isAvailable combines it with the business status.
     */
    private transient boolean inDeliveryArea = true;
    @SerializedName("closing_count_down")
    private long closingCountDown;
    @SerializedName("is_stock_empty")
    private int isStockEmpty;
    @SerializedName("delivery_mode")
    private Badge deliveryMode;
    @SerializedName("support_tags")
    private List<TagModel2> supportTags; // 商家商品标签
    @SerializedName("target_tag_path")
    private String labelIcon; // 标记图标
    @SerializedName("recommend")
    private ShopLabel recommend;

    //===========扩展===========
    private transient String helpBuyUrl;
    /**
     * Cache for decodeImageUrl. It is transient, so it is never taken from the JSON and is rebuilt
     * on the first call.
     */
    private transient String decodedImageUrl;
    private transient boolean selfPickUp;// 自取
    private transient boolean selfPickUpSelected;
    private transient boolean favored;//被收藏。

    @SerializedName("activity_tags")
    private List<TagModel2> promotionActivityTags;

    public List<TagModel2> getPromotionActivityTags() {
        return promotionActivityTags;
    }

    public boolean isSelfPickUp() {
        return selfPickUp;
    }

    public void setSelfPickUp(boolean selfPickUp) {
        this.selfPickUp = selfPickUp;
    }

    public boolean isSelfPickUpSelected() {
        return selfPickUpSelected;
    }

    public void setSelfPickUpSelected(boolean selfPickUpSelected) {
        this.selfPickUpSelected = selfPickUpSelected;
    }


    public List<ReasonTagList> getRankRecommendReasons() {
        return rankRecommendReasons;
    }

    @SerializedName("reason")
    private String recommendReason;

    @SerializedName("activities")
    private List<ActivityBadge> activities;

    /**
     * Defaults to 1, so a response without is_valid leaves the shop valid under isValid().
     */
    @SerializedName("is_valid")
    private int isValid = 1;

    @SerializedName("theme")
    private TabStyleConfig theme; //商家头部样式

    @SerializedName("load_level_description")
    private String trafficInfo; // 商家运力

    @SerializedName("albums")
    private List<PhotoAlbum> albums;

    @SerializedName("supports")
    private List<ActivityBadge> supports; // 功能类型标签

    @SerializedName("has_story")
    private boolean hasStory;

    public DeliveryFee getDeliveryPriceSet() {
        return deliveryPriceSet;
    }

    /**
     * Three display ranges: below 100 a fixed "within 100m" text (negative values land here too),
     * below 1000 whole metres such as 350 → "350m", otherwise kilometres with one decimal via
     * DecimalUtils, e.g. 2345 → 2.345 → "2.3km" or "2.4km" depending on that helper's rounding
     * mode.
     */
    public String getFormatDistance() {
        if (distance < 100) {
            return "100m以内";
        }
        if (distance < 1000) {
            return distance + "m";
        }
        return DecimalUtils.round(distance / 1000f, 1, 3) + "km";
    }

    public int getDistance() {
        return distance;
    }

    @NonNull
    public List<ActivityBadge> getPromotions() {
        // Sets every badge to non-solid in place and returns the live field list, so callers share
        // and can change it. A null or empty field gives an immutable empty list.
        if (CollectionUtils2.isNotEmpty(activities)) {
            for (ActivityBadge badge : activities) {
                badge.setIsSolid(false);
            }
            return activities;
        }
        return Collections.emptyList();
    }

    @Nullable
    public ActivityBadge getPromotion(ActivityBadge.ActivityType type) {
        // Passes "" as id, so a CATEGORY badge is only found here if its id equals "".
        return getPromotion(type, "");
    }

    @Nullable
    public ActivityBadge getPromotion(ActivityBadge.ActivityType type, String id) {
        List<ActivityBadge> promotions = getPromotions();
        for (ActivityBadge badge : promotions) {
            ActivityBadge.ActivityType t = badge.getType();
            // Every type except CATEGORY matches on type alone; CATEGORY also needs an equal id.
            // The first match in list order wins.
            if (t == type && (type != ActivityBadge.ActivityType.CATEGORY || badge.getId().equals(id))) {
                return badge;
            }
        }
        return null;
    }

    public List<TagModel2> getSupportTags() {
        // A null field gives a new list on each call, so items added to it are not kept on the
        // shop.
        return supportTags == null ? new ArrayList<TagModel2>() : supportTags;
    }

    // 满减活动与商品活动是否互斥
    public boolean isManjianConflictWithFoodPromotion() {
        // Only the first MAN_JIAN badge is checked; no badge means no conflict.
        ActivityBadge badge = getPromotion(ActivityBadge.ActivityType.MAN_JIAN);
        return badge != null && badge.isExclusiveWithFoodActivity();
    }

    @NonNull
    public List<ActivityBadge> getSupports() {
        if (CollectionUtils2.isNotEmpty(supports)) {
            return supports;
        }
        return Collections.emptyList();
    }

    public boolean isAvailable() {
        return inDeliveryArea && isInBusiness();
    }

    public boolean isInBusiness() {
        // Four statuses count as in business. A null status reads as REST through getStatus, so a
        // shop without a status is not in business.
        return getStatus() == BusinessStatus.OPEN || getStatus() == BusinessStatus.BOOK_ONLY || getStatus() == BusinessStatus.BUSY || getStatus() == BusinessStatus.CLOSING;
    }

    public boolean isOnlyInOpenStatus() {
        return getStatus() == BusinessStatus.OPEN;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getDecodeImageUrl() {
        return decodeImageUrl();
    }

    public int getDeliverSpent() {
        return deliverSpent;
    }

    public String getNotice() {
        // Falls back to a fixed welcome text when promotion_info is null or empty.
        return StringUtils2.isEmpty(promoInfo) ? "欢迎光临，用餐高峰期请提前下单，谢谢。" : promoInfo;
    }

    public boolean canShowNotice() {
        // Tests the raw promoInfo, not getNotice, so the fallback text never makes this true.
        // getTheme may create the default theme as a side effect.
        return (getTheme().isNotVanished(TabStyleConfig.VanishField.DETAIL_PROMOTION_INFO)
                && StringUtils2.isNotEmpty(promoInfo));
    }

    public boolean hasTrafficNotice() {
        return StringUtils2.isNotEmpty(this.trafficInfo);
    }

    public String formatCountDown() {
        // Treats closingCountDown as seconds and prints minutes:seconds, e.g. 125 → "02:05"; 6000
        // or more gives three-digit minutes. Locale.US keeps the digits ASCII.
        return String.format(Locale.US, "%02d:%02d", closingCountDown / 60, closingCountDown % 60);
    }

    public String getDescription() {
        return description;
    }

    public List<String> getPhone() {
        // Splits on runs of whitespace, so "123  456" → ["123", "456"]. The list from
        // Arrays.asList has a fixed size, and leading whitespace yields an empty first element.
        return StringUtils2.isEmpty(phone) ? Collections.EMPTY_LIST : Arrays.asList(phone.split("\\s+"));
    }

    public boolean isExistPhone() {
        return existPhone;
    }

    public String getBusinessHour() {
        if (CollectionUtils2.isNotEmpty(openHours)) {
            StringBuilder builder = new StringBuilder();
            for (String hour : openHours) {
                builder.append(hour.replaceAll("/", "-")).append(",");
            }
            builder.deleteCharAt(builder.length() - 1);
            return builder.toString();
        }

        return "";
    }

    public List<String> getOpenHours() {
        // Returns a new list when the field is null or empty, so edits to it are lost.
        return CollectionUtils2.isEmpty(openHours) ? new ArrayList<String>() : openHours;
    }

    @NonNull
    public String getName() {
        return name == null ? "" : name;
    }

    @Override
    public String getId() {
        return id;
    }

    public void setShopId(String shopId) {
        this.id = shopId;
    }

    public String getScheme() {
        return scheme;
    }

    public double getMinDeliverAmount() {
        return minOrderAmount;
    }

    public String getDeliveryFeeTips() {
        return deliveryPriceSet != null ? deliveryPriceSet.getDeliveryFeeTips() : "";
    }

    public String getAddress() {
        return address;
    }

    public float getRating() {
        return rating;
    }

    public boolean isBrand() {
        return isPremium;
    }

    public String getUpcomingServingTime() {
        return upcomingServingTime;
    }

    public String getRecentFoodPopularityStr() {
        // Priority order: server text from business_info, then the monthly sales count formatted
        // through a string resource if above zero, else "". A parse failure just means the server
        // text is skipped.
        RecentOrderDisplay display = parseBusinessInfo(RecentOrderDisplay.class);
        if (display != null && StringUtils2.isNotEmpty(display.recentOrderNumDisplay)) {
            return display.recentOrderNumDisplay;
        }
        if (recentFoodPopularity > 0) {
            return ResourceUtil.getString(R.string.sp_monthly_sales_shop_cell, recentFoodPopularity);
        }
        return "";
    }

    public boolean isInDeliveryArea() {
        return inDeliveryArea;
    }

    public void setInDeliveryArea(boolean inDeliveryArea) {
        this.inDeliveryArea = inDeliveryArea;
    }

    public String getHelpBuyUrl() {
        return helpBuyUrl;
    }

    public boolean isShowHelpBuy() {
        return StringUtils2.isNotEmpty(helpBuyUrl);
    }

    public void setHelpBuyUrl(String helpBuyUrl) {
        this.helpBuyUrl = helpBuyUrl;
    }

    public BusinessStatus getStatus() {
        // A missing status reads as REST, which isInBusiness and isOnlyInOpenStatus both treat as
        // closed.
        return status == null ? BusinessStatus.REST : status;
    }

    public void setStatus(BusinessStatus status) {
        this.status = status;
    }

    public String decodeImageUrl() {
        // Built once from imageUrl and the shop-icon dimension, then cached. No setter changes
        // imageUrl, so the cache cannot go stale.
        if (decodedImageUrl == null) {
            decodedImageUrl = ImageUrlBuilder.create(imageUrl).setSize(ResourceUtil.getDimension(R.dimen.sp_shop_icon_size)).toString();
        }
        return decodedImageUrl;
    }

    @NonNull
    public Badge getDeliveryMode() {
        // A missing mode gives a new Badge on each call, not a stored one.
        return deliveryMode == null ? new Badge() : deliveryMode;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Restaurant2)) {
            return false;
        }
        Restaurant2 other = (Restaurant2) o;
        // Only id counts. Two different objects with null ids are never equal, and all null-id
        // shops hash to 0, which stays consistent with this.
        return id != null && id.equals(other.id);
    }

    @Override
    public int hashCode() {
        return id != null ? id.hashCode() : 0;
    }

    public boolean isNew() {
        return isNew;
    }

    @Nullable
    public ActivityBadge getReachOnTime() {
        // Reads the raw supports field; a null or empty list gives null.
        if (CollectionUtils2.isEmpty(supports)) {
            return null;
        }
        for (ActivityBadge badge : supports) {
            if (TextUtils.equals(badge.getId(), "9")) {
                return badge;
            }
        }
        return null;
    }

    public long getClosingCountDown() {
        return closingCountDown;
    }

    public void countDown() {
        // One step per call; the caller sets the timing. Nothing stops it at zero, so it can go
        // negative.
        closingCountDown--;
    }

    public List<PhotoAlbum> getAlbums() {
        return albums;
    }

    public List<RestaurantInfo> getFoldingShops() {
        return foldingShops;
    }

    public String getAverageCost() {
        return averageCost == null ? "" : averageCost;
    }

    public String getFoldingRestaurantBrand() {
        return foldingRestaurantBrand == null ? "" : foldingRestaurantBrand;
    }

    public String getBidding() {
        return bidding;
    }

    public ShopLabel getRecommend() {
        return recommend;
    }

    public boolean isStockEmpty() {
        return isStockEmpty == 1;
    }

    public String getDeliverTextWithSpend() {
        // Mode text first, then an approximate-minutes suffix only when the lead time is positive,
        // e.g. 30 → mode text + "约30分钟"; 0 leaves just the mode text.
        StringBuilder sb = new StringBuilder(getDeliveryMode().getText());
        if (getDeliverSpent() > 0) {
            sb.append("约");
            sb.append(getDeliverSpent());
            sb.append("分钟");
        }
        return sb.toString();
    }

    // 门店活动id列表
    // 例如，参加了1,3,7，id就是"1,3,7"
    public String getActivityIds() {
        StringBuilder id = new StringBuilder();

        // Reads the raw activities list, so unlike getPromotions it leaves the badges' solid flag
        // untouched.
        int size = CollectionUtils2.size(activities);
        for (int i = 0; i < size; i++) {
            id.append(activities.get(i).getId());
            if (i < size - 1) {
                id.append(",");
            }
        }
        return id.toString();
    }

    @Nullable
    private <T> T parseBusinessInfo(Class<T> tClass) {
        T t = null;
        try {
            t = GsonProvider.getGson().fromJson(businessInfo, tClass);
        } catch (Exception be) {
            Timber.e(be.getMessage());
        }
        return t;
    }

    private Map<String, Object> parseBusinessInfoMap() {
        Map<String, Object> map = null;
        try {
            // fastjson returns null for empty input and throws on bad JSON. Both cases become an
            // empty mutable map, so callers can call containsKey directly.
            map = JSON.parseObject(businessInfo);
            if (map == null) {
                map = new HashMap<>();
            }
        } catch (Exception e) {
            map = new HashMap<>();
        }
        return map;
    }

    public int getWalkTime() {
        Map<String, Object> map = parseBusinessInfoMap();

        if (map.containsKey("walking_time")) {
            try {
                // Any non-Integer value makes the cast throw; this includes a string, a long or a
                // decimal. A present key with a null value throws during unboxing. Both cases are
                // caught and return 0.
                return (Integer) map.get("walking_time");
            } catch (Exception e) {
                Timber.e(e.getMessage());
                return 0;
            }
        }

        return 0;
    }

    public String getSaveDeliveryFee() {
        Map<String, Object> map = parseBusinessInfoMap();

        if (map.containsKey("save_delivery_fee")) {
            try {

                // A present key with a null value returns null here, not "". A non-String value
                // throws and gives "".
                return (String) map.get("save_delivery_fee");
            } catch (Exception e) {
                Timber.e(e.getMessage());
                return "";
            }
        }
        return "";
    }

    public String getDeliveryFeeDescription() {
        return deliveryPriceSet != null ? deliveryPriceSet.getDescription() : "";
    }

    public boolean isFavored() {
        return favored;
    }

    public void setFavored(boolean favored) {
        this.favored = favored;
    }

    /**
     * 店头是否为品牌样式
     */
    public boolean isBrandDecoratedShop() {
        // Uses getTheme, so a missing theme reads as the default MerchantLabelStyle header style.
        return getTheme().getHeaderStyle() == TabStyleConfig.HeaderStyle.BRAND;
    }

    /**
     * 店铺是否有效
     */
    public boolean isValid() {
        return isValid == 1;
    }

    public TabStyleConfig getTheme() {
        if (theme == null) {
            // Stores the default MerchantLabelStyle in the field, so later calls return the same
            // object. From then on getPromotionLabel, which reads the raw field, asks that default
            // for its logo text instead of returning "".
            theme = new MerchantLabelStyle();
        }
        return theme;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getBusyText() {
        return busyText;
    }

    public String getLabelIcon() {
        return labelIcon;
    }

    /**
     * Holder for an album hash entry; a missing hash reads as "".
     */
    public static class AlbumHash {
        @SerializedName("hash")
        private String hash;

        public String getHash() {
            return StringUtils2.nullToEmpty(hash);
        }
    }

    public String getPromotionLabel() {
        // Reads the raw field, so the result is "" until a theme comes from JSON or getTheme has
        // created the default.
        return theme == null ? "" : theme.getLogoSub();
    }

    public boolean hasStory() {
        return hasStory;
    }

    /**
     * Target type for parseBusinessInfo in getRecentFoodPopularityStr; only the
     * recent_order_num_display key of business_info is mapped.
     */
    private static class RecentOrderDisplay {
        @SerializedName("recent_order_num_display")
        private String recentOrderNumDisplay;
    }

    /**
     * Holder for a single text value; null text reads as "".
     */
    public static class ShopText {
        @SerializedName("text")
        private String text;

        public String getText4() {
            return StringUtils2.nullToEmpty(text);
        }

    }

}
