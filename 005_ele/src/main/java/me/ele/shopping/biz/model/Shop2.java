/*
 * Gson-parsed, Java-serializable model of one shop, used in listings and shop pages and also
 * exposed through CartShop. Getters turn raw JSON fields into display values: distances are
 * formatted, null lists become empty ones and a missing status is read as REST. getTags builds a
 * shop cell's tag row from a status tag supplied by ShopStatusHelper, the taste tag, the coupon
 * tag and the remaining support tags, in that order. Transient fields hold runtime state set by
 * callers (recommendations, favored flag, help-buy URL, delivery-area flags, cached icon URL) that
 * Gson and Java serialization skip. Two shops are equal when their ids match.
 */
package me.ele.shopping.biz.model;

import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.util.Pair;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import me.ele.CollectionUtils;
import me.ele.NumberUtils;
import me.ele.ResourceUtils;
import me.ele.ShopSupport;
import me.ele.StringUtils2;
import me.ele.base.image.ImageUrlBuilder;
import me.ele.service.cart.model.CartShop;
import me.ele.service.shopping.model.Album;
import me.ele.service.shopping.model.DeliveryPriceSet;
import me.ele.shopping.R;
import me.ele.shopping.ui.shop.ShopStatusHelper;

public class Shop2 implements Serializable, CartShop {

    /**
     * Values meant for the int type field; getType and setType pass the value through, and nothing
     * here restricts type to these three.
     */
    public static final int TYPE_DEFAULT = 0;

    public static final int TYPE_RETAIL = 1;

    public static final int TYPE_CHOICE = 2;

    /**
     * Source-only annotation with no members, so nothing of it reaches class files; no member of
     * this class is marked with it.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ShopMarker {
    }

    @SerializedName("id")
    private String id;

    @SerializedName("name")
    private String name;

    @SerializedName("image_path")
    private String imageUrl;

    /**
     * Header quality block; getQualityBackground and getQualityBanner read through it and return
     * null when it is missing.
     */
    @SerializedName(value = "quality")
    private ShopHeaderInfo quality;

    @SerializedName(value = "description")
    private String description;

    @SerializedName("type")
    private int type;

    /**
     * Transient, so Gson parsing and Java serialization skip it; it stays null until
     * setRecommendations is called.
     */
    private transient List<Recommendation> recommendations;

    /**
     * 餐厅营业日营业时间
     */
    @SerializedName("opening_hours")
    private List<String> openHours;

    @SerializedName("delivery_mode")
    private TagStyle2 deliveryMode;

    /**
     * Sent as an int; isStockEmpty treats only the value 1 as empty.
     */
    @SerializedName("is_stock_empty")
    private int isStockEmpty;

    /**
     * 是否新餐厅
     */
    @SerializedName("is_new")
    private boolean isNew;

    /**
     * 是否品牌
     */
    @SerializedName("is_premium")
    private boolean isPremium;

    /**
     * 订单配送费用
     */
    @SerializedName("piecewise_agent_fee")
    private DeliveryPriceSet deliveryPriceSet;

    @SerializedName("albums")
    private List<Album> albums;

    @SerializedName("flavors")
    private List<Category> categories;

    @SerializedName("footprint")
    private FoodTypeTag footprint;

    @SerializedName("support_tags")
    private List<FoodTag> supportTags;

    /**
     * 餐厅地址
     */
    @SerializedName("address")
    private String address;

    /**
     * 餐厅评分
     */
    @SerializedName("rating")
    private float rating;

    @SerializedName("has_story")
    private boolean hasStory;

    @SerializedName("phone")
    private String phone;

    @SerializedName("status")
    private ShopStatus status;

    /**
     * Lead time appended in minutes by getDeliverTextWithSpend, and only when it is positive.
     */
    @SerializedName("order_lead_time")
    private int deliverSpent;

    /**
     * 满额起送
     */
    @SerializedName("float_minimum_order_amount")
    private double minOrderAmount;

    @SerializedName("float_delivery_fee")
    private double agentFee;

