/*
 * Holds one restaurant entry read from JSON, with each annotated field bound to the key named in
 * its @SerializedName, plus two nested holders for ad data. Fields are read through getters, and
 * only foods and extras have setters, so the rest keep whatever the JSON gave. The resized image
 * URL is the only derived value: it is built on first request and cached in a transient field,
 * which Gson skips. Every method first asks AndroidInstantRuntime whether its key is handled, and
 * if so returns the result of ipChange.ipc$dispatch instead of running its own body.
 */
package me.ele.shopping.biz.model;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import me.ele.R;
import me.ele.base.image.ImageUrlBuilder;
import me.ele.base.utils.ResourceUtil;
import me.ele.base.utils.StringUtils2;
import me.ele.service.shopping.model.DeliveryFee;
import me.ele.shopping.utils.ExposureTracker;

public class Restaurant {
    /**
     * Static and so shared by every instance; each method passes it with its own string key to
     * AndroidInstantRuntime.support before doing its own work.
     */
    private static transient IpChange $ipChange;
    @SerializedName("recommend")
    private ShopLabel recommend;
    @SerializedName("status")
    private BusinessStatus status;

    static {
        // Runs once, when the class is first initialized, to record the class with ReportUtil.
        ReportUtil.addClassCallTime(282947349);
    }

    @SerializedName("isStockEmpty")
    private boolean isStockEmpty;
    @SerializedName("recentOrderNumDisplay")
    private String recentOrderNumDisplay;
    @SerializedName("name")
    private String name;

    @SerializedName("foldingRestaurantBrand")
    private String foldingRestaurantBrand;

    @SerializedName("rating")
    private double rating;

    @SerializedName("piecewiseAgentFee")
    private DeliveryFee piecewiseAgentFee;

    /**
     * Cache for getResizedImagePath; transient, so Gson neither reads nor writes it, and it starts
     * null on every parsed object.
     */
    private transient String resizedImagePath;

    @SerializedName("foldingRestaurants")
    private List<RestaurantInfo> foldingRestaurants;

    @SerializedName("distance")
    private int distance;
    @SerializedName("imagePath")
    private String imagePath;

    @SerializedName("supportTags")
    private List<TagModel2> supportTags;
    @SerializedName("recommendReasons")
    private List<ReasonTag> recommendReasons;
    @SerializedName("floatMinimumOrderAmount")
    private double floatMinimumOrderAmount;
    @SerializedName("id")
    private String id;
    @SerializedName("averageCost")
    private String averageCost;
    @SerializedName("targetTagPath")
    private String targetTagPath;
    @SerializedName("supports")
    private List<ActivityBadge> supports;
    @SerializedName("scheme")
    private String scheme;
    @SerializedName("adInfo")
    private AdInfo adInfo;
    @SerializedName("nextBusinessTime")
    private String nextBusinessTime;
    private List<FoodItem> foods;
    @SerializedName("orderLeadTime")
    private int orderLeadTime;
    @SerializedName("saveDeliveryFee")
    private String saveDeliveryFee;
    @SerializedName("shopDeliveryTags")
    private List<Badge> shopDeliveryTags;
    @SerializedName("deliveryMode")
    private Badge deliveryMode;
    @SerializedName("bidding")
    private String bidding;
    @SerializedName("theme")
    private TabStyleConfig theme;

    private Map<String, Object> extras;

    /**
     * Public-field holder for ad exposure data, turned into an ExposureTracker.ItemKey by
     * toExposureInfo.
     */
    public static class AdExposure {
        private static transient IpChange $ipChange;
        public String etype;
        public String expo;
        public String ext;
        public boolean isAd;
        public String pid;
        public String title;

        static {
            ReportUtil.addClassCallTime(733477523);
        }

        public AdExposure() {
        }

