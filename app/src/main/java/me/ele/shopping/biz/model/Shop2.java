/*
 * Holds one shop parsed by Gson from the shop JSON, plus transient client-side flags that callers
 * set after parsing: delivery area, self pick-up, favourite, help-buy link and discount foods.
 * Most getters substitute empty values for missing fields, and several build display text such as
 * distance, business hours, countdown, delivery time and monthly sales. The free-form
 * business_info string is parsed again on each call that needs it, with Gson into a small class or
 * with fastjson into a map, and a failed parse falls back to null, zero or empty. The decoded logo
 * URL and the default theme are created lazily and then kept in fields, and equality rests on the
 * id alone.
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
import me.ele.base.utils.BigDecimalUtil;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.ResourceHelper;
import me.ele.base.utils.StringUtils2;
import me.ele.service.cart.model.IdentifiableItem;
import me.ele.service.shopping.model.DeliveryFee;
import me.ele.service.shopping.model.PhotoAlbum;

import timber.log.Timber;

public class Shop2 implements Serializable, IdentifiableItem {

    @SerializedName("id")
    private String id;
    @SerializedName("next_business_time")
    private String upcomingServingTime;
    @SerializedName("has_story")
    private boolean hasStory;

    @SerializedName("description")
    private String description;
    @SerializedName("phone")
    private String phone;
    @SerializedName("name")
    private String name;
    /**
     * The JSON key is flavors, although the field and its getter call them categories.
     */
    @SerializedName("flavors")
    private List<Category> categories;
    /**
     * May be absent; getStatus then reports REST, which isInBusiness treats as not in business.
     */
    @SerializedName("status")
    private ShopStatus status;
    @SerializedName("address")
    private String address;
    @SerializedName("latitude")
    private double latitude;
    @SerializedName("longitude")
    private double longitude;
    @SerializedName("rating")
    private float rating;
    @SerializedName("is_premium")
    private boolean isPremium;
    @SerializedName("is_new")
    private boolean isNew;
    /**
     * Starts at 1 so a shop whose JSON lacks is_valid counts as valid; Gson keeps the initializer
     * because it builds the object through the implicit no-arg constructor.
     */
    @SerializedName("is_valid")
    private int isValid = 1;
    @SerializedName("image_path")
    private String imageUrl;
    @SerializedName("float_delivery_fee")
    private double agentFee;
    @SerializedName("float_minimum_order_amount")
    private double minOrderAmount;
    @SerializedName("delivery_mode")
    private ProductTag deliveryMode;
    @SerializedName("opening_hours")
    private List<String> openHours;
    @SerializedName("distance")
    private int distance;
    @SerializedName("promotion_info")
    private String promoInfo;
    @SerializedName("activities")
    private List<ActivityBadge> activities;
    @SerializedName("albums")
    private List<PhotoAlbum> albums;
    @SerializedName("recommend_reasons")
    private List<ListReasonTag> rankRecommendReasons;
    @SerializedName("activity_tags")
    private List<ShopTag2> promotionActivityTags;
    @SerializedName("support_tags")
    private List<ShopTag2> supportTags;

    @SerializedName("supports")
    private List<ActivityBadge> supports;
    @SerializedName("average_cost")
    private String averageCost;
    /**
     * Raw count that getRecentFoodPopularityStr uses only when business_info has no display text.
     */
    @SerializedName("recent_order_num")
    private int recentFoodPopularity;
    @SerializedName("scheme")
    private String scheme; // 商家跳转scheme

    @SerializedName("bidding")
    private String bidding;

    @SerializedName("piecewise_agent_fee")
    private DeliveryFee deliveryPriceSet;
    /**
     * isStockEmpty is true only for the value 1; any other number, including the default 0, means
     * not sold out.
     */
    @SerializedName("is_stock_empty")
    private int isStockEmpty; // 1: 售空
    private transient boolean selfPickUp; // 是否支持外卖自取
    private transient boolean selfPickUpSelected; // 是否选择了外卖自取
    @SerializedName("busy_text")
    private String busyText;
    @SerializedName("folding_restaurants")
    private List<RestaurantInfo> foldingShops;
    @SerializedName("folding_restaurant_brand")
    private String foldingRestaurantBrand;

    /**
     * Treated as minutes by getDeliverTextWithSpend, which appends it only when it is positive.
     */
    @SerializedName("order_lead_time")
    private int deliverSpent;
    /**
     * formatCountDown splits it into minutes and seconds, and each countDown call lowers it by
     * one.
     */
    @SerializedName("closing_count_down")
    private long closingCountDown;

    @SerializedName("target_tag_path")
    private String labelIcon;
    @SerializedName("load_level_description")
    private String trafficInfo;

    /**
     * Kept as raw JSON text, not an object; parseBusinessInfo and parseBusinessInfoMap parse it
     * again on every call that needs it.
     */
    @SerializedName("business_info")
    private String businessInfo;

    @SerializedName("recommend")
    private ReasonBadge recommend;
    @SerializedName("reason")
    private String recommendReason;

    @SerializedName("exist_phone")
    private boolean existPhone;

    @SerializedName("theme")
    private ShopTabConfig theme;

    /**
     * Cache for decodeImageUrl; it is transient, so it is rebuilt after deserialization.
     */
    private transient String decodedImageUrl;
    /**
     * Set by the list responses (RankedShopResponse, ShopList) from the foods that came with the
     * shop; not part of the shop JSON.
     */
    private transient List<FoodSummary> shopDiscountFoodList;
    /**
     * Starts true for shops built by Gson, whose default constructor runs the initializer. Java
     * deserialization of this Serializable class does not run it, so the flag comes back false,
     * and isAvailable depends on it.
     */
    private transient boolean inDeliveryArea = true;
    private transient String helpBuyUrl;
    private transient boolean favored;

    @SerializedName("type")
    private int type;
    @SerializedName("cart_icon")
    private CartIcon cartIcon;
    private transient List<Recommendation> recommendations;
    private transient boolean enableOutDeliveryArea = false;
    /**
     * Not transient and without SerializedName, so Gson reads and writes it under the field name
     * expanded.
     */
    private boolean expanded;
    @SerializedName("coupon")
    private CouponInfo couponInfo;
    @SerializedName("qualification")
    private Qualification qualification;

    public int getType() {
        return type;
    }

    public CartIcon getCartIcon() {
        return cartIcon;
    }

    /**
     * Gives an empty string rather than null when no recommend badge came with the shop.
     */
    public String getRecommendTrack() {
        return recommend != null ? recommend.getTrack() : "";
    }

    /**
     * Only the humming-bird special delivery way with a non-empty text counts.
     */
    public boolean isDeliveredByHummingBird() {
        return deliveryMode != null && deliveryMode.getDeliveryWay() == ProductTag.DeliveryWay.HUMMING_BIRD_SPECIAL
                && StringUtils2.isNotEmpty(deliveryMode.getText());
    }

    public boolean isEnableOutDeliveryArea() {
        return enableOutDeliveryArea;
    }

    public void setEnableOutDeliveryArea(boolean enableOutDeliveryArea) {
        this.enableOutDeliveryArea = enableOutDeliveryArea;
    }

    public void keepExpandStatusAs(boolean expanded) {
        this.expanded = expanded;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public List<Recommendation> getRecommendations() {
        return recommendations;
    }

    public void setRecommendations(List<Recommendation> recommendations) {
        this.recommendations = recommendations;
    }

    public void setSelfPickUp(boolean selfPickUp) {
        this.selfPickUp = selfPickUp;
    }

    public boolean isSelfPickUp() {
        return this.selfPickUp;
    }

    public boolean isSelfPickUpSelected() {
        return selfPickUpSelected;
    }

    public void setSelfPickUpSelected(boolean selfPickUpSelected) {
        this.selfPickUpSelected = selfPickUpSelected;
    }

    public List<ShopTag2> getPromotionActivityTags() {
        return promotionActivityTags;
    }

    public List<Category> getCategories() {
        return categories;
    }

    public List<ListReasonTag> getRankRecommendReasons() {
        return rankRecommendReasons;
    }

    public DeliveryFee getDeliveryPriceSet() {
        return deliveryPriceSet;
    }

    /**
     * Below 100 the text is the fixed within-100m label, and 100 to 999 gives the metres, for
     * example 450m. From 1000 up the value is converted to kilometres as a float (1530 becomes
     * 1.53f) and passed to BigDecimalUtil.round before the km suffix is added.
     */
    public String getFormatDistance() {
        if (distance < 100) {
            return "100m以内";
        }
        if (distance < 1000) {
            return distance + "m";
        }
        return BigDecimalUtil.round(distance / 1000f, 1, 3) + "km";
    }

    public int getDistance() {
        return distance;
    }

    /**
     * Resets every badge to non-solid on each call and returns the live list, so callers share the
     * stored badges and can alter them. A missing or empty list gives an immutable empty list.
     */
    @NonNull
    public List<ActivityBadge> getPromotions() {
        if (CollectionUtils2.isCollectionNotEmpty(activities)) {
            for (ActivityBadge b : activities) {
                b.setIsSolid(false);
            }
            return activities;
        } else {
            return Collections.emptyList();
        }
    }

    @Nullable
    public ActivityBadge getPromotion(ActivityBadge.ActivityType type) {
        return getPromotion(type, "");
    }

    /**
     * Returns the first badge of the given type; for CATEGORY the badge id must also equal
     * promotionId. The one-argument overload passes an empty id, so it finds only a category badge
     * whose id is empty. Iterates getPromotions, so each lookup also resets the solid flag.
     */
    @Nullable
    public ActivityBadge getPromotion(ActivityBadge.ActivityType type, String promotionId) {
        ActivityBadge actReturn = null;

        for (ActivityBadge act : getPromotions()) {
            if (act.getType() == type) {
                if (type == ActivityBadge.ActivityType.CATEGORY) {
                    if (act.getId().equals(promotionId)) {
                        actReturn = act;
                        break;
                    }
                } else {
                    actReturn = act;
                    break;
                }
            }
        }

        return actReturn;
    }

    /**
     * Returns a fresh empty list when the tags are missing, so items added to it are not kept on
     * the shop.
     */
    public List<ShopTag2> getSupportTags() {
        return supportTags == null ? new ArrayList<>() : supportTags;
    }

    /**
     * True only when the first MAN_JIAN badge exists and is marked exclusive with food activities.
     */
    public boolean isManjianConflictWithFoodPromotion() {
        boolean isShopConflict = false;
        ActivityBadge badge = getPromotion(ActivityBadge.ActivityType.MAN_JIAN);
        if (badge != null && badge.isExclusiveWithFoodActivity()) {
            isShopConflict = true;
        }
        return isShopConflict;
    }

    @NonNull
    public List<ActivityBadge> getSupports() {
        return CollectionUtils2.isCollectionNotEmpty(supports) ? supports : Collections.emptyList();
    }

    /**
     * Needs both the client-set delivery-area flag and one of the in-business statuses.
     */
    public boolean isAvailable() {
        return inDeliveryArea && isInBusiness();
    }

    /**
     * OPEN, BOOK_ONLY, BUSY and CLOSING count as in business. REST, which getStatus also returns
     * for a missing status, does not, and neither does any other status.
     */
    public boolean isInBusiness() {
        return getStatus() == ShopStatus.OPEN
                || getStatus() == ShopStatus.BOOK_ONLY
                || getStatus() == ShopStatus.BUSY
                || getStatus() == ShopStatus.CLOSING;
    }

    public boolean isOnlyInOpenStatus() {
        return getStatus() == ShopStatus.OPEN;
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

    /**
     * Falls back to a fixed welcome text when promotion_info is empty, while canShowNotice hides
     * the notice in that same case.
     */
    public String getNotice() {
        return StringUtils2.isEmpty(promoInfo) ? "欢迎光临，用餐高峰期请提前下单，谢谢。" : promoInfo;
    }

    public boolean canShowNotice() {
        // getTheme may create and store a default style here before its field-visibility check is
        // read.
        return getTheme().isFieldVisible(ShopTabConfig.VanishField.DETAIL_PROMOTION_INFO) && StringUtils2.isNotEmpty(promoInfo);
    }

    public boolean hasTrafficNotice() {
        return StringUtils2.isNotEmpty(trafficInfo);
    }

    /**
     * Splits the count into minutes and seconds: 125 gives 02:05 and 3725 gives 62:05, because
     * minutes are not capped at 59.
     */
    public String formatCountDown() {
        return String.format(Locale.US, "%02d:%02d", closingCountDown / 60, closingCountDown % 60);
    }

    public String getDescription() {
        return description;
    }

    public List<String> getPhone() {
        if (StringUtils2.isEmpty(phone)) {
            return Collections.emptyList();
        }
        // Splits on runs of whitespace, so "123  456" yields two numbers; Arrays.asList returns a
        // fixed-size list.
        return Arrays.asList(phone.split("\\s+"));
    }

    public boolean isExistPhone() {
        return existPhone;
    }

    /**
     * Turns slashes into dashes and joins the entries with commas, so ["10:00/14:00",
     * "17:00/21:00"] becomes "10:00-14:00,17:00-21:00". No hours gives an empty string.
     */
    public String getBusinessHour() {
        if (CollectionUtils2.isCollectionNotEmpty(openHours)) {
            StringBuilder sb = new StringBuilder();
            for (String hour : openHours) {
                sb.append(hour.replaceAll("/", "-"));
                sb.append(",");
            }
            // Drops the trailing comma; the list is non-empty here, so there is always one to
            // remove.
            sb.deleteCharAt(sb.length() - 1);
            return sb.toString();
        }
        return "";
    }

    public List<String> getOpenHours() {
        // A missing or empty list gives a new ArrayList on each call, so changes to it are not
        // stored.
        return CollectionUtils2.isCollectionEmpty(openHours) ? new ArrayList<>() : openHours;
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

    /**
     * Prefers recent_order_num_display from business_info. Otherwise it formats recent_order_num
     * with a string resource when the count is positive, and gives an empty string for zero or
     * negative counts.
     */
    public String getRecentFoodPopularityStr() {
        RecentOrderDisplay recentOrderDisplay = parseBusinessInfo(RecentOrderDisplay.class);
        if (recentOrderDisplay != null && StringUtils2.isNotEmpty(recentOrderDisplay.recentOrderNumDisplay)) {
            return recentOrderDisplay.recentOrderNumDisplay;
        }
        return recentFoodPopularity > 0 ? ResourceHelper.getFormattedString(R.string.sp_monthly_sales_shop_cell, recentFoodPopularity) : "";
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

    public ShopStatus getStatus() {
        // A null status reads as REST, so a shop without a status is neither in business nor
        // available.
        return status == null ? ShopStatus.REST : status;
    }

    public void setStatus(ShopStatus status) {
        this.status = status;
    }

    public List<FoodSummary> getShopDiscountFoodList() {
        return shopDiscountFoodList;
    }

    public void setShopDiscountFoodList(List<FoodSummary> shopDiscountFoodList) {
        this.shopDiscountFoodList = shopDiscountFoodList;
    }

    /**
     * Works out and caches the icon url of every promotion and support tag.
     */
    public void decodeTagsImageUrl() {
        if (promotionActivityTags != null) {
            for (ShopTag2 tag : promotionActivityTags) {
                tag.resolveIconUrl();
            }
        }
        if (supportTags != null) {
            for (ShopTag2 tag : supportTags) {
                tag.resolveIconUrl();
            }
        }
    }

    /**
     * Builds the square icon URL, sized by the sp_shop_icon_size dimension, on the first call and
     * returns that cached string afterwards.
     */
    public String decodeImageUrl() {
        if (decodedImageUrl == null) {
            decodedImageUrl = ImageUrlBuilder.of(imageUrl).setSquare(ResourceHelper.getDimension(R.dimen.sp_shop_icon_size)).toString();
        }
        return decodedImageUrl;
    }

    @NonNull
    public ProductTag getDeliveryMode() {
        // A missing mode gives a new empty ProductTag on each call; it is not stored, so changes
        // made to it are lost.
        return deliveryMode == null ? new ProductTag() : deliveryMode;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Shop2)) {
            return false;
        }
        Shop2 other = (Shop2) o;
        // Equality and hashCode use only the id, so a shop with a null id equals only itself and
        // hashes to 0.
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
        // Returns the first support badge whose id is the string 9; TextUtils.equals means a null
        // badge id does not throw.
        if (CollectionUtils2.isCollectionEmpty(supports)) {
            return null;
        }
        for (ActivityBadge badge : supports) {
            if (TextUtils.equals(badge.getId(), "9")) {
                return badge;
            }
        }
        return null;
    }

    /**
     * True exactly when getReachOnTime finds the support with id 9.
     */
    public boolean isReachOnTimeAvail() {
        return getReachOnTime() != null;
    }

    public Qualification getQualification() {
        return qualification;
    }

    public CouponInfo getCouponInfo() {
        return couponInfo;
    }

    public long getClosingCountDown() {
        return closingCountDown;
    }

    /**
     * Lowers the countdown by one per call with no lower bound, so the caller decides when to
     * stop.
     */
    public void countDown() {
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

    public ReasonBadge getRecommend() {
        return recommend;
    }

    public boolean isStockEmpty() {
        return isStockEmpty == 1;
    }

    /**
     * With mode text "X" and deliverSpent 30 the result is "X约30分钟"; a zero or negative spend
     * leaves only the mode text.
     */
    public String getDeliverTextWithSpend() {
        StringBuilder deliveryText = new StringBuilder(getDeliveryMode().getText());
        if (getDeliverSpent() > 0) {
            deliveryText.append("约");
            deliveryText.append(getDeliverSpent());
            deliveryText.append("分钟");
        }
        return deliveryText.toString();
    }

    /**
     * Joins activity ids with commas in list order, so ids 3 and 7 give "3,7". The size comes from
     * CollectionUtils2.collectionSize, and no activities gives an empty string.
     */
    public String getActivityIds() {
        StringBuilder sb = new StringBuilder();
        int collectionSize = CollectionUtils2.collectionSize(activities);
        for (int i = 0; i < collectionSize; i++) {
            sb.append(activities.get(i).getId());
            if (i < collectionSize - 1) {
                sb.append(",");
            }
        }
        return sb.toString();
    }

    /**
     * Any exception from Gson is logged and yields null, so callers must check for null.
     */
    private <T> T parseBusinessInfo(Class<T> clazz) {
        T t = null;
        try {
            t = GsonProvider.getGson().fromJson(businessInfo, clazz);
        } catch (Exception e) {
            Timber.e(e.getMessage());
        }
        return t;
    }

    /**
     * Always returns a map: a null result from fastjson and any parse failure both become an empty
     * HashMap. Failures here are not logged.
     */
    private Map<String, Object> parseBusinessInfoMap() {
        Map<String, Object> info;
        try {
            info = JSON.parseObject(businessInfo);
            info = info == null ? new HashMap<>() : info;
        } catch (Exception e) {
            info = new HashMap<>();
        }
        return info;
    }

    public int getWalkTime() {
        Map<String, Object> info = parseBusinessInfoMap();
        int result = 0;
        if (info.containsKey("walking_time")) {
            try {
                // Only an Integer value passes the cast. Any other type throws, is logged and
                // leaves 0, and so does a key present with a JSON null, which fails on unboxing.
                result = (Integer) info.get("walking_time");
            } catch (Exception e) {
                Timber.e(e.getMessage());
            }
        }
        return result;
    }

    public String getSaveDeliveryFee() {
        String result = "";
        Map<String, Object> info = parseBusinessInfoMap();
        if (info.containsKey("save_delivery_fee")) {
            try {
                // A value that is not a String throws on the cast, is logged and leaves the empty
                // string.
                result = (String) info.get("save_delivery_fee");
            } catch (Exception e) {
                Timber.e(e.getMessage());
            }
        }
        return result;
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

    public boolean isBrandDecoratedShop() {
        // Goes through getTheme, so a shop without a theme is judged by the default ShopStyle's
        // header style.
        return getTheme().getHeaderStyle() == ShopTabConfig.HeaderStyle.BRAND;
    }

    public boolean isValid() {
        return isValid == 1;
    }

    /**
     * Creates the default ShopStyle once and stores it, so later calls and getPromotionLabel all
     * see the same object.
     */
    public ShopTabConfig getTheme() {
        if (theme == null) {
            theme = new ShopStyle();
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

    public String getPromotionLabel() {
        // Reads the field directly, so it gives an empty string only while theme is still null,
        // that is, before getTheme has filled in the default.
        return theme == null ? "" : theme.getLogoSub();
    }

    public boolean hasStory() {
        return hasStory;
    }

    /**
     * Wraps one text value whose getter turns null into an empty string.
     */
    public static class ShopText {
        @SerializedName("text")
        private String text;

        public String getText() {
            return StringUtils2.nullToEmpty(text);
        }
    }

    /**
     * One entry of the flavors list; its name is returned as parsed and may be null.
     */
    public static class Category implements Serializable {
        @SerializedName("name")
        private String name;

        public String getName() {
            return name;
        }
    }

    /**
     * Wraps a hash string and returns it as empty instead of null.
     */
    public static class ShopHash {
        @SerializedName("hash")
        private String hash;

        public String getHash() {
            return StringUtils2.nullToEmpty(hash);
        }
    }

    // Parsed from the business_info JSON
    private static class RecentOrderDisplay {
        @SerializedName("recent_order_num_display")
        private String recentOrderNumDisplay;
    }

    /**
     * Remote images of the cart bar for shops with their own cart style (type 2).
     */
    public static class CartIcon implements Serializable {
        /**
         * These four values are returned as parsed, with no null substitution.
         */
        @SerializedName("empty_icon")
        private String emptyIcon;
        @SerializedName("fill_icon")
        private String fillIcon;
        @SerializedName("title_icon")
        private String titleIcon;
        @SerializedName("color")
        private String color;

        public String getEmptyIcon() {
            return emptyIcon;
        }

        public String getFillIcon() {
            return fillIcon;
        }

        public String getTitleIcon() {
            return titleIcon;
        }

        public String getColor() {
            return color;
        }
    }

    /**
     * The coupon line of a shop cell: a text with an optional icon.
     */
    public static class CouponInfo implements Serializable {
        @SerializedName("text")
        private String text;
        @SerializedName("icon_url")
        private String iconUrl;

        public String getText() {
            return text;
        }

        public String getIconUrl() {
            return iconUrl;
        }
    }

    /**
     * The shop's food-safety qualification: a description and the page that shows it.
     */
    public static class Qualification implements Serializable {
        @SerializedName("description")
        private String description;
        @SerializedName("url")
        private String url;

        public String getDescription() {
            return description;
        }

        public String getUrl() {
            return url;
        }
    }
}