    @SerializedName("supports")
    private List<ShopActivity2> supports;

    /**
     * 餐厅优惠活动
     */
    @SerializedName("activities")
    private List<ShopActivity2> activities;

    @SerializedName("distance")
    private int distance;

    @SerializedName("scheme")
    private String scheme;

    /**
     * Transient runtime flag set through setFavored; a freshly parsed or restored shop reads as
     * not favored.
     */
    private transient boolean favored;

    @SerializedName("next_business_time")
    private String upcomingServingTime;

    /**
     * 帮我代买链接
     */
    private transient String helpBuyUrl;

    @SerializedName("folding_restaurants")
    private List<ShopLink> foldingShops;

    @SerializedName("average_cost")
    private String averageCost;

    @SerializedName("bidding")
    private String bidding;

    @SerializedName("folding_restaurant_brand")
    private String foldingRestaurantBrand;

    @SerializedName("promotion_info")
    private String promoInfo;

    @SerializedName("videos")
    private List<LiveStream> videos;

    @SerializedName("coupon")
    private CouponInfo couponInfo;

    @SerializedName("reason")
    private String recommendReason;

    @SerializedName("shop_sign")
    private ShopSign shopSign;

    @SerializedName("recent_order_num")
    private int recentFoodPopularity;

    @SerializedName("recommend")
    private BadgeInfo recommend;

    @SerializedName("awesome")
    private AwesomeInfo awesomeInfo;

    @SerializedName("posters")
    private List<Poster> posters;

    @SerializedName("qualification")
    private Qualification qualification;

    @SerializedName("load_level_description")
    private String trafficInfo;

    /**
     * Defaults to 1, so a response without is_valid counts as valid; Gson runs this initializer
     * because the class has an implicit no-argument constructor.
     */
    @SerializedName("is_valid")
    private int isValid = 1;

    /**
     * Starts true for new and Gson-built instances, but Java deserialization skips field
     * initializers for transient fields and leaves it false, which makes isAvailable false until
     * setInDeliveryArea is called.
     */
    private transient boolean inDeliveryArea = true;

    /**
     * Cache filled by decodeImageUrl; null means it has not been built yet.
     */
    private transient String decodedImageUrl;

    private transient boolean enableOutDeliveryArea = false;

    /**
     * Not transient, so the state stored by keepExpandStatusAs is kept by Java serialization, and
     * Gson would also read a JSON key named "expanded".
     */
    private boolean expanded;

    /**
     * Decremented by one per countDown call; formatCountDown splits it into the quotient and
     * remainder of 60.
     */
    @SerializedName("closing_count_down")
    private long closingCountDown;

    /**
     * Filled by RankedShopResponse.getShops with the foods of the same item; it has no
     * SerializedName, so Gson would only map a JSON key with this exact field name.
     */
    private List<FoodSummary> shopDiscountFoodList;

    public void setRecommendations(List<Recommendation> recommendations) {
        this.recommendations = recommendations;
    }

    public List<Recommendation> getRecommendations() {
        return this.recommendations;
    }

