/*
 * Holds one shop from search results, filled from JSON by Gson (through @SerializedName) or
 * fastjson (through @JSONField), plus some transient view state. Its getters turn raw fields into
 * display values: null-safe strings, distance, rating and monthly-sales text, a rating colour, and
 * a list of tags cut to fit the screen width. Some getters create defaults and store them in
 * fields on first use (the theme and the sized image URL), so a first read can change the object.
 * Equality and hashing use only the id.
 */
package me.ele.search.biz.model;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import me.ele.R;
import me.ele.base.image.ImageUrlBuilder;
import me.ele.base.utils.BigDecimalUtil;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.ResourceHelper;
import me.ele.base.utils.ScreenUtil2;
import me.ele.base.utils.StringUtils2;
import me.ele.search.main.ShopTagPresenter;
import me.ele.search.main.TagBinder;
import me.ele.service.cart.model.IdentifiableItem;

/**
 * Implements IdentifiableItem through getId(), which never returns null, while equals and hashCode
 * compare the raw id field.
 */
public class SearchShop implements Serializable, IdentifiableItem {

    @SerializedName(value = "star")
    public boolean star;

    @SerializedName(value = "recentOrderNum")
    public int recentOrderNum;

    @SerializedName(value = "recentOrderNumDesc")
    public String recentOrderNumDesc;

    @SerializedName(value = "averageCost")
    public String averageCost;

    @SerializedName(value = "bidding")
    public String bidding;

    @SerializedName(value = "orderLeadTime")
    public int orderLeadTime;

    @SerializedName(value = "deliveryMode")
    public SearchDeliveryMode deliveryMode;

    @SerializedName(value = "piecewiseAgentFee")
    public DeliveryPriceSet piecewiseAgentFee;

    @SerializedName(value = "id")
    public String id;

    @SerializedName(value = "name")
    public String name;

    @SerializedName(value = "rating")
    public float rating;

    @SerializedName(value = "nextBusinessTime")
    public String nextBusinessTime;

    @SerializedName(value = "floatMinimumOrderAmount")
    public double floatMinimumOrderAmount;

    @SerializedName(value = "adInfo")
    public AdInfo adInfo;

    @SerializedName(value = "couponInfos")
    public List<CouponInfo> couponInfos;

    @SerializedName(value = "isPremium")
    public boolean isPremium;

    /**
     * -1 means the distance is unknown, and getFormatDistance() then returns an empty string; any
     * negative value is treated the same way.
     */
    @SerializedName(value = "distance")
    public int distance = -1;

    @SerializedName(value = "imagePath")
    public String imagePath;

    @SerializedName(value = "isNew")
    public boolean isNew;

    @SerializedName(value = "supportTags")
    public List<SearchSupportTag> supportTags;

    /**
     * The Java name differs from the JSON key, so both libraries are told the key
     * "smartSupportTags" explicitly.
     */
    @SerializedName(value = "smartSupportTags")
    @JSONField(name = "smartSupportTags")
    public List<SearchSupportTag> smartTags;

    @SerializedName(value = "theme")
    public SearchTheme theme;

    @SerializedName(value = "supports")
    public List<SearchPromotion> supports;

    /**
     * Mapped from the key "recommendShop" for both libraries, because the field name carries an
     * "is" prefix.
     */
    @JSONField(name = "recommendShop")
    @SerializedName(value = "recommendShop")
    public boolean isRecommendShop;

    @JSONField(name = "recommendReasonTop")
    @SerializedName(value = "recommendReasonTop")
    public TopRecommendReason recommendReasonsTop;

    @SerializedName(value = "recommendReasonsNew")
    public List<RankRecommendReason> recommendReasonsNew;

    /**
     * fastjson does not fill this field directly; the "status" key goes through setStatus(int)
     * instead, which turns the number into a SearchShopStatus.
     */
    @JSONField(deserialize = false)
    @SerializedName(value = "status")
    public SearchShopStatus status;

