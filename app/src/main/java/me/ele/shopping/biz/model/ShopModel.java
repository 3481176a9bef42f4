/*
 * Holds one shop entry as parsed from server JSON by Gson, where each @SerializedName field binds
 * to the JSON key of that name and is read back through plain getters. A few accessors replace
 * missing data with defaults: getAdShopExt, getSupportTags and the tracking title never hand back
 * null. Items, extras and the square icon URL are filled in on the client after parsing. The icon
 * URL is built on first request and then reused, and ShopTrackParams turns a shop's tracking
 * fields into a DishKey.
 */
package me.ele.shopping.biz.model;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import me.ele.R;
import me.ele.base.image.ImageUrlBuilder;
import me.ele.base.utils.ResourceUtil;
import me.ele.base.utils.StringUtils2;
import me.ele.service.shopping.model.DeliveryFee;
import me.ele.shopping.utils.DishExposureTracker.DishKey;

public class ShopModel {

    @SerializedName("distance")
    private int distance;

    @SerializedName("rating")
    private double rating;

    @SerializedName("recentOrderNumDisplay")
    private String recentOrderNumDisplay;

    @SerializedName("status")
    private ShopStatus status;

    @SerializedName("id")
    private String id;

    @SerializedName("deliveryMode")
    private DeliveryTag deliveryMode;

    @SerializedName("shopDeliveryTags")
    private List<DeliveryTag> shopDeliveryTags;

    @SerializedName("supportTags")
    private List<ShopTag2> supportTags;

    @SerializedName("floatMinimumOrderAmount")
    private double floatMinimumOrderAmount;

    @SerializedName("scheme")
    private String scheme;

    @SerializedName("imagePath")
    private String imagePath;

    @SerializedName("orderLeadTime")
    private int orderLeadTime;

    @SerializedName("supports")
    private List<ActivityBadge> supports;

    @SerializedName("nextBusinessTime")
    private String nextBusinessTime;

    @SerializedName("recommendReasons")
    private List<RecommendReason> recommendReasons;

    @SerializedName("recommend")
    private ReasonLabel recommend;

    @SerializedName("name")
    private String name;

    @SerializedName("averageCost")
    private String averageCost;

    @SerializedName("foldingRestaurants")
    private List<Restaurant> foldingRestaurants;

    @SerializedName("theme")
    private ShopStyleConfig theme;

    @SerializedName("foldingRestaurantBrand")
    private String foldingRestaurantBrand;

    @SerializedName("bidding")
    private String bidding;

    @SerializedName("adShopExt")
    private AdShopExt adShopExt;

    @SerializedName("targetTagPath")
    private String targetTagPath;

    @SerializedName("saveDeliveryFee")
    private String saveDeliveryFee;

    @SerializedName("isStockEmpty")
    private boolean isStockEmpty;

    @SerializedName("piecewiseAgentFee")
    private DeliveryFee piecewiseAgentFee;

    /**
     * When the JSON had no adShopExt, each call returns a new empty AdShopExt that is not stored,
     * so callers can chain getExpo without a null check. Changes made to that returned object are
     * lost.
     */
    @NonNull
    public AdShopExt getAdShopExt() {
        return adShopExt == null ? new AdShopExt() : adShopExt;
    }

    public boolean isStockEmpty() {
        return isStockEmpty;
    }

    public DeliveryFee getPiecewiseAgentFee() {
        return piecewiseAgentFee;
    }

    public List<ActivityBadge> getSupports() {
        return supports;
    }

    public String getTargetTagPath() {
        return targetTagPath;
    }

    public String getFoldingRestaurantBrand() {
        return foldingRestaurantBrand;
    }

    public List<RecommendReason> getRecommendReasons() {
        return recommendReasons;
    }

    public List<Restaurant> getFoldingRestaurants() {
        return foldingRestaurants;
    }

    public String getAverageCost() {
        return averageCost;
    }

    public DeliveryTag getDeliveryMode() {
        return deliveryMode;
    }

    public List<DeliveryTag> getShopDeliveryTags() {
        return shopDeliveryTags;
    }

    public int getDistance() {
        return distance;
    }

