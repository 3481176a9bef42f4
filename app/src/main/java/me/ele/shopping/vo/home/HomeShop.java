/*
 * Adapts either of two shop models, Shop or Shop2, into one flat view object for home-page shop
 * cells. The static factories pick a private constructor. Each constructor copies plain fields
 * first, then builds the composite parts (title, badge, delivery, activity and reason info) from
 * fields it has already copied, so those assignments must stay ahead of the builders. Getters
 * mostly fill in fallbacks for missing data, and some derive display text, a rating colour and the
 * tags that fit the screen width. Equality and hashing use the shop id alone.
 */
package me.ele.shopping.vo.home;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import me.ele.R;
import me.ele.base.utils.BigDecimalUtil;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.ResourceHelper;
import me.ele.base.utils.ScreenUtil2;
import me.ele.base.utils.StringUtils2;
import me.ele.service.shopping.model.DeliveryFee;
import me.ele.shopping.biz.model.ActivityBadge;
import me.ele.shopping.biz.model.Goods;
import me.ele.shopping.biz.model.ProductTag;
import me.ele.shopping.biz.model.ReasonBadge;
import me.ele.shopping.biz.model.RestaurantInfo;
import me.ele.shopping.biz.model.Shop;
import me.ele.shopping.biz.model.Shop2;
import me.ele.shopping.biz.model.ShopStatus;
import me.ele.shopping.biz.model.ShopStyle;
import me.ele.shopping.biz.model.ShopTabConfig;
import me.ele.shopping.biz.model.ShopTag2;

/**
 * Items关联的Shop
 */
public class HomeShop {
    private String scheme;
    private String shopId;
    private double rating;
    private int deliverSpent;
    private ReasonBadge recommend;
    private Map<String, Object> extraInfo;
    private int distance;
    /**
     * No constructor fills this in, so it stays null until setLabel is called.
     */
    private String label;


    private ShopTabConfig theme;
    private String bidding;
    private List<RestaurantInfo> foldingShops;
    private String foldingRestaurantBrand;
    private List<ShopTag2> supportTags;
    private String name;
    private String imageUrl;
    private List<ActivityBadge> supports;
    private ProductTag deliveryMode;
    private List<ProductTag> deliveryModes;
    private boolean stockEmpty;
    private String averageCost;
    private List<Goods> activities;
    private DeliveryFee deliveryPriceSet;
    private double latitude;
    private double longitude;
    private int walkTime;
    /**
     * Transient fields are skipped by default Java serialization. This one starts true, and only
     * the Shop2 constructor overwrites it, so Shop-based instances always report being in the
     * delivery area.
     */
    private transient boolean inDeliveryArea = true;
    private String saveDeliveryFee;
    private double minDeliverAmount;
    private Shop2 sourceShop;
    // 是否选中自提
    private transient boolean selfPickUpSelected;
    // 商家自提标记
    private transient boolean selfPickUp;
    private ShopStatus status;
    private String upcomingServingTime;
    private String recentFoodPopularityStr;
    private AdInfo titleInfo;
    private StatusLabel badgeInfo;
    private HomeItemList activityInfo;
    private HomeOptions deliveryInfo;
    private TypedItemList priceInfo;
    private TagList reasonInfo;
    private TagSummary rankReasonInfo;
    private Shop.AdShopExt listStyle;

    /**
     * UI-only toggle that no constructor touches; it starts false and changes only through
     * setExpanded.
     */
    private transient boolean expanded;

    /**
     * Field initializers still run here, so inDeliveryArea starts true and every other field is
     * null, zero or false.
     */
    @SuppressWarnings("unused")
    private HomeShop() {
    }