    @SerializedName(value = "isStockEmpty")
    public boolean isStockEmpty;

    @SerializedName(value = "scheme")
    public String scheme;

    @SerializedName(value = "targetTagPath")
    public String targetTagPath;

    @SerializedName(value = "recommend")
    public SearchRecommend recommend;

    @SerializedName(value = "isRetailShop")
    public boolean isRetailShop;

    /**
     * The transient fields below are view state: Java serialization skips them, Gson skips them by
     * default, and their initial values are restored only by running the constructor.
     */
    public transient boolean isHomeCellTagExpand;

    /**
     * Defaults to true, so a shop counts as inside the delivery area until a caller sets
     * otherwise.
     */
    public transient boolean inDeliveryArea = true;

    public transient boolean enableOutDeliveryArea = false;

    /**
     * Cache for decodeImageUrl(); null means the URL has not been built yet.
     */
    public transient String decodeImageUrl;

    /**
     * Built while the object is constructed, and handed this shop before any JSON fields are
     * filled.
     */
    public transient TagBinder tagViewModel = ShopTagPresenter.create(this);

    public boolean isStar() {
        return star;
    }

    public void setHomeCellTagExpand(boolean homeCellTagExpand) {
        isHomeCellTagExpand = homeCellTagExpand;
    }

    public boolean isRetailShop() {
        return isRetailShop;
    }

    public boolean isHomeCellTagExpand() {
        return isHomeCellTagExpand;
    }

    /**
     * Adds tags in list order and subtracts each tag's width plus one spacing from the budget. It
     * stops at the first tag that no longer fits, even if later, smaller tags would fit. Example:
     * width 300, spacing 8, tag widths 100, 120 and 90 leave 192, then 64, then -34, so two tags
     * are kept. The kept tags are then sorted by ascending type; the sort is stable, so tags with
     * equal types keep their original order.
     */
    public List<SearchSupportTag> getFoldedTags(int width, Context context) {
        if (CollectionUtils2.isCollectionEmpty(getSupportTags())) {
            return new ArrayList<>();
        }
        List<SearchSupportTag> tags = new ArrayList<>();
        int margin = ResourceHelper.getDimension(R.dimen.sc_shop_cell_tag_horizontal_spacing);
        List<SearchSupportTag> list = getSupportTags();
        int size = CollectionUtils2.collectionSize(list);
        for (int index = 0; index < size; index++) {
            SearchSupportTag tag = list.get(index);
            width = width - margin - tag.getTagSize(context);
            if (width < 0) {
                break;
            }
            tags.add(tag);
        }
        // Sorting happens after the cut, so the width check always follows the server's order, not
        // the type order.
        Collections.sort(tags, new Comparator<SearchSupportTag>() {
            @Override
            public int compare(SearchSupportTag lhs, SearchSupportTag rhs) {
                return lhs.getType() - rhs.getType();
            }
        });
        return tags;
    }

    /**
     * Takes one extra spacing off the full container width before fitting the tags.
     */
    public List<SearchSupportTag> getFoldedTags(Context context) {
        int margin = ResourceHelper.getDimension(R.dimen.sc_shop_cell_tag_horizontal_spacing);
        return getFoldedTags(getTagContainerWidth() - margin, context);
    }

    /**
     * Static and based on the screen, so every shop gets the same result: screen width minus the
     * left and right info margins and the tag triangle size.
     */
    public static int getTagContainerWidth() {
        return ScreenUtil2.getScreenWidth()
                - ResourceHelper.getDimension(R.dimen.sc_shop_info_margin__new_left)
                - ResourceHelper.getDimension(R.dimen.sc_shop_info_margin_right)
                - ResourceHelper.getDimension(R.dimen.sc_home_page_tag_triangle_size);
    }

    public int getCountForRecommendReason() {
        return CollectionUtils2.collectionSize(recommendReasonsNew);
    }