        /**
         * Returns null for a null input; otherwise copies pid, expo, etype and ext unchanged and
         * turns the boolean isAd into a string, so isAd true gives "1" and false gives "0".
         */
        public static ExposureTracker.ItemKey toExposureInfo(AdExposure adExposure) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "5395")) {
                return (ExposureTracker.ItemKey) ipChange.ipc$dispatch("5395", new Object[]{adExposure});
            } else if (adExposure == null) {
                return null;
            } else {
                String str = adExposure.pid;
                String str2 = adExposure.isAd ? "1" : "0";
                String str3 = adExposure.expo;
                String str4 = adExposure.etype;
                String str5 = adExposure.ext;
                return new ExposureTracker.ItemKey(str, str2, str3, str4, str5);
            }
        }

        public String getTitle() {
            IpChange ipChange = $ipChange;
            // Never returns null: a missing title comes back from StringUtils2.nullToEmpty
            // instead.
            return AndroidInstantRuntime.support(ipChange, "5410") ? (String) ipChange.ipc$dispatch("5410", new Object[]{this}) : StringUtils2.nullToEmpty(this.title);
        }
    }

    /**
     * JSON-bound ad fields; unlike AdExposure, isAd is kept here as the raw string from the JSON,
     * not as a boolean.
     */
    public static class AdInfo {
        private static transient IpChange $ipChange;

        @SerializedName("pid")
        String pid;
        @SerializedName("isAd")
        String isAd;
        @SerializedName("etype")
        String etype;
        @SerializedName("ext")
        String ext;
        @SerializedName("expo")
        String expo;

        static {
            ReportUtil.addClassCallTime(-1184908288);
        }

        public AdInfo() {
        }

        public String getExpo() {
            IpChange ipChange = $ipChange;
            // Passes expo through StringUtils2.nullToEmpty, so callers get a string even when the
            // JSON had no expo.
            return AndroidInstantRuntime.support(ipChange, "5438") ? (String) ipChange.ipc$dispatch("5438", new Object[]{this}) : StringUtils2.nullToEmpty(this.expo);
        }
    }

    public void setFoods(List<FoodItem> foods) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5358")) {
            ipChange.ipc$dispatch("5358", new Object[]{this, foods});
            return;
        }
        // Stores the caller's list reference as is; later changes to that list show through
        // getFoods.
        this.foods = foods;
    }

    public List<FoodItem> getFoods() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "5228") ? (List) ipChange.ipc$dispatch("5228", new Object[]{this}) : this.foods;
    }

    public Restaurant() {
    }

    public String getResizedImagePath() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4954")) {
            return (String) ipChange.ipc$dispatch("4954", new Object[]{this});
        }
        if (this.resizedImagePath == null) {
            // Built once from imagePath with the width or height read from
            // R.dimen.sp_shop_icon_size; later calls return this string without reading imagePath
            // or the resource again.
            this.resizedImagePath = ImageUrlBuilder.create(this.imagePath).setSize(ResourceUtil.getDimension(R.dimen.sp_shop_icon_size)).toString();
        }
        return this.resizedImagePath;
    }

    /**
     * Calls getIconSpan on every support tag and discards each return value, so it matters only
     * for whatever that call does to the tag.
     */
    public void refreshSupportTags() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4962")) {
            ipChange.ipc$dispatch("4962", new Object[]{this});
            return;
        }
        // When supportTags is null, getSupportTags hands back a new empty list, so size is 0 and
        // the loop does not run.
        int size = getSupportTags().size();
        for (int i = 0; i < size; i++) {
            // Calls getSupportTags again on each pass; with a non-null field every call returns
            // the same list, so the indexes stay in range.
            getSupportTags().get(i).getIconSpan();
        }
    }

    public String getBidding() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "5015") ? (String) ipChange.ipc$dispatch("5015", new Object[]{this}) : this.bidding;
    }

    public TabStyleConfig getTheme() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "5315") ? (TabStyleConfig) ipChange.ipc$dispatch("5315", new Object[]{this}) : this.theme;
    }

    @NonNull
    public AdInfo getAdInfo() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4969")) {
            return (AdInfo) ipChange.ipc$dispatch("4969", new Object[]{this});
        }
        // A missing adInfo yields a new empty AdInfo on each call. It is not stored, so values put
        // on it are lost, and two calls return different objects.
        if (this.adInfo == null) {
            // Its fields are all null, so getExpo on it gives an empty string.
            return new AdInfo();
        }
        return this.adInfo;
    }

    public boolean isStockEmpty() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "5258") ? ((Boolean) ipChange.ipc$dispatch("5258", new Object[]{this})).booleanValue() : this.isStockEmpty;
    }

    public DeliveryFee getPiecewiseAgentFee() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "5035") ? (DeliveryFee) ipChange.ipc$dispatch("5035", new Object[]{this}) : this.piecewiseAgentFee;
    }

    public List<ActivityBadge> getSupports() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "5296") ? (List) ipChange.ipc$dispatch("5296", new Object[]{this}) : this.supports;
    }

    public String getTargetTagPath() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "5135") ? (String) ipChange.ipc$dispatch("5135", new Object[]{this}) : this.targetTagPath;
    }

    public String getFoldingRestaurantBrand() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "5063") ? (String) ipChange.ipc$dispatch("5063", new Object[]{this}) : this.foldingRestaurantBrand;
    }

    public List<ReasonTag> getRecommendReasons() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "5181") ? (List) ipChange.ipc$dispatch("5181", new Object[]{this}) : this.recommendReasons;
    }

    public List<RestaurantInfo> getFoldingRestaurants() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "5072") ? (List) ipChange.ipc$dispatch("5072", new Object[]{this}) : this.foldingRestaurants;
    }

    public String getAverageCost() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "4998") ? (String) ipChange.ipc$dispatch("4998", new Object[]{this}) : this.averageCost;
    }

    public Badge getDeliveryMode() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "5023") ? (Badge) ipChange.ipc$dispatch("5023", new Object[]{this}) : this.deliveryMode;
    }

    public List<Badge> getShopDeliveryTags() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "5224") ? (List) ipChange.ipc$dispatch("5224", new Object[]{this}) : this.shopDeliveryTags;
    }

    public int getDistance() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "5040") ? ((Integer) ipChange.ipc$dispatch("5040", new Object[]{this})).intValue() : this.distance;
    }

    public double getFloatMinimumOrderAmount() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "5048") ? ((Double) ipChange.ipc$dispatch("5048", new Object[]{this})).doubleValue() : this.floatMinimumOrderAmount;
    }

    public String getId() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "5090") ? (String) ipChange.ipc$dispatch("5090", new Object[]{this}) : this.id;
    }

    public String getImagePath() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "5097") ? (String) ipChange.ipc$dispatch("5097", new Object[]{this}) : this.imagePath;
    }

    public String getName() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "5162") ? (String) ipChange.ipc$dispatch("5162", new Object[]{this}) : this.name;
    }

    public String getNextBusinessTime() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "5339") ? (String) ipChange.ipc$dispatch("5339", new Object[]{this}) : this.nextBusinessTime;
    }

    public int getOrderLeadTime() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "5018") ? ((Integer) ipChange.ipc$dispatch("5018", new Object[]{this})).intValue() : this.orderLeadTime;
    }

    public double getRating() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "5186") ? ((Double) ipChange.ipc$dispatch("5186", new Object[]{this})).doubleValue() : this.rating;
    }

    public String getRecentOrderNumDisplay() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "5148") ? (String) ipChange.ipc$dispatch("5148", new Object[]{this}) : this.recentOrderNumDisplay;
    }

    public ShopLabel getRecommend() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "5192") ? (ShopLabel) ipChange.ipc$dispatch("5192", new Object[]{this}) : this.recommend;
    }

    /**
     * Returns the stored map itself, or null if setExtras was never called and the JSON held no
     * extras.
     */
    public Map<String, Object> getExtras() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "5328") ? (Map) ipChange.ipc$dispatch("5328", new Object[]{this}) : this.extras;
    }

    public void setExtras(Map<String, Object> map) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5371")) {
            ipChange.ipc$dispatch("5371", new Object[]{this, map});
            return;
        }
        // Replaces the whole map; callers merging values must read, change and set it back
        // themselves.
        this.extras = map;
    }

    public String getScheme() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "5210") ? (String) ipChange.ipc$dispatch("5210", new Object[]{this}) : this.scheme;
    }

    public BusinessStatus getStatus() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "5249") ? (BusinessStatus) ipChange.ipc$dispatch("5249", new Object[]{this}) : this.status;
    }

    public List<TagModel2> getSupportTags() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5268")) {
            return (List) ipChange.ipc$dispatch("5268", new Object[]{this});
        }
        // As with getAdInfo, the empty fallback is a fresh ArrayList that is not kept, so items
        // added to it never reach this object.
        if (this.supportTags == null) {
            return new ArrayList<>();
        }
        return this.supportTags;
    }

    public String getSaveDeliveryFee() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "5202") ? (String) ipChange.ipc$dispatch("5202", new Object[]{this}) : this.saveDeliveryFee;
    }
}