    /**
     * Fields such as label, sourceShop, selfPickUp and selfPickUpSelected are left at their
     * defaults on this path. sourceShop stays null for instances built from Shop.
     */
    private HomeShop(Shop shop) {
        minDeliverAmount = shop.getFloatMinimumOrderAmount();
        rating = shop.getRating();
        activities = shop.getActivities();
        scheme = shop.getScheme();
        shopId = shop.getShopId();
        recommend = shop.getRecommend();
        distance = shop.getDistance();
        extraInfo = shop.getExtraInfo();
        deliverSpent = shop.getOrderLeadTime();
        recentFoodPopularityStr = shop.getRecentOrderNumDisplay();
        upcomingServingTime = shop.getNextBusinessTime();
        theme = shop.getTheme();
        bidding = shop.getBidding();
        foldingShops = shop.getFoldingRestaurants();
        supportTags = shop.getSupportTags();
        status = shop.getStatus();
        foldingRestaurantBrand = shop.getFoldingRestaurantBrand();
        name = shop.getShopName();
        imageUrl = shop.getImagePath();
        supports = shop.getSupports();
        deliveryMode = shop.getDeliveryMode();
        // deliveryModes is filled only on this path; the Shop2 constructor leaves it null.
        deliveryModes = shop.getShopDeliveryTags();
        stockEmpty = shop.isStockEmpty();
        averageCost = shop.getAverageCost();
        deliveryPriceSet = shop.getPiecewiseAgentFee();
        listStyle = shop.getAdShopExt();

        // Shop supplies no coordinates or walking time, so these are zeroed and callers cannot
        // tell a real zero from an absent value.
        latitude = 0;

        longitude = 0;

        walkTime = 0;

        saveDeliveryFee = shop.getSaveDeliveryFee();

        // isRecommendAd and getThemeName read recommend and theme, so both must be assigned above.
        // getThemeName goes through getTheme, so a null theme is replaced by a default ShopStyle
        // at this point.
        titleInfo = new AdInfo.AdInfoBuilder()
                .setAdJson(shop.getBidding()) // 商家广告json
                .setTitle(shop.getShopIconUrl())
                .setVisible(isRecommendAd()) // 是否展示推广
                .setIcon(shop.getTargetTagPath()) // 品牌的icon
                .setSubtitle(getThemeName())
                .build();

        // getName reads name, which is assigned above, and turns null into an empty string.
        badgeInfo = new StatusLabel.StatusLabelBuilder()
                .setText(getName())
                .setVisible(false)
                .build();
        // hasSupportItem and hasDeliveryModeText read supports and deliveryMode, so both must
        // already be copied.
        deliveryInfo = new HomeOptions.Builder()
                .setBanner(shop.getDeliveryMode())
                .setEnabled(hasSupportItem())
                .setExpanded(hasDeliveryModeText())
                .build();
        // priceInfo is built only here, so getPriceInfo returns null for instances built from
        // Shop2.
        priceInfo = new TypedItemList.TypedItemListBuilder()
                .setItems(shop.getShopDeliveryTags())
                .build();
        activityInfo = new HomeItemList(shop.getActivities());
        reasonInfo = new TagList(shop.getRecommendReasons());
        rankReasonInfo = new TagSummary(shop.getRecommendReasons());
    }