    /**
     * Returns an empty string when index is at or past the end of the list or the list is empty;
     * otherwise it returns that entry's reason, which RankRecommendReason turns from null into an
     * empty string.
     */
    public String getHomeShopCellRecommendReason(int index) {
        if (index >= recommendReasonsNew.size()) {
            return "";
        }
        if (CollectionUtils2.isCollectionEmpty(recommendReasonsNew)) {
            return "";
        }
        return CollectionUtils2.isCollectionEmpty(recommendReasonsNew) ? "" : recommendReasonsNew.get(index).getReason();
    }

    /**
     * True only when the entry at index has reasonType 2; an index past the end gives false.
     */
    public boolean isRankReasonShowQuotation(int index) {
        if (index >= recommendReasonsNew.size()) {
            return false;
        }
        int type = CollectionUtils2.isCollectionEmpty(recommendReasonsNew) ? 0 : recommendReasonsNew.get(index).getType();
        return type == 2;
    }

    /**
     * ARGB colour picked by rating band. 4.0 and up gives 0xFFFF6300 and 3.0 up to 4.0 gives
     * 0xFFFF9D1A. Exactly 0, meaning no rating, gives a semi-transparent black. Anything else,
     * including negatives, gives 0xFFBCA0B8's neighbour 0xFF8CA0B8. Example: 3.5 gives 0xFFFF9D1A.
     */
    public int getRatingColor() {

        if (rating >= 4.0f) {
            return 0xFFFF6300;
        } else if (rating >= 3.0f) {
            return 0xFFFF9D1A;
        } else if (rating == 0.0f) {
            return 0x66000000;
        } else {
            return 0xFF8CA0B8;
        }
    }

    public boolean isAd() {
        // Boolean.valueOf(String) is true only for "true" in any letter case, so values such as
        // "1" or a null isAd count as not an ad.
        return adInfo != null && Boolean.valueOf(adInfo.isAd);
    }

    @NonNull
    public AdInfo getAdInfo() {
        // When adInfo is null a new empty AdInfo is returned on each call and is not stored, so
        // setters called on it do not reach this shop.
        return adInfo == null ? new AdInfo() : adInfo;
    }

    public DeliveryPriceSet getPiecewiseAgentFee() {
        return piecewiseAgentFee;
    }

    /**
     * Example: 50 gives "100m以内", 850 gives "850m", and 2345 becomes 2.345 km, which is rounded by
     * BigDecimalUtil.round before "km" is appended.
     */
    public String getFormatDistance() {
        if (distance < 0) {
            return "";
        }

        if (distance < 100) {
            return "100m以内";
        } else if (distance < 1000) {
            return distance + "m";
        } else {
            return BigDecimalUtil.round(distance / 1000.0f, 1, 3) + "km";
        }
    }

    public List<SearchSupportTag> getSupportTags() {
        // A null list yields a new empty list that is not stored, so adding to the result has no
        // effect on the shop.
        return supportTags == null ? new ArrayList<>() : supportTags;
    }

    public String getImageUrl() {
        return StringUtils2.nullToEmpty(imagePath);
    }

    public String getDecodeImageUrl() {
        // Goes through decodeImageUrl(), so the first call builds and caches the URL.
        return decodeImageUrl();
    }

    public String getPromotionLabel() {
        // getTheme() never returns null, so this needs no null check.
        return getTheme().getLabelUrl();
    }

    public int getDeliverSpent() {
        return orderLeadTime;
    }

    @NonNull
    public String getName() {
        return name == null ? "" : name;
    }

    @Override
    public String getId() {
        return StringUtils2.nullToEmpty(id);
    }

    public String getScheme() {
        return StringUtils2.nullToEmpty(scheme);
    }

    /**
     * 起送价
     */
    public double getMinDeliverAmount() {
        return floatMinimumOrderAmount;
    }

    public String getDeliveryFeeTips() {
        return piecewiseAgentFee != null ? piecewiseAgentFee.getDeliveryFeeTips() : "";
    }

    public float getRating() {
        return rating;
    }