    public double getFloatMinimumOrderAmount() {
        return floatMinimumOrderAmount;
    }

    public String getId() {
        return id;
    }

    public String getImagePath() {
        return imagePath;
    }

    public String getName() {
        return name;
    }

    public String getNextBusinessTime() {
        return nextBusinessTime;
    }

    public int getOrderLeadTime() {
        return orderLeadTime;
    }

    public double getRating() {
        return rating;
    }

    public String getRecentOrderNumDisplay() {
        return recentOrderNumDisplay;
    }

    public ReasonLabel getRecommend() {
        return recommend;
    }

    public String getScheme() {
        return scheme;
    }

    public ShopStatus getStatus() {
        return status;
    }

    public String getSaveDeliveryFee() {
        return saveDeliveryFee;
    }

    /**
     * Callers fill in these public fields directly; nothing here validates them.
     */
    public static class ShopTrackParams {

        public boolean selected;

        public String trackCode;

        public String extraInfo;

        public String shopId;

        public String expoType;

        public String title;

        /**
         * Returns an empty string instead of null, so a missing title can be used as text.
         */
        public String getTitle() {
            return StringUtils2.nullToEmpty(title);
        }

        // The selected flag is passed on as "1" or "0".
        public static DishKey toDishKey(ShopTrackParams shopTrackParams) {
            // A null input gives a null key, so callers must handle null before using the result.
            if (shopTrackParams == null) {
                return null;
            }
            // The arguments follow DishKey's constructor order: shopId, flag, trackCode, expoType,
            // extraInfo. For example, shopId "s1" with selected true gives a key of "s1", "1" and
            // the other three values.
            DishKey key = new DishKey(shopTrackParams.shopId, shopTrackParams.selected ? "1" : "0",
                    shopTrackParams.trackCode, shopTrackParams.expoType, shopTrackParams.extraInfo);
            return key;
        }
    }

    // Built lazily from imagePath and not serialized.
    private transient String cachedImageUrl;
    private Map<String, Object> extras;
    private List<ProductItem> items;

    public void setItems(List<ProductItem> items) {
        this.items = items;
    }

    public List<ProductItem> getItems() {
        return items;
    }

    /**
     * The URL is built once from imagePath, as a square sized by the sp_shop_icon_size dimension
     * resource, and the first result is reused. A null imagePath still goes to the builder, and
     * its result is cached too.
     */
    public String getCachedImageUrl() {
        if (cachedImageUrl == null) {
            cachedImageUrl = ImageUrlBuilder.from(imagePath)
                    .setSquare(ResourceUtil.getDimension(R.dimen.sp_shop_icon_size))
                    .toString();
        }
        return cachedImageUrl;
    }

    /**
     * Calls resolveIconUrl on each tag. If supportTags is null, getSupportTags returns an empty
     * list and the loop does nothing. The size is read once, and each later getSupportTags call
     * returns the same stored list.
     */
    public void initSupportTags() {
        for (int i = 0, size = getSupportTags().size(); i < size; i++) {
            getSupportTags().get(i).resolveIconUrl();
        }
    }

    public String getBidding() {
        return bidding;
    }

    public ShopStyleConfig getTheme() {
        return theme;
    }


    public Map<String, Object> getExtras() {
        return extras;
    }

    public void setExtras(Map<String, Object> extras) {
        this.extras = extras;
    }

    /**
     * The empty fallback is a new list that is never stored, so adding to it leaves the model
     * unchanged.
     */
    public List<ShopTag2> getSupportTags() {
        if (supportTags == null) {
            return new ArrayList<>();
        }
        return supportTags;
    }

    /**
     * Gson fills these package-private fields. Only expo has a getter, and it turns a missing
     * value into an empty string.
     */
    public static class AdShopExt {
        @SerializedName("expo")
        String expo;

        public String getExpo() {
            return StringUtils2.nullToEmpty(expo);
        }

        @SerializedName("isAd")
        String isAd;

        @SerializedName("etype")
        String etype;

        @SerializedName("pid")
        String pid;

        @SerializedName("ext")
        String ext;
    }
}