    /**
     * The only path that keeps the source object (sourceShop) and copies location, walk time and
     * the self-pickup flags.
     */
    private HomeShop(Shop2 shop2) {
        minDeliverAmount = shop2.getMinDeliverAmount();
        rating = shop2.getRating();
        scheme = shop2.getScheme();
        shopId = shop2.getId();
        recommend = shop2.getRecommend();
        distance = shop2.getDistance();
        deliverSpent = shop2.getDeliverSpent();
        recentFoodPopularityStr = shop2.getRecentFoodPopularityStr();
        upcomingServingTime = shop2.getUpcomingServingTime();
        theme = shop2.getTheme();
        bidding = shop2.getBidding();
        foldingShops = shop2.getFoldingShops();
        supportTags = shop2.getSupportTags();
        status = shop2.getStatus();
        foldingRestaurantBrand = shop2.getFoldingRestaurantBrand();
        name = shop2.getName();
        imageUrl = shop2.getImageUrl();
        supports = shop2.getSupports();
        deliveryMode = shop2.getDeliveryMode();
        stockEmpty = shop2.isStockEmpty();
        averageCost = shop2.getAverageCost();
        deliveryPriceSet = shop2.getDeliveryPriceSet();
        latitude = shop2.getLatitude();
        longitude = shop2.getLongitude();
        walkTime = shop2.getWalkTime();
        saveDeliveryFee = shop2.getSaveDeliveryFee();
        inDeliveryArea = shop2.isInDeliveryArea();
        selfPickUpSelected = shop2.isSelfPickUpSelected();
        selfPickUp = shop2.isSelfPickUp();
        // With no Shop2 counterpart, listStyle and activities are set to null, so getListStyle
        // returns null on this path.
        listStyle = null;
        activities = null;
        sourceShop = shop2;

        titleInfo = new AdInfo.AdInfoBuilder()
                .setAdJson(shop2.getBidding()) // 商家广告json
                .setTitle(shop2.decodeImageUrl())
                .setVisible(isRecommendAd()) // 是否展示推广
                .setIcon(shop2.getLabelIcon()) // 品牌的icon
                .setSubtitle(getThemeName())
                .build();

        badgeInfo = new StatusLabel.StatusLabelBuilder()
                .setText(getName())
                .setVisible(false)
                .build();
        deliveryInfo = new HomeOptions.Builder()
                .setBanner(shop2.getDeliveryMode())
                .setEnabled(hasSupportItem())
                .setExpanded(hasDeliveryModeText())
                .build();
        // Receives the activities field, which was just set to null above.
        activityInfo = new HomeItemList(activities);
        reasonInfo = new TagList(shop2.getRankRecommendReasons());
        rankReasonInfo = new TagSummary(shop2.getRankRecommendReasons());
    }

    public AdInfo getTitleInfo() {
        return titleInfo;
    }

    public StatusLabel getBadgeInfo() {
        return badgeInfo;
    }

    public HomeItemList getActivityInfo() {
        return activityInfo;
    }

    public Shop.AdShopExt getListStyle() {
        return listStyle;
    }

    public HomeOptions getDeliveryInfo() {
        return deliveryInfo;
    }

    public TypedItemList getPriceInfo() {
        return priceInfo;
    }