    /**
     * 0 gives the "no rating" text; otherwise the rating is rounded by BigDecimalUtil.round and
     * the unit character is appended.
     */
    public String getRatingString() {
        if (rating == 0.0f) {
            return "暂无评分";
        } else {
            return BigDecimalUtil.round(getRating(), 1) + "分";
        }
    }

    /**
     * The same rule as getRatingString(), but the word is placed before the number instead of a
     * suffix after it.
     */
    public String getRatingStringForWF() {
        if (rating == 0.0f) {
            return "暂无评分";
        } else {
            return "评分" + BigDecimalUtil.round(getRating(), 1);
        }
    }

    public boolean isBrand() {
        return isPremium;
    }

    public String getUpcomingServingTime() {
        return StringUtils2.nullToEmpty(nextBusinessTime);
    }

    public int getRecentFoodPopularity() {
        return recentOrderNum;
    }

    /**
     * Checks in order: a non-empty server description wins and gets the monthly-sales prefix.
     * Otherwise counts above 9999 are capped as "9999+" in the sc_monthly_sales_shop_cell format.
     * Then any positive count is shown with the same format. Zero or negative gives an empty
     * string. Example: 12000 with no description shows "9999+".
     */
    public String getRecentFoodPopularityStr() {
        if (StringUtils2.isNotEmpty(recentOrderNumDesc)) {
            return "月售" + recentOrderNumDesc;
        }
        if (recentOrderNum > 9999) {
            return ResourceHelper.getFormattedString(R.string.sc_monthly_sales_shop_cell, "9999+");
        }
        if (recentOrderNum > 0) {
            return ResourceHelper.getFormattedString(R.string.sc_monthly_sales_shop_cell, recentOrderNum);
        }

        return "";
    }

    public boolean isInDeliveryArea() {
        return inDeliveryArea;
    }

    public boolean isEnableOutDeliveryArea() {
        return enableOutDeliveryArea;
    }

    public SearchShopStatus getStatus() {
        // A missing status is read as REST.
        return status == null ? SearchShopStatus.REST : status;
    }

    /**
     * Built once from imagePath at the square shop-icon size and then cached. If imagePath changes
     * later, the cached URL stays stale until setDecodeImageUrl(null) clears it.
     */
    public String decodeImageUrl() {
        if (decodeImageUrl == null) {
            decodeImageUrl = ImageUrlBuilder.of(imagePath)
                    .setSquare(ResourceHelper.getDimension(R.dimen.sc_shop_icon_size))
                    .toString();
        }
        return decodeImageUrl;
    }

    @NonNull
    public SearchDeliveryMode getDeliveryMode() {
        // As with getAdInfo(), a missing value is replaced by a fresh default each time and is not
        // stored.
        return deliveryMode == null ? new SearchDeliveryMode() : deliveryMode;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (!(obj instanceof SearchShop)) {
            return false;
        }

        SearchShop target = (SearchShop) obj;
        // Two distinct shops with null ids are never equal. hashCode returns 0 for a null id,
        // which keeps the two methods consistent.
        return id != null && id.equals(target.id);
    }

    @Override
    public int hashCode() {
        return id != null ? id.hashCode() : 0;
    }

    public boolean isNew() {
        return isNew;
    }

    public boolean isReachOnTimeAvail() {
        if (CollectionUtils2.isCollectionEmpty(supports)) {
            return false;
        }
        // True as soon as any entry in supports has the id "9".
        for (SearchPromotion tag : supports) {
            if (TextUtils.equals(tag.getId(), "9")) {
                return true;
            }
        }
        return false;
    }

    public String getAverageCost() {
        return averageCost == null ? "" : averageCost;
    }

    public String getBidding() {
        return StringUtils2.nullToEmpty(bidding);
    }

    public boolean hasBidding() {
        return StringUtils2.isNotEmpty(bidding);
    }

