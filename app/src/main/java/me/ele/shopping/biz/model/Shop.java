/*
 * Holds one shop entry as Gson parses it from the JSON keys named in the @SerializedName
 * annotations, and exposes it mostly through getters, with setters only for activities and
 * extraInfo. Every method first asks AndroidInstantRuntime.support whether the static $ipChange
 * handler covers that method's key. If it does, the receiver and arguments go to ipc$dispatch and
 * its result replaces the method body. A few getters add logic: the icon URL is built once from
 * imagePath and cached, and getSupportTags and getAdShopExt substitute an empty object for a null
 * field. The nested TrackParams and AdShopExt carry ad and exposure values, and TrackParams can be
 * turned into an ExposureTracker.ItemKey.
 */
package me.ele.shopping.biz.model;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import me.ele.R;
import me.ele.base.image.ImageUrlBuilder;
import me.ele.base.utils.ResourceHelper;
import me.ele.base.utils.StringUtils2;
import me.ele.service.shopping.model.DeliveryFee;
import me.ele.shopping.utils.ExposureTracker;

/**
 * There is no explicit constructor, so every instance starts from the implicit no-argument one,
 * and fields are filled only by Gson or by the two setters.
 */
public class Shop {
    /**
     * Static and transient, so one handler is shared by every Shop and is never part of the parsed
     * data. Whenever AndroidInstantRuntime.support returns false for a key, the matching method
     * runs its own body.
     */
    private static transient IpChange $ipChange;

    @SerializedName(value = "scheme")
    private String scheme; // 跳转schema
    @SerializedName(value = "foldingRestaurantBrand")
    private String foldingRestaurantBrand; // 折叠合并品牌
    @SerializedName(value = "averageCost")
    private String averageCost; // 店内均价
    @SerializedName(value = "distance")
    private int distance; // 距离
    @SerializedName(value = "floatMinimumOrderAmount")
    private double floatMinimumOrderAmount; // 起送价
    @SerializedName(value = "id")
    private String id; // id
    @SerializedName(value = "imagePath")
    private String imagePath; // 图片URL
    @SerializedName(value = "name")
    private String name; // 名称
    @SerializedName(value = "orderLeadTime")
    private int orderLeadTime; // 配送时间
    @SerializedName(value = "rating")
    private double rating; // 评分
    @SerializedName(value = "recentOrderNumDisplay")
    private String recentOrderNumDisplay; // recentOrderNumDisplay
    @SerializedName(value = "status")
    private ShopStatus status; // 营业状态
    @SerializedName(value = "supportTags")
    private List<ShopTag2> supportTags; // 商家标签
    @SerializedName(value = "nextBusinessTime")
    private String nextBusinessTime; // 下次营业时间
    @SerializedName(value = "recommend")
    private ReasonBadge recommend; // 推荐理由
    @SerializedName(value = "recommendReasons")
    private List<SimpleReasonTag> recommendReasons; // 推荐理由列表
    @SerializedName(value = "bidding")
    private String bidding;
    @SerializedName(value = "targetTagPath")
    private String targetTagPath;
    @SerializedName(value = "deliveryMode")
    private ProductTag deliveryMode; // 配送方式
    @SerializedName(value = "shopDeliveryTags")
    private List<ProductTag> shopDeliveryTags; // 配送标签
    @SerializedName(value = "foldingRestaurants")
    private List<RestaurantInfo> foldingRestaurants;
    @SerializedName(value = "isStockEmpty")
    private boolean stockEmpty;
    @SerializedName(value = "piecewiseAgentFee")
    private DeliveryFee piecewiseAgentFee;
    @SerializedName(value = "adShopExt")
    private AdShopExt adShopExt;
    @SerializedName(value = "theme")
    private ShopTabConfig theme;
    @SerializedName(value = "supports")
    private List<ActivityBadge> supports;

    private Map<String, Object> extraInfo;
    // Built lazily from imagePath
    private transient String shopIconUrl;
    /**
     * Like extraInfo, this field has no annotation, is filled by setActivities and is handed out
     * by reference.
     */
    private List<Goods> activities;
    @SerializedName(value = "saveDeliveryFee")
    private String saveDeliveryFee; // 配送费优惠信息

    public void setActivities(List<Goods> activities) {
        IpChange ipChange = $ipChange;
        // When the handler supports this key it receives the receiver and the new list, and the
        // field is left untouched here. Otherwise the list is stored as given, and null is
        // accepted.
        if (AndroidInstantRuntime.support(ipChange, "51097")) {
            ipChange.ipc$dispatch("51097", new Object[]{this, activities});
        } else {
            this.activities = activities;
        }
    }