    public String getScheme() {
        return scheme;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getBidding() {
        return bidding;
    }

    public String getShopId() {
        return shopId;
    }

    public boolean hasBidding() {
        return StringUtils2.isNotEmpty(bidding);
    }

    public String getRecommendText() {
        // Returns the recommend badge's tracking string, or an empty string when there is no
        // badge.
        return recommend != null ? recommend.getTrack() : "";
    }

    public String getExtraInfoJson() {
        // Serializes the map with fastjson on every call, so repeated calls redo the work. Returns
        // an empty string when the source had no extra info.
        return extraInfo != null ? JSON.toJSONString(extraInfo) : "";
    }

    public boolean isBrandType() {
        // Relies on getTheme never returning null.
        return getTheme().getHeaderStyle() == ShopTabConfig.HeaderStyle.BRAND;
    }

    public String getDistanceText() {
        // Distance is an int in metres. For example, 99 gives the fixed under-100m text, 350 gives
        // "350m", and 1500 becomes 1.5f before BigDecimalUtil.round, then gets the "km" suffix.
        if (distance < 100) {
            return "100m以内";
        } else if (distance < 1000) {
            return distance + "m";
        }
        return BigDecimalUtil.round((float) distance / 1000, 1, 3) + "km";
    }

    public int getDeliverSpent() {
        return deliverSpent;
    }

    public String getRatingText() {
        // An exact zero rating is the "no rating" case, not a score, and getRatingColor treats it
        // the same way.
        if (rating == 0) {
            return "无评分";
        }
        return String.valueOf(BigDecimalUtil.round(getRating(), 1));
    }

    private double getRating() {
        return rating;
    }

    public int getRatingColor() {
        // Bands are checked top-down: 4.0 and up, then 3.0 up to 4.0, then exactly 0, then
        // everything else. For example, 3.5 gets the second colour and 2.5 falls through to the
        // last.
        if (rating >= 4.0) {
            return 0xFFFF6300;
        } else if (rating >= 3.0) {
            return 0xFFFF9900;
        } else if (rating == 0) {
            return 0xFFB2B2B2;
        } else {
            return 0xFF899FBC;
        }
    }

    public String getRecentFoodPopularityStr() {
        return StringUtils2.nullToEmpty(recentFoodPopularityStr);
    }

    public ShopTabConfig getTheme() {
        // Creates the default lazily and stores it, so later calls return the same object and
        // theme never reads as null afterwards.
        if (this.theme == null) {
            this.theme = new ShopStyle();
        }
        return this.theme;
    }

    public List<RestaurantInfo> getFoldingShops() {
        return foldingShops;
    }

    public String getFoldingRestaurantBrand() {
        // Null becomes an empty string so callers can show the brand text directly.
        return foldingRestaurantBrand == null ? "" : foldingRestaurantBrand;
    }

    public TagSummary getRankReasonInfo() {
        return rankReasonInfo;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public List<ShopTag2> getDisplayTags() {
        // Returns a new list on every path, so callers may change it without touching supportTags.
        if (CollectionUtils2.isCollectionEmpty(getSupportTags())) {
            return new ArrayList<>();
        }
        List<ShopTag2> tags = new ArrayList<>();
        int tagPadding = ResourceHelper.getDimension(R.dimen.sp_shop_cell_tag_horizontal_spacing);
        // Width budget in pixels. One padding is taken off at the start, and each tag then costs
        // its own padding plus its text width.
        int availableWidth = getAvailableTagWidth() - tagPadding;

        List<ShopTag2> allTags = getSupportTags();
        int collectionSize = CollectionUtils2.collectionSize(allTags);
        // Keeps tags in source order and stops at the first one that overflows, without trying
        // smaller tags after it. For example, with a budget of 300 and padding 10: start at 290, a
        // tag of width 100 leaves 180, one of 120 leaves 50, and one of 80 would reach -40, so two
        // tags are kept.
        for (int i = 0; i < collectionSize; i++) {
            ShopTag2 tag = allTags.get(i);
            availableWidth = availableWidth - tagPadding - tag.getTextWidth();
            if (availableWidth < 0) {
                break;
            }
            tags.add(tag);
        }

        // 按自定义规则重新排序
        Collections.sort(tags, new Comparator<ShopTag2>() {
            @Override
            public int compare(ShopTag2 lhs, ShopTag2 rhs) {
                //noinspection SubtractionInCompareTo
                return lhs.getType() - rhs.getType();
            }
        });

        return tags;
    }

    private int getAvailableTagWidth() {
        // Screen width minus left and right info margins and the triangle size, all read from
        // dimension resources at call time.
        return ScreenUtil2.getScreenWidth()
                - ResourceHelper.getDimension(R.dimen.sp_shop_info_margin_left)
                - ResourceHelper.getDimension(R.dimen.sp_shop_info_margin_right)
                - ResourceHelper.getDimension(R.dimen.sp_home_page_tag_triangle_size);
    }

    public List<ShopTag2> getSupportTags() {
        // A null field gives a fresh empty list, so adding to it has no lasting effect. Otherwise
        // the stored list itself is returned.
        return supportTags == null ? new ArrayList<>() : supportTags;
    }

    public List<ShopTag2> getSortedSupportTags() {
        // Copies first so that sorting never reorders the stored supportTags.
        List<ShopTag2> sortedTags = new ArrayList<>(getSupportTags());
        // 按自定义规则重新排序
        Collections.sort(sortedTags, new Comparator<ShopTag2>() {
            @Override
            public int compare(ShopTag2 lhs, ShopTag2 rhs) {
                //noinspection SubtractionInCompareTo
                return lhs.getType() - rhs.getType();
            }
        });
        return sortedTags;
    }

    public boolean hasHiddenTags() {
        // Recomputes getDisplayTags on every call. Returns true when the width cut dropped at
        // least one tag.
        return CollectionUtils2.collectionSize(getSupportTags()) != CollectionUtils2.collectionSize(getDisplayTags());
    }

    public boolean hasManyActivities() {
        // Counts the raw activities field, which the Shop2 constructor sets to null.
        return CollectionUtils2.collectionSize(activities) >= 3;
    }

    public boolean isStockEmpty() {
        return stockEmpty;
    }

    public ShopStatus getStatus() {
        // A missing status is reported as REST.
        return status == null ? ShopStatus.REST : status;
    }

    public String getUpcomingServingTime() {
        return upcomingServingTime;
    }

    public double getMinDeliverAmount() {
        return minDeliverAmount;
    }

    public String getDeliveryFeeTips() {
        // Empty string when the source had no fee set.
        return deliveryPriceSet != null ? deliveryPriceSet.getDeliveryFeeTips() : "";
    }

    public DeliveryFee getDeliveryPriceSet() {
        return deliveryPriceSet;
    }

    public String getAverageCost() {
        return averageCost == null ? "" : averageCost;
    }

    private boolean hasSupportItem() {
        // Returns true only when some support badge has the id "9". TextUtils.equals tolerates
        // null ids. The result becomes the enabled flag of deliveryInfo.
        if (CollectionUtils2.isCollectionEmpty(supports)) {
            return false;
        }

        for (ActivityBadge item : supports) {
            if (TextUtils.equals(item.getId(), "9")) {
                return true;
            }
        }
        return false;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public TagList getReasonInfo() {
        return reasonInfo;
    }

    private boolean hasDeliveryModeText() {
        // A delivery mode whose text is null or empty counts as absent.
        return deliveryMode != null && StringUtils2.isNotEmpty(deliveryMode.getText());
    }

    public String getName() {
        return StringUtils2.nullToEmpty(name);
    }

    private boolean isRecommendAd() {
        // Only a recommend badge flagged as an ad makes the title's promotion part visible.
        return this.recommend != null && this.recommend.isAd();
    }

    private String getThemeName() {
        // Reads the logo subtitle from the theme, using the default theme when none was given,
        // with null turned into an empty string.
        return StringUtils2.nullToEmpty(getTheme().getLogoSubV2());
    }

    public boolean isSelfPickUpSelected() {
        return selfPickUpSelected;
    }

    public int getWalkTime() {
        return walkTime;
    }

    public boolean isInDeliveryArea() {
        return inDeliveryArea;
    }

    public boolean isSelfPickUp() {
        return selfPickUp;
    }

    public void setSelfPickUp(boolean selfPickUp) {
        this.selfPickUp = selfPickUp;
    }

    public String getSaveDeliveryFee() {
        return saveDeliveryFee;
    }

    public Shop2 getSourceShop() {
        return sourceShop;
    }

    public static HomeShop fromShopData(Shop shop) {
        return new HomeShop(shop);
    }

    public static List<HomeShop> fromShopDataList(List<Shop> shops) {
        // Builds one HomeShop per input, in input order. When the input has no items, a new empty
        // list is returned instead.
        if (CollectionUtils2.isCollectionNotEmpty(shops)) {
            List<HomeShop> homeShops = new ArrayList<>();
            for (Shop item : shops) {
                homeShops.add(fromShopData(item));
            }
            return homeShops;
        }
        return new ArrayList<>();
    }

    public static List<HomeShop> fromRankShopDataList(List<Shop2> shops) {
        // Same pattern as fromShopDataList, but uses the Shop2 constructor, which also keeps
        // sourceShop.
        if (CollectionUtils2.isCollectionNotEmpty(shops)) {
            List<HomeShop> homeShops = new ArrayList<>();
            for (Shop2 item : shops) {
                homeShops.add(fromRankShopData(item));
            }
            return homeShops;
        }
        return new ArrayList<>();
    }

    public static HomeShop fromRankShopData(Shop2 shop) {
        return new HomeShop(shop);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (!(obj instanceof HomeShop)) {
            return false;
        }

        HomeShop another = (HomeShop) obj;
        // Identity is the shop id alone. Two separate instances with a null id are never equal,
        // though one instance always equals itself.
        return shopId != null && shopId.equals(another.getShopId());
    }

    @Override
    public int hashCode() {
        // Uses 0 for a null id, which matches equals because null-id instances are equal only to
        // themselves.
        return shopId != null ? shopId.hashCode() : 0;
    }
}