    public int getType() {
        return this.type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public DeliveryPriceSet getDeliveryPriceSet() {
        return deliveryPriceSet;
    }

    /**
     * Uses three ranges: under 100 returns a fixed "within 100m" label, 100 to 999 prints whole
     * meters (350 gives "350m"), and 1000 or more divides by 1000 (2350 gives 2.35f) and formats
     * that with NumberUtils.format(…, 1, 3) before appending "km".
     */
    public String getFormatDistance() {
        if (distance < 100)
            return "100m以内";
        else if (distance < 1000)
            return distance + "m";
        else
            return NumberUtils.format(distance / 1000f, 1, 3) + "km";
    }

    /**
     * Same thresholds as getFormatDistance, but the number and the unit come back separately;
     * under 100 the number part is "100" and the unit part carries the "within" wording, so a
     * distance of 40 gives ("100", "m以内").
     */
    public Pair<String, String> getFormatDistancePair() {
        if (distance < 100) {
            return new Pair<>("100", "m以内");
        } else if (distance < 1000) {
            return new Pair<>(distance + "", "m");
        } else {
            return new Pair<>(NumberUtils.format(distance / 1000f, 1, 3) + "", "km");
        }
    }

    // 肯定不为空，无活动时返回空列表
    @NonNull
    public List<ShopActivity2> getPromotions() {
        List<ShopActivity2> resList;
        if (CollectionUtils.isNotEmpty(activities)) {
            // Clears the solid flag on every activity each time it is called, and it changes the
            // same list object that it returns.
            for (ShopActivity2 activity : activities) {
                activity.setIsSolid(false);
            }
            resList = activities;
        } else {
            // Collections.emptyList is immutable, so callers must not add to the result.
            resList = Collections.emptyList();
        }
        return resList;
    }

    @Nullable
    public ShopActivity2 getPromotion(ShopActivity2.ActivityType targetType) {
        // The empty id only matters for CATEGORY: this overload then matches only a category
        // activity whose id equals "".
        return getPromotion(targetType, "");
    }

    @Nullable
    public ShopActivity2 getPromotion(ShopActivity2.ActivityType targetType, String id) {
        // Goes through getPromotions, so a lookup also clears each activity's solid flag.
        List<ShopActivity2> activities = getPromotions();
        for (ShopActivity2 activity : activities) {
            if (activity.getType() == targetType) {
                // Any type other than CATEGORY returns the first activity of that type; CATEGORY
                // keeps scanning until an activity's id also equals id.
                if (targetType != ShopActivity2.ActivityType.CATEGORY) {
                    return activity;
                }
                if (activity.getId().equals(id)) {
                    return activity;
                }
            }
        }
        return null;
    }

    /**
     * Builds the tag row in a fixed order. For example, status text S, support tags [taste T, A,
     * B] and a coupon tag C give [S, T, C, A, B]; the taste tag appears once because
     * getNonTasteSupportTags drops it.
     */
    public List<TagStyle> getTags(ShopStatusHelper shopStatusHelper) {
        List<TagStyle> resList = new ArrayList<>();
        resList.addAll(getExtraTags(shopStatusHelper));
        resList.addAll(getTasteTags());
        resList.addAll(getCouponTags());
        resList.addAll(getNonTasteSupportTags());
        return resList;
    }

    private List<? extends TagStyle> getNonTasteSupportTags() {
        List<FoodTag> supportTags = getSupportTags();
        // When the first support tag is a taste tag it is skipped here, because getTasteTags
        // already added it; subList returns a view of supportTags, not a copy.
        return hasTasteTag() ? supportTags.subList(1, supportTags.size()) : supportTags;
    }

    private List<TagStyle> getCouponTags() {
        List<TagStyle> resList = new ArrayList<>();
        if (getCouponInfo() != null) {
            resList.add(getCouponInfo().getTag());
        }
        return resList;
    }

    private List<TagStyle> getTasteTags()
    {
        List<TagStyle> resList = new ArrayList<>();
        if (hasTasteTag())
        {
            resList.add(getTasteTag());
        }
        return resList;
    }

    private List<TagStyle> getExtraTags(ShopStatusHelper shopStatusHelper)
    {
        List<TagStyle> resList = new ArrayList<>();
        // Adds a status tag only when ShopStatusHelper returns non-blank text; the color and
        // gradient come from the same helper, and the remaining TagStyle.create arguments are ""
        // and 0.
        CharSequence statusText = shopStatusHelper.getStatusText(this);
        if (StringUtils2.hasText(statusText))
        {
            int color = shopStatusHelper.getTextColor(this);
            int[] gradientColors = shopStatusHelper.getGradientColors(this);
            resList.add(TagStyle.create("", statusText.toString(), color, gradientColors, 0));
        }
        return resList;
    }

    public List<FoodTag> getSupportTags() {
        // A null list becomes a new empty list on every call, so anything added to that result is
        // not kept; a non-null list is returned as is.
        return supportTags == null ? new ArrayList<FoodTag>() : supportTags;
    }

    public boolean isManjianConflictWithFoodPromotion() {
        // Uses the type-only lookup, so the first MAN_JIAN activity decides the answer; with no
        // such activity there is no conflict.
        ShopActivity2 manjian = getPromotion(ShopActivity2.ActivityType.MAN_JIAN);
        if (manjian != null) {
            return manjian.isExclusiveWithFoodActivity();
        }
        return false;
    }

    @NonNull
    public List<? extends ShopSupport> getSupports() {
        // The result is typed as ShopSupport so the empty case can share Collections.emptyList.
        return CollectionUtils.isNotEmpty(supports) ? supports : Collections.<ShopSupport>emptyList();
    }

    public boolean isAvailable() {
        // Needs both the runtime delivery-area flag and one of the in-business statuses.
        return inDeliveryArea && isInBusiness();
    }

    public boolean isInBusiness() {
        // Four statuses count as in business; REST does not, and neither does a missing status,
        // because getStatus maps null to REST.
        return getStatus() == ShopStatus.OPEN || getStatus() == ShopStatus.BOOK_ONLY
                || getStatus() == ShopStatus.BUSY || getStatus() == ShopStatus.CLOSING;
    }

    public String getImageUrl() {
        return this.imageUrl;
    }

    public String getDecodeImageUrl() {
        // Despite the getter name, this builds the sized URL on the first call and caches it,
        // through decodeImageUrl.
        return decodeImageUrl();
    }

    public int getDeliverSpent() {
        return deliverSpent;
    }

    public String getNotice() {
        // A null or empty promotion text falls back to a fixed welcome notice.
        if (StringUtils2.isEmpty(promoInfo)) {
            return "欢迎光临，用餐高峰期请提前下单，谢谢。";
        }
        return promoInfo;
    }

    public String getTrafficBalanceNotice() {
        return trafficInfo;
    }

    public boolean hasTrafficNotice() {
        return StringUtils2.isNotEmpty(trafficInfo);
    }

    public String formatCountDown() {
        // Formats with Locale.US so the digits stay ASCII; 125 gives "02:05", and values of 6000
        // and above widen the first field, so 6000 gives "100:00".
        return String.format(Locale.US, "%02d:%02d", closingCountDown / 60, closingCountDown % 60);
    }

    public String getDescription() {
        return this.description;
    }

    public List<String> getPhone() {
        // Splits on runs of whitespace, so two numbers separated by spaces give a two-element
        // list; leading whitespace yields an empty first element, and a null or empty phone gives
        // the raw Collections.EMPTY_LIST.
        return StringUtils2.isEmpty(phone) ? Collections.EMPTY_LIST : Arrays.asList(phone.split("\\s+"));
    }

    public double getFixDeliveryFee() {
        return agentFee;
    }

    public String getBusinessHour() {
        // Joins the opening hours with commas: the loop adds a comma after each entry and
        // deleteCharAt removes the last one, so ["08:00-12:00", "17:00-21:00"] gives
        // "08:00-12:00,17:00-21:00"; no hours give "".
        String time = "";
        if (CollectionUtils.isNotEmpty(this.openHours)) {
            StringBuilder builder = new StringBuilder();
            for (String each : this.openHours) {
                builder.append(each);
                builder.append(",");
            }
            builder.deleteCharAt(builder.lastIndexOf(","));
            time = builder.toString();
        }
        return time;
    }

    public List<String> getOpenHours() {
        // Like getSupportTags, returns a new empty list when the field is null or empty.
        return CollectionUtils.isEmpty(openHours) ? new ArrayList<String>() : openHours;
    }

    @NonNull
    public String getName() {
        return this.name == null ? "" : this.name;
    }

    public String getId() {
        return this.id;
    }

    public String getScheme() {
        return this.scheme;
    }

    public double getMinDeliverAmount() {
        return minOrderAmount;
    }

    public String getDeliveryFeeTips() {
        // Returns "" when the response had no piecewise fee block; getDeliveryFeeDescription below
        // follows the same rule.
        return deliveryPriceSet != null ? deliveryPriceSet.getDeliveryFeeTips() : "";
    }

    public String getAddress() {
        return address;
    }

    public float getRating() {
        return rating;
    }

    public boolean isBrand() {
        return this.isPremium;
    }

    public String getLabelText() {
        // Brand takes priority over new, so a premium shop that is also new gets the brand label;
        // a shop that is neither gets "".
        return isBrand() ? "品牌" : isNew() ? "新店" : "";
    }

    @DrawableRes
    public int getLabelBackground() {
        // Returns -1 for a shop that is neither brand nor new, and callers must treat that as "no
        // background".
        return isBrand() ? R.drawable.sp_background_shop_label_brand
                : isNew() ? R.drawable.sp_background_shop_label_new : -1;
    }

    @ColorInt
    public int getLabelTextColor() {
        // Brand shops get a fixed dark text color; every other shop gets opaque white.
        return isBrand() ? 0xff6f3f15 : 0xffffffff;
    }

    public boolean isAwesome() {
        return awesomeInfo != null;
    }

    @Nullable
    public AwesomeInfo getAwesomeInfo() {
        return awesomeInfo;
    }

    public String getUpcomingServingTime() {
        return upcomingServingTime;
    }

    public void keepExpandStatusAs(boolean expanded) {
        this.expanded = expanded;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public String getRecentFoodPopularityStr() {
        // Returns "" when the count is zero or negative; otherwise the count fills a string
        // resource.
        return recentFoodPopularity > 0 ? ResourceUtils.getString(R.string.sp_monthly_sales_shop_cell, recentFoodPopularity) : "";
    }

    public int getRecentFoodPopularity() {
        return recentFoodPopularity;
    }

    public boolean isInDeliveryArea() {
        return inDeliveryArea;
    }

    public void setInDeliveryArea(boolean deliveryArea) {
        this.inDeliveryArea = deliveryArea;
    }

    public String getHelpBuyUrl() {
        return helpBuyUrl;
    }

    public boolean isShowHelpBuy() {
        return StringUtils2.isNotEmpty(helpBuyUrl);
    }

    public void setHelpBuyUrl(String url) {
        this.helpBuyUrl = url;
    }

    public boolean isEnableOutDeliveryArea() {
        return enableOutDeliveryArea;
    }

    public void setEnableOutDeliveryArea(boolean enableOutDeliveryArea) {
        this.enableOutDeliveryArea = enableOutDeliveryArea;
    }

    public ShopStatus getStatus() {
        // A missing status is reported as REST, so isInBusiness and isAvailable are false for it.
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

    public String decodeImageUrl() {
        // Built once from imageUrl, sized to the shop icon dimension, and cached for the life of
        // this object.
        if (decodedImageUrl == null) {
            decodedImageUrl = ImageUrlBuilder.of(imageUrl).size(ResourceUtils.getDimensionPixelSize(R.dimen.sp_shop_icon_size)).toString();
        }
        return decodedImageUrl;
    }

    public void decodeTagsImageUrl() {
        // Calls getIconImageUrl on each support tag only for its side effect and discards the
        // result; when supportTags is null the size is 0, so the per-index getSupportTags calls
        // never hit a fresh empty list.
        int supportTagsSize = getSupportTags().size();
        for (int i = 0; i < supportTagsSize; i++) {
            getSupportTags().get(i).getIconImageUrl();
        }
    }

    @NonNull
    public TagStyle2 getDeliveryMode() {
        // A missing delivery mode yields a fresh default TagStyle2, so getDeliverTextWithSpend can
        // call getText without a null check.
        return deliveryMode == null ? new TagStyle2() : deliveryMode;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof Shop2) {
            Shop2 shop2 = (Shop2) obj;
            // Equal only when this id is non-null and matches the other id; two shops with null
            // ids are equal only if they are the same object, which fits hashCode using 0 for a
            // null id.
            return id != null && id.equals(shop2.id);

        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        return id == null ? 0 : id.hashCode();
    }

    public boolean isNew() {
        return this.isNew;
    }

    public boolean isReachOnTimeAvail() {
        if (CollectionUtils.isEmpty(supports)) {
            return false;
        }
        for (ShopActivity2 support : supports) {
            // Matches a support whose id is the string "9"; TextUtils.equals accepts a null id,
            // and getReachOnTime uses the same test but returns the support itself.
            if (TextUtils.equals(support.getId(), "9")) {
                return true;
            }
        }
        return false;
    }

    @Nullable
    public ShopActivity2 getReachOnTime() {
        if (CollectionUtils.isEmpty(supports)) {
            return null;
        }
        for (ShopActivity2 support : supports) {
            if (TextUtils.equals(support.getId(), "9")) {
                return support;
            }
        }
        return null;
    }

    public long getClosingCountDown() {
        return closingCountDown;
    }

    public void countDown() {
        // Subtracts one per call with no lower bound, so nothing here stops the count at zero.
        closingCountDown--;
    }

    public List<Album> getAlbums() {
        return albums;
    }

    public List<Category> getCategories() {
        return categories;
    }

    public List<ShopLink> getFoldingShops() {
        return foldingShops;
    }

    public String getAverageCost() {
        // Null becomes ""; getFoldingRestaurantBrand below does the same.
        return averageCost != null ? averageCost : "";
    }

    public String getFoldingRestaurantBrand() {
        return foldingRestaurantBrand != null ? foldingRestaurantBrand : "";
    }

    public String getBidding() {
        return bidding;
    }

    public boolean hasBidding() {
        return StringUtils2.isNotEmpty(bidding);
    }

    public CouponInfo getCouponInfo() {
        return couponInfo;
    }

    public BadgeInfo getRecommend() {
        return recommend;
    }

    /**
     * Returns "" when there is no recommend block.
     */
    public String getRecommendTrack() {
        return recommend != null ? recommend.getTrack() : "";
    }

    public boolean isShowRecommendTag() {
        return recommend != null && recommend.getIconTag() != null;
    }

    public FoodTypeTag getFootprint() {
        return footprint;
    }

    public List<LiveStream> getVideos() {
        return videos;
    }

    public String getRecommendReason() {
        return recommendReason;
    }

    public Qualification getQualification() {
        return qualification;
    }

    public boolean isStockEmpty() {
        return isStockEmpty == 1;
    }

    public String getDeliverTextWithSpend() {
        // Starts from the delivery mode text (empty for a default mode) and appends the lead time
        // only when it is positive, so a mode text X with 30 gives "X约30分钟".
        StringBuilder builder = new StringBuilder(getDeliveryMode().getText());
        if (getDeliverSpent() > 0) {
            builder.append("约").append(getDeliverSpent()).append("分钟");
        }
        return builder.toString();
    }

    @Nullable
    public Poster getPoster() {
        // Exposes only the first poster; it is null when posters is null or empty.
        return CollectionUtils.isNotEmpty(posters) ? posters.get(0) : null;
    }

    public ShopSign getShopSign() {
        return shopSign;
    }

    public String getActivityIds() {
        // Joins the activity ids with commas and no trailing comma, so ids 1 and 2 give "1,2";
        // when CollectionUtils.size reports zero the result is "".
        StringBuilder sb = new StringBuilder();
        int size = CollectionUtils.size(activities);
        for (int i = 0; i < size; i++) {
            sb.append(activities.get(i).getId());
            if (i < size - 1) {
                sb.append(",");
            }
        }
        return sb.toString();
    }

    public String getDeliveryFeeDescription() {
        return deliveryPriceSet != null ? deliveryPriceSet.getDescription() : "";
    }

    public boolean isDeliveredByHummingBird() {
        // Returns false when no delivery mode was parsed; canShowDelivery also needs non-empty
        // mode text.
        return deliveryMode != null && deliveryMode.isHummingBird();
    }

    public boolean canShowDelivery() {
        return deliveryMode != null && StringUtils2.isNotEmpty(deliveryMode.getText());
    }

    public boolean isFavored() {
        return favored;
    }

    public void setFavored(boolean favored) {
        this.favored = favored;
    }

    public ShopHeaderInfo getQuality() {
        return quality;
    }

    @Nullable
    public ShopHeaderInfo.BackgroundInfo getQualityBackground() {
        return quality != null ? quality.getBackground() : null;
    }

    @Nullable
    public ShopHeaderInfo.BannerInfo getQualityBanner() {
        return quality != null ? quality.getBanner() : null;
    }

    public boolean hasTasteTag() {
        // A taste tag is recognized only at position 0 of supportTags.
        return CollectionUtils.isNotEmpty(supportTags)
                && supportTags.get(0).getTagType() == FoodTag.TagType.TASTE;
    }

    @Nullable
    public FoodTag getTasteTag() {
        // Returns the first support tag whether or not it is a taste tag, so check hasTasteTag
        // first, as getTasteTags does.
        return CollectionUtils.isNotEmpty(supportTags) ? supportTags.get(0) : null;
    }

    public boolean isValid() {
        // Only 1 counts as valid; because the field defaults to 1, a missing key also counts as
        // valid.
        return isValid == 1;
    }

    public boolean hasStory() {
        return hasStory;
    }

    public static class ShopSign {
        @SerializedName("image_hash")
        String imageHash;

        public String getImageHash() {
            return imageHash;
        }
    }

    public static class Poster {
        @SerializedName("id")
        String id;
        @SerializedName("name")
        String name;
        @SerializedName("image_hash")
        String imageHash;
        @SerializedName("url")
        String url;

        public String getId2() {
            return id;
        }

        public String getImageHash() {
            return imageHash;
        }

        public String getUrl() {
            return url;
        }

        public String getName2() {
            return name;
        }
    }

    public class AwesomeInfo {
        @SerializedName("honor")
        private String honor;

        public String getHonor() {
            return honor;
        }
    }

    public class Qualification {
        @SerializedName("link")
        private String link;

        @SerializedName("safety_description")
        private String safetyDescription;

        public String getLink() {
            return link;
        }

        public String getSafetyDescription() {
            return safetyDescription;
        }
    }

    /**
     * Its tag is what getCouponTags adds to the tag row whenever a coupon block is present.
     */
    public class CouponInfo {
        @SerializedName("description")
        private String description;

        @SerializedName("image_hash")
        private String imageHash;

        @SerializedName("tag")
        private FoodTag tag;

        /**
         * Turns null or empty text into ""; getImageHash below does the same.
         */
        public String getDescription2() {
            return StringUtils2.isEmpty(description) ? "" : description;
        }

        public String getImageHash() {
            return StringUtils2.isEmpty(imageHash) ? "" : imageHash;
        }

        public FoodTag getTag() {
            return tag;
        }
    }

    /**
     * Parsed from the JSON "flavors" array.
     */
    public static class Category implements Serializable {
        /**
         * A fixed serialVersionUID keeps the serialized form compatible when this class is
         * recompiled.
         */
        private static final long serialVersionUID = 1044096180383601657L;

        @SerializedName("icon")
        private String icon;
        @SerializedName("id")
        private String id;
        @SerializedName("is_valid")
        private boolean isValid;
        @SerializedName("keywords")
        private String keywords;
        @SerializedName("name")
        private String name;
        @SerializedName("parent_id")
        private String parentId;
        @SerializedName("path")
        private String path;
        @SerializedName("position")
        private int position;
        @SerializedName("ranking_weight")
        private int rankingWeight;

        public String getIcon() {
            return icon;
        }

        public String getId() {
            return id;
        }

        public String getKeywords() {
            return keywords;
        }

        public String getName() {
            return name;
        }

        public String getPath() {
            return path;
        }

        public int getPosition() {
            return position;
        }
    }
}