    /**
     * Returns whatever setActivities last stored, or null if it was never called.
     */
    public List<Goods> getActivities() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "51042")) {
            return (List) ipChange.ipc$dispatch("51042", new Object[]{this});
        }
        return this.activities;
    }

    /**
     * Holds exposure-tracking values in public fields. Unlike AdShopExt, isAd here is a boolean
     * rather than a String.
     */
    public static class TrackParams {
        public String pid;
        public String tag;
        public String expo;
        public boolean isAd;
        public String etype;
        public String ext;
        private static transient IpChange $ipChange;

        /**
         * Returns null for a null argument. Otherwise it builds the key from pid, an ad flag, tag,
         * etype and ext, in that order. Example: pid "p", isAd false, tag "t" gives ItemKey("p",
         * "0", "t", etype, ext). expo is not part of the key.
         */
        public static ExposureTracker.ItemKey toTrackModel(TrackParams trackParams) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "51163")) {
                return (ExposureTracker.ItemKey) ipChange.ipc$dispatch("51163", new Object[]{trackParams});
            } else if (trackParams == null) {
                return null;
            } else {
                // isAd is the only field converted: true becomes "1" and false becomes "0".
                return new ExposureTracker.ItemKey(trackParams.pid, trackParams.isAd ? "1" : "0", trackParams.tag, trackParams.etype, trackParams.ext);
            }
        }

        public String getExpo() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "51182")) {
                return (String) ipChange.ipc$dispatch("51182", new Object[]{this});
            }
            // Passes expo through StringUtils2.nullToEmpty instead of returning the raw field.
            return StringUtils2.nullToEmpty(this.expo);
        }
    }

    /**
     * Holds the ad fields parsed from the adShopExt JSON object. The fields are package-private,
     * so outside this package only getExpo reads them.
     */
    public static class AdShopExt {
        @SerializedName(value = "expo")
        String expo;
        @SerializedName(value = "pid")
        String pid;
        @SerializedName(value = "etype")
        String etype;
        /**
         * Parsed as a String, while TrackParams.isAd is a boolean. No conversion between the two
         * appears in this class.
         */
        @SerializedName(value = "isAd")
        String isAd;
        @SerializedName(value = "ext")
        String ext;
        private static transient IpChange $ipChange;

        /**
         * Works like TrackParams.getExpo. On the fallback object from getAdShopExt, expo is null
         * going into StringUtils2.nullToEmpty.
         */
        public String getExpo() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "51131")) {
                return (String) ipChange.ipc$dispatch("51131", new Object[]{this});
            }
            return StringUtils2.nullToEmpty(this.expo);
        }
    }

    /**
     * Builds the URL only on a call that finds shopIconUrl null, and later calls return the cached
     * string. Because the field is transient, Gson by default neither reads nor writes it, so a
     * freshly parsed Shop starts with it null. imagePath has no setter here, so the cache cannot
     * fall out of step with it from inside this class.
     */
    public String getShopIconUrl() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "50801")) {
            return (String) ipChange.ipc$dispatch("50801", new Object[]{this});
        }
        if (this.shopIconUrl == null) {
            // The icon size is read from R.dimen.sp_shop_icon_size only at first use, so a later
            // change in that dimension does not alter the cached URL.
            int sizeInDimen = ResourceHelper.getDimension(R.dimen.sp_shop_icon_size);
            this.shopIconUrl = ImageUrlBuilder.of(this.imagePath).setSquare(sizeInDimen).toString();
        }
        return this.shopIconUrl;
    }

    /**
     * Calls refresh on each ShopTag2 in list order. When supportTags is null, getSupportTags
     * yields an empty list, n is 0 and the loop does nothing.
     */
    public void refreshSupportTags() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "50810")) {
            ipChange.ipc$dispatch("50810", new Object[]{this});
            return;
        }
        // The size is read once, so the list must not change length while the tags refresh.
        int n = getSupportTags().size();
        for (int i = 0; i < n; i++) {
            // getSupportTags is called again on each pass. With a non-null field it returns the
            // same list every time, so indexes match the size read above.
            getSupportTags().get(i).refresh();
        }
    }

    public String getBidding() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "50840")) {
            return (String) ipChange.ipc$dispatch("50840", new Object[]{this});
        }
        return this.bidding;
    }

    public ShopTabConfig getTheme() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "51075")) {
            return (ShopTabConfig) ipChange.ipc$dispatch("51075", new Object[]{this});
        }
        return this.theme;
    }

    @NonNull
    public AdShopExt getAdShopExt() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "50818")) {
            return (AdShopExt) ipChange.ipc$dispatch("50818", new Object[]{this});
        }
        // The fallback is not stored, so each call on a null field returns a separate instance.
        return this.adShopExt == null ? new AdShopExt() : this.adShopExt;
    }

    /**
     * Backed by the JSON key isStockEmpty. The primitive reads false when that key is absent.
     */
    public boolean isStockEmpty() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "51056")) {
            return ((Boolean) ipChange.ipc$dispatch("51056", new Object[]{this})).booleanValue();
        }
        return this.stockEmpty;
    }

    public DeliveryFee getPiecewiseAgentFee() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "50869")) {
            return (DeliveryFee) ipChange.ipc$dispatch("50869", new Object[]{this});
        }
        return this.piecewiseAgentFee;
    }

    /**
     * Returns the parsed list as is, which is null when the key is missing, unlike getSupportTags.
     */
    public List<ActivityBadge> getSupports() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "51070")) {
            return (List) ipChange.ipc$dispatch("51070", new Object[]{this});
        }
        return this.supports;
    }

    public String getTargetTagPath() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "50939")) {
            return (String) ipChange.ipc$dispatch("50939", new Object[]{this});
        }
        return this.targetTagPath;
    }

    public String getFoldingRestaurantBrand() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "50908")) {
            return (String) ipChange.ipc$dispatch("50908", new Object[]{this});
        }
        return this.foldingRestaurantBrand;
    }

    public List<SimpleReasonTag> getRecommendReasons() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "50972")) {
            return (List) ipChange.ipc$dispatch("50972", new Object[]{this});
        }
        return this.recommendReasons;
    }

    public List<RestaurantInfo> getFoldingRestaurants() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "50916")) {
            return (List) ipChange.ipc$dispatch("50916", new Object[]{this});
        }
        return this.foldingRestaurants;
    }

    public String getAverageCost() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "50824")) {
            return (String) ipChange.ipc$dispatch("50824", new Object[]{this});
        }
        return this.averageCost;
    }

    public ProductTag getDeliveryMode() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "50857")) {
            return (ProductTag) ipChange.ipc$dispatch("50857", new Object[]{this});
        }
        return this.deliveryMode;
    }

    public List<ProductTag> getShopDeliveryTags() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "51026")) {
            return (List) ipChange.ipc$dispatch("51026", new Object[]{this});
        }
        return this.shopDeliveryTags;
    }

    /**
     * distance is a primitive, so a missing key reads as 0 and cannot be told apart from a real
     * zero. The same holds for orderLeadTime.
     */
    public int getDistance() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "50887")) {
            return ((Integer) ipChange.ipc$dispatch("50887", new Object[]{this})).intValue();
        }
        return this.distance;
    }

    /**
     * A missing key leaves 0.0 here and in rating, which is indistinguishable from a parsed zero.
     */
    public double getFloatMinimumOrderAmount() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "50896")) {
            return ((Double) ipChange.ipc$dispatch("50896", new Object[]{this})).doubleValue();
        }
        return this.floatMinimumOrderAmount;
    }

    /**
     * Reads the field parsed from the "id" key; the getter name differs from the JSON name.
     */
    public String getShopId() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "50925")) {
            return (String) ipChange.ipc$dispatch("50925", new Object[]{this});
        }
        return this.id;
    }

    public String getImagePath() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "50931")) {
            return (String) ipChange.ipc$dispatch("50931", new Object[]{this});
        }
        return this.imagePath;
    }

    /**
     * Reads the field parsed from the "name" key.
     */
    public String getShopName() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "50964")) {
            return (String) ipChange.ipc$dispatch("50964", new Object[]{this});
        }
        return this.name;
    }

    public String getNextBusinessTime() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "51087")) {
            return (String) ipChange.ipc$dispatch("51087", new Object[]{this});
        }
        return this.nextBusinessTime;
    }

    public int getOrderLeadTime() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "50848")) {
            return ((Integer) ipChange.ipc$dispatch("50848", new Object[]{this})).intValue();
        }
        return this.orderLeadTime;
    }

    public double getRating() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "50984")) {
            return ((Double) ipChange.ipc$dispatch("50984", new Object[]{this})).doubleValue();
        }
        return this.rating;
    }

    public String getRecentOrderNumDisplay() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "50951")) {
            return (String) ipChange.ipc$dispatch("50951", new Object[]{this});
        }
        return this.recentOrderNumDisplay;
    }

    public ReasonBadge getRecommend() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "50997")) {
            return (ReasonBadge) ipChange.ipc$dispatch("50997", new Object[]{this});
        }
        return this.recommend;
    }

    public Map<String, Object> getExtraInfo() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "51083")) {
            return (Map) ipChange.ipc$dispatch("51083", new Object[]{this});
        }
        return this.extraInfo;
    }

    /**
     * Replaces the whole map by reference. Passing null makes getExtraInfo return null afterwards.
     */
    public void setExtraInfo(Map<String, Object> map) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "51104")) {
            ipChange.ipc$dispatch("51104", new Object[]{this, map});
        } else {
            this.extraInfo = map;
        }
    }

    public String getScheme() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "51017")) {
            return (String) ipChange.ipc$dispatch("51017", new Object[]{this});
        }
        return this.scheme;
    }

    /**
     * Null when the status key is absent, so callers must check before use.
     */
    public ShopStatus getStatus() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "51049")) {
            return (ShopStatus) ipChange.ipc$dispatch("51049", new Object[]{this});
        }
        return this.status;
    }

    /**
     * Of all the getters, only this one and getAdShopExt replace a null field. The empty ArrayList
     * is new on every call and is not stored, so items added to it are lost.
     */
    public List<ShopTag2> getSupportTags() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "51063")) {
            return (List) ipChange.ipc$dispatch("51063", new Object[]{this});
        }
        return this.supportTags == null ? new ArrayList<ShopTag2>() : this.supportTags;
    }

    /**
     * Returns the parsed String unchanged, which is null when the saveDeliveryFee key is absent.
     */
    public String getSaveDeliveryFee() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "51011")) {
            return (String) ipChange.ipc$dispatch("51011", new Object[]{this});
        }
        return this.saveDeliveryFee;
    }
}