    /**
     * Reads bidding as JSON and returns search.rankType, or null when bidding is empty. Any
     * failure, such as malformed JSON or a missing "search" object that would throw when
     * dereferenced, is caught and also gives null. Example: {"search":{"rankType":"x"}} gives "x".
     */
    public String getRankType() {
        if (!hasBidding()) {
            return null;
        }
        try {
            JSONObject jsonObject = JSON.parseObject(bidding);
            JSONObject anotherObject = jsonObject.getJSONObject("search");
            return anotherObject.getString("rankType");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public String getRecommendTrack() {
        return recommend != null ? recommend.getTrack() : "";
    }

    public boolean isStockEmpty() {
        return isStockEmpty;
    }

    public boolean canShowDelivery() {
        // Checks the raw field, not getDeliveryMode(), so a missing delivery mode means nothing is
        // shown.
        return deliveryMode != null && StringUtils2.isNotEmpty(deliveryMode.getText());
    }

    public boolean isBrandDecoratedShop() {
        // Without a theme this compares against the default theme that getTheme() creates.
        return getTheme().getHeaderStyle() == SearchTheme.HeaderStyle.BRAND;
    }

    /**
     * On first use with no theme, an anonymous SearchTheme with fixed default colours and tab name
     * is created and stored. Later calls return that same instance until setTheme replaces it.
     */
    public SearchTheme getTheme() {
        if (theme == null) {
            theme = new SearchTheme() {
                @Override
                public String getDefaultColor() {
                    return "2395ff";
                }

                @Override
                public String getPriceColor() {
                    return "ff5339";
                }

                @Override
                public String getThirdTabName() {
                    return "商家";
                }
            };
        }
        return theme;
    }

    public String getLabelIcon() {
        return targetTagPath;
    }

    //Seter section
    public void setId(String id) {
        this.id = id;
    }

    public void setScheme(String scheme) {
        this.scheme = scheme;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRating(float rating) {
        this.rating = rating;
    }

    public void setDeliverSpent(int orderLeadTime) {
        this.orderLeadTime = orderLeadTime;
    }

    public void setStatus(SearchShopStatus status) {
        this.status = status;
    }

    /**
     * Picked by fastjson for the "status" key. It passes null as the fallback to
     * SearchShopStatus.getStatus, unlike setStatusDefaultOpen, which passes OPEN. A null result is
     * then read as REST by getStatus().
     */
    @JSONField(name = "status")
    public void setStatus(int status) {
        this.status = SearchShopStatus.getStatus(status, null);
    }

    public void setStatusDefaultOpen(int status) {
        this.status = SearchShopStatus.getStatus(status, SearchShopStatus.OPEN);
    }

    public void setMinOrderAmount(double floatMinimumOrderAmount) {
        this.floatMinimumOrderAmount = floatMinimumOrderAmount;
    }

    public boolean isPremium() {
        return isPremium;
    }

    public void setPremium(boolean premium) {
        isPremium = premium;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public void setRecentFoodPopularity(int recentFoodPopularity) {
        this.recentOrderNum = recentFoodPopularity;
    }

    public void setRecentOrderNumDesc(String recentOrderNumDesc) {
        this.recentOrderNumDesc = recentOrderNumDesc;
    }

    public void setNew(boolean aNew) {
        isNew = aNew;
    }

    public void setUpcomingServingTime(String upcomingServingTime) {
        this.nextBusinessTime = upcomingServingTime;
    }

    public void setDeliveryMode(SearchDeliveryMode deliveryMode) {
        this.deliveryMode = deliveryMode;
    }

    public void setBidding(String bidding) {
        this.bidding = bidding;
    }

    public void setPiecewiseAgentFee(DeliveryPriceSet delivery) {
        this.piecewiseAgentFee = delivery;
    }

    public void setRecommend(SearchRecommend recommend) {
        this.recommend = recommend;
    }

    public void setAverageCost(String averageCost) {
        this.averageCost = averageCost;
    }

    public void setStockEmpty(boolean stockEmpty) {
        isStockEmpty = stockEmpty;
    }

    public void setSupportTags(List<SearchSupportTag> supportTags) {
        this.supportTags = supportTags;
    }

    public void setTheme(SearchTheme theme) {
        this.theme = theme;
    }

    public void setSupports(List<SearchPromotion> supportTags) {
        this.supports = supportTags;
    }

    public boolean hasCoupons() {
        // Looks only at the first entry: the list must be non-empty and that entry non-null; later
        // entries are not checked.
        return !(couponInfos == null || couponInfos.size() <= 0 || couponInfos.get(0) == null);
    }

    public TopRecommendReason getRecommendReasonsTop() {
        return recommendReasonsTop;
    }

    public void setRecommendReasonsNew(List<RankRecommendReason> recommendReasons) {
        this.recommendReasonsNew = recommendReasons;
    }

    public void setLabelIcon(String targetTagPath) {
        this.targetTagPath = targetTagPath;
    }

    public void setStar(boolean star) {
        this.star = star;
    }

    public void setAdInfo(AdInfo adInfo) {
        this.adInfo = adInfo;
    }

    public void setRetailShop(boolean retailShop) {
        isRetailShop = retailShop;
    }

    public void setInDeliveryArea(boolean inDeliveryArea) {
        this.inDeliveryArea = inDeliveryArea;
    }

    public void setEnableOutDeliveryArea(boolean enableOutDeliveryArea) {
        this.enableOutDeliveryArea = enableOutDeliveryArea;
    }

    public void setDecodeImageUrl(String decodeImageUrl) {
        this.decodeImageUrl = decodeImageUrl;
    }

    /**
     * Maps the JSON key "reasonType" onto the field type for both libraries.
     */
    public static class Poster {
        @SerializedName(value = "id")
        public String id;
        @SerializedName(value = "url")
        public String url;
        @SerializedName(value = "name")
        public String name;
        @SerializedName(value = "imageHash")
        public String imageHash;
        @SerializedName(value = "reasonType")
        @JSONField(name = "reasonType")
        public int type;
    }

    public static class CouponInfo {

        @SerializedName(value = "name")
        public String name;

        @SerializedName(value = "discount")
        public String discount;

        @SerializedName(value = "price")
        public String price;

        @SerializedName(value = "amountDesc")
        public String amountDesc;

        @SerializedName(value = "buyingPrice")
        public String buyingPrice;

        @SerializedName(value = "tips")
        public String tips;

        @SerializedName(value = "hasPurchased")
        public boolean hasPurchased;

    }

    /**
     * Ad metadata kept as strings; isAd is interpreted by SearchShop.isAd().
     */
    public static class AdInfo {

        @SerializedName(value = "isAd")
        public String isAd;
        @SerializedName(value = "expo")
        public String expo;
        @SerializedName(value = "ext")
        public String ext;
        @SerializedName(value = "etype")
        public String etype;

        public void setIsAd(String isAd) {
            this.isAd = isAd;
        }

        public void setExpo(String expo) {
            this.expo = expo;
        }

        public void setExt(String ext) {
            this.ext = ext;
        }

        public void setEtype(String etype) {
            this.etype = etype;
        }

        /**
         * Returns an empty string when expo is null.
         */
        public String getExpo() {
            return StringUtils2.nullToEmpty(expo);
        }
    }

    public static class TopRecommendReason {

        @SerializedName(value = "reason")
        public String reason;

        @SerializedName(value = "backgroundColor")
        public String backgroundColor;

        @SerializedName(value = "color")
        public String color;

        public String getReason() {
            return reason;
        }

        public String getBackgroundColor() {
            return backgroundColor;
        }

        public String getColor() {
            return color;
        }
    }

    /**
     * A reasonType of 2 is what isRankReasonShowQuotation tests for.
     */
    public static class RankRecommendReason {

        @SerializedName(value = "reasonType")
        public int reasonType;

        @SerializedName(value = "reason")
        public String reason;

        public String getReason() {
            return StringUtils2.nullToEmpty(reason);
        }

        public int getType() {
            return reasonType;
        }
    }
}
