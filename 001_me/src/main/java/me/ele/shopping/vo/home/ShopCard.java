/*
 * Turns one restaurant record, of either the Restaurant or the Restaurant2 model, into a flat card
 * object whose getters hand display-ready values to the home shop list: distance text, rating text
 * and color, visible tags, delivery tips, and prebuilt header, footer, delivery and ranking
 * sub-objects. Both constructors are private, so the static factories are the only way in, and the
 * list factories convert each element through the single-item ones. Each constructor copies raw
 * fields first and only then builds the sub-objects, because those builders read the copied fields
 * through private helpers. Every method other than the constructors and the comparators' compare
 * methods first asks AndroidInstantRuntime whether a replacement is registered for its key; if one
 * is, it returns whatever $ipChange dispatches instead of running its own body. Cards compare and
 * hash by shop id alone.
 */
package me.ele.shopping.vo.home;


import me.ele.shopping.biz.model.PromotionInfo;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import me.ele.R;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.DecimalUtils;
import me.ele.base.utils.ResourceUtil;
import me.ele.base.utils.ScreenUtils2;
import me.ele.base.utils.StringUtils2;
import me.ele.service.shopping.model.DeliveryFee;
import me.ele.shopping.biz.model.ActivityBadge;
import me.ele.shopping.biz.model.Badge;
import me.ele.shopping.biz.model.BusinessStatus;
import me.ele.shopping.biz.model.FoodItem;
import me.ele.shopping.biz.model.MerchantLabelStyle;
import me.ele.shopping.biz.model.Restaurant;
import me.ele.shopping.biz.model.Restaurant2;
import me.ele.shopping.biz.model.RestaurantInfo;
import me.ele.shopping.biz.model.ShopLabel;
import me.ele.shopping.biz.model.TabStyleConfig;
import me.ele.shopping.biz.model.TagModel2;

public class ShopCard {
    /**
     * Shared by all instances; when AndroidInstantRuntime.support reports a handler for a method's
     * key, that call goes through this object instead of the method body.
     */
    private static transient IpChange $ipChange;
    /**
     * Neither constructor sets this, so getExtraInfo returns null until setExtraInfo is called.
     */
    private String extraInfo;
    /**
     * Transient, so default Java serialization skips it; it starts false and changes only through
     * setSelected.
     */
    private transient boolean selected;
    /**
     * Starts true, and only the Restaurant2 constructor overwrites it, so cards built from
     * Restaurant always report being inside the delivery area.
     */
    private transient boolean inDeliveryArea = true;
    private double minDeliverAmount;
    private double rating;
    /**
     * Holds the food items from Restaurant; the Restaurant2 constructor sets it to null, and that
     * null then feeds both hasManyActivities and the HomeItems built for foodInfo.
     */
    private List<FoodItem> activities;
    private String scheme;
    private String shopId;
    private ShopLabel recommendInfo;
    private Map<String, Object> extras;
    /**
     * Whole meters, turned into text by getDistanceText.
     */
    private int distance;
    private int deliverSpent;
    private String recentFoodPopularity;
    private String upcomingServingTime;
    /**
     * May arrive null from the source; getTheme replaces null with a MerchantLabelStyle the first
     * time it is read, including during construction.
     */
    private TabStyleConfig theme;
    private String bidding;
    private List<RestaurantInfo> foldingShops;
    private List<TagModel2> supportTags;
    /**
     * A null status is reported as REST by getStatus rather than returned as null.
     */
    private BusinessStatus status;
    private String foldingRestaurantBrand;
    private String shopName;
    private String imageUrl;
    private List<ActivityBadge> supports;
    private Badge deliveryMode;
    private List<Badge> deliveryModeList;
    private boolean stockEmpty;
    private String averageCost;
    private DeliveryFee deliveryPriceSet;
    /**
     * Only the Restaurant path fills this; Restaurant2 cards always hold null here.
     */
    private Restaurant.PromotionInfo promotionInfo;
    /**
     * Latitude, longitude and walkTime stay 0 for cards built from Restaurant; only Restaurant2
     * supplies real values.
     */
    private double latitude;
    private double longitude;
    private int walkTime;
    private String saveDeliveryFee;
    /**
     * The fields from here to rankReasonInfo are derived once in a constructor, and no method
     * rebuilds them, so they reflect the card's state at construction time.
     */
    private AdInfo headerInfo;
    private LabelInfo footerInfo;
    private HomeOptions deliveryInfo;
    /**
     * The Restaurant2 constructor never assigns this, so it stays null on that path.
     */
    private ItemGroup rankInfo;
    private HomeItems foodInfo;
    private TagGroup rankRecommend;
    private ImageUrls rankReasonInfo;
    /**
     * Both pickup flags are transient; only Restaurant2 cards can start with them set, and only
     * selfPickUp has a setter.
     */
    private transient boolean selfPickUpSelected;
    private transient boolean selfPickUp;
    /**
     * Only the Restaurant2 constructor keeps its source object here, so getRawShop returns null
     * for Restaurant cards.
     */
    private Restaurant2 rawShop;

    static {
        // Runs once when the class is initialized and reports the class to ReportUtil with a fixed
        // identifier.
        ReportUtil.addClassCallTime(-1294698490);
    }

    private ShopCard() {
    }

    /**
     * Copies the Restaurant fields and then builds the derived objects. The order matters:
     * hasRecommendBadge, getThemeText, getShopName, hasServiceTag and hasDeliveryModeText read
     * recommendInfo, theme, shopName, supports and deliveryMode. A builder moved above those
     * assignments would see only default values.
     */
    private ShopCard(Restaurant restaurant) {
        this.minDeliverAmount = restaurant.getFloatMinimumOrderAmount();
        this.rating = restaurant.getRating();
        this.activities = restaurant.getFoods();
        this.scheme = restaurant.getScheme();
        this.shopId = restaurant.getId();
        this.recommendInfo = restaurant.getRecommend();
        this.extras = restaurant.getExtras();
        this.distance = restaurant.getDistance();
        this.deliverSpent = restaurant.getOrderLeadTime();
        this.recentFoodPopularity = restaurant.getRecentOrderNumDisplay();
        this.upcomingServingTime = restaurant.getNextBusinessTime();
        this.theme = restaurant.getTheme();
        this.bidding = restaurant.getBidding();
        this.foldingShops = restaurant.getFoldingRestaurants();
        this.supportTags = restaurant.getSupportTags();
        this.status = restaurant.getStatus();
        this.foldingRestaurantBrand = restaurant.getFoldingRestaurantBrand();
        this.shopName = restaurant.getName();
        this.imageUrl = restaurant.getImagePath();
        this.supports = restaurant.getSupports();
        this.deliveryMode = restaurant.getDeliveryMode();
        this.deliveryModeList = restaurant.getShopDeliveryTags();
        this.stockEmpty = restaurant.isStockEmpty();
        this.averageCost = restaurant.getAverageCost();
        this.deliveryPriceSet = restaurant.getPiecewiseAgentFee();
        this.promotionInfo = restaurant.getPromotionInfo();
        this.latitude = 0.0;
        this.longitude = 0.0;
        this.walkTime = 0;
        this.saveDeliveryFee = restaurant.getSaveDeliveryFee();
        // The header takes the bidding string as its encoded ad JSON, the resized image path as
        // its name, the recommendation's ad flag as sticky, the target tag path as its icon, and
        // the theme's sub-logo text as its link. getThemeText goes through getTheme, so a null
        // theme is replaced with a MerchantLabelStyle at this point.
        this.headerInfo = new AdInfo.AdInfoBuilder().setEncodedAdJson(restaurant.getBidding()).setName(restaurant.getResizedImagePath()).setSticky(hasRecommendBadge()).setIcon(restaurant.getTargetTagPath()).setLink(getThemeText()).build();
        // The footer text is the null-safe shop name, and the label always starts hidden.
        this.footerInfo = new LabelInfo.LabelInfoBuilder().setText(getShopName()).setVisible(false).build();
        // Delivery options are enabled when any support badge has the id "9", and selected when
        // the delivery mode carries non-empty text.
        this.deliveryInfo = new HomeOptions.Builder().setOption(restaurant.getDeliveryMode()).setEnabled(hasServiceTag()).setSelected(hasDeliveryModeText()).build();
        this.rankInfo = new ItemGroup.ItemGroupBuilder().setItems(restaurant.getShopDeliveryTags()).build();
        this.foodInfo = new HomeItems(restaurant.getFoods());
        // Both ranking objects wrap the same recommend-reason list.
        this.rankRecommend = new TagGroup(restaurant.getRecommendReasons());
        this.rankReasonInfo = new ImageUrls(restaurant.getRecommendReasons());
    }

    /**
     * Copies the Restaurant2 fields and keeps the source in rawShop. Compared with the Restaurant
     * path, it also reads inDeliveryArea, the coordinates, the walk time and the pickup flags. It
     * leaves extras, deliveryModeList and rankInfo unassigned, and sets promotionInfo and
     * activities to null.
     */
    private ShopCard(Restaurant2 restaurant2) {
        this.minDeliverAmount = restaurant2.getMinDeliverAmount();
        this.rating = restaurant2.getRating();
        this.scheme = restaurant2.getScheme();
        this.shopId = restaurant2.getId();
        this.recommendInfo = restaurant2.getRecommend();
        this.distance = restaurant2.getDistance();
        this.deliverSpent = restaurant2.getDeliverSpent();
        this.recentFoodPopularity = restaurant2.getRecentFoodPopularityStr();
        this.upcomingServingTime = restaurant2.getUpcomingServingTime();
        this.theme = restaurant2.getTheme();
        this.bidding = restaurant2.getBidding();
        this.foldingShops = restaurant2.getFoldingShops();
        this.supportTags = restaurant2.getSupportTags();
        this.status = restaurant2.getStatus();
        this.foldingRestaurantBrand = restaurant2.getFoldingRestaurantBrand();
        this.shopName = restaurant2.getName();
        this.imageUrl = restaurant2.getImageUrl();
        this.supports = restaurant2.getSupports();
        this.deliveryMode = restaurant2.getDeliveryMode();
        this.stockEmpty = restaurant2.isStockEmpty();
        this.averageCost = restaurant2.getAverageCost();
        this.deliveryPriceSet = restaurant2.getDeliveryPriceSet();
        this.latitude = restaurant2.getLatitude();
        this.longitude = restaurant2.getLongitude();
        this.walkTime = restaurant2.getWalkTime();
        this.saveDeliveryFee = restaurant2.getSaveDeliveryFee();
        this.inDeliveryArea = restaurant2.isInDeliveryArea();
        this.selfPickUpSelected = restaurant2.isSelfPickUpSelected();
        this.selfPickUp = restaurant2.isSelfPickUp();
        this.promotionInfo = null;
        this.activities = null;
        this.rawShop = restaurant2;
        // Uses the same header recipe as the Restaurant path, with the decoded image URL and the
        // label icon; it must stay after the bidding, recommendInfo and theme assignments.
        this.headerInfo = new AdInfo.AdInfoBuilder().setEncodedAdJson(restaurant2.getBidding()).setName(restaurant2.decodeImageUrl()).setSticky(hasRecommendBadge()).setIcon(restaurant2.getLabelIcon()).setLink(getThemeText()).build();
        this.footerInfo = new LabelInfo.LabelInfoBuilder().setText(getShopName()).setVisible(false).build();
        this.deliveryInfo = new HomeOptions.Builder().setOption(restaurant2.getDeliveryMode()).setEnabled(hasServiceTag()).setSelected(hasDeliveryModeText()).build();
        // activities was set to null a few lines above, so the HomeItems receives null here.
        this.foodInfo = new HomeItems(this.activities);
        // Both ranking objects wrap the same rank-recommend list from Restaurant2.
        this.rankRecommend = new TagGroup(restaurant2.getRankRecommendReasons());
        this.rankReasonInfo = new ImageUrls(restaurant2.getRankRecommendReasons());
    }

    public AdInfo getHeaderInfo() {
        IpChange ipChange = $ipChange;
        // This pattern repeats in each method: when a handler is registered for the key, its
        // result is cast and returned, and the body below never runs.
        if (AndroidInstantRuntime.support(ipChange, "8412")) {
            return (AdInfo) ipChange.ipc$dispatch("8412", new Object[]{this});
        }
        return this.headerInfo;
    }

    public LabelInfo getFooterInfo() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8415")) {
            return (LabelInfo) ipChange.ipc$dispatch("8415", new Object[]{this});
        }
        return this.footerInfo;
    }

    public HomeItems getFoodInfo() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8300")) {
            return (HomeItems) ipChange.ipc$dispatch("8300", new Object[]{this});
        }
        return this.foodInfo;
    }

    public Restaurant.PromotionInfo getPromotionInfo() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8246")) {
            return (Restaurant.PromotionInfo) ipChange.ipc$dispatch("8246", new Object[]{this});
        }
        return this.promotionInfo;
    }

    public HomeOptions getDeliveryInfo() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8308")) {
            return (HomeOptions) ipChange.ipc$dispatch("8308", new Object[]{this});
        }
        return this.deliveryInfo;
    }

    public ItemGroup getRankInfo() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8408")) {
            return (ItemGroup) ipChange.ipc$dispatch("8408", new Object[]{this});
        }
        return this.rankInfo;
    }

    public String getScheme() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8398")) {
            return (String) ipChange.ipc$dispatch("8398", new Object[]{this});
        }
        return this.scheme;
    }

    public String getExtraInfo() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8418")) {
            return (String) ipChange.ipc$dispatch("8418", new Object[]{this});
        }
        return this.extraInfo;
    }

    public void setExtraInfo(String str) {
        IpChange ipChange = $ipChange;
        // As with the other setters here, the dispatch branch replaces the assignment, so the
        // field is left unchanged by this method whenever a handler is registered.
        if (AndroidInstantRuntime.support(ipChange, "8487")) {
            ipChange.ipc$dispatch("8487", new Object[]{this, str});
        } else {
            this.extraInfo = str;
        }
    }

    public String getBidding() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8260")) {
            return (String) ipChange.ipc$dispatch("8260", new Object[]{this});
        }
        return this.bidding;
    }

    public String getShopId() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8314")) {
            return (String) ipChange.ipc$dispatch("8314", new Object[]{this});
        }
        return this.shopId;
    }

    /**
     * True when bidding is neither null nor empty, as judged by StringUtils2.isNotEmpty.
     */
    public boolean hasBidding() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8449")) {
            return ((Boolean) ipChange.ipc$dispatch("8449", new Object[]{this})).booleanValue();
        }
        return StringUtils2.isNotEmpty(this.bidding);
    }

    public String getRecommendText() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8392")) {
            return (String) ipChange.ipc$dispatch("8392", new Object[]{this});
        } else if (this.recommendInfo != null) {
            return this.recommendInfo.getTrack();
        } else {
            return "";
        }
    }

    public String getExtrasJson() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8439")) {
            return (String) ipChange.ipc$dispatch("8439", new Object[]{this});
        } else if (this.extras != null) {
            return JSON.toJSONString(this.extras);
        } else {
            return "";
        }
    }

    public boolean isBrandType() {
        IpChange ipChange = $ipChange;
        boolean z = false;
        if (AndroidInstantRuntime.support(ipChange, "8457")) {
            return ((Boolean) ipChange.ipc$dispatch("8457", new Object[]{this})).booleanValue();
        }
        // getTheme installs a default style when the theme is missing, so this lookup never sees a
        // null theme; the result is true only for the BRAND header style.
        if (getTheme().getHeaderStyle() == TabStyleConfig.HeaderStyle.BRAND) {
            z = true;
        }
        return z;
    }

    public String getDistanceText() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8306")) {
            return (String) ipChange.ipc$dispatch("8306", new Object[]{this});
        }
        int i = this.distance;
        // Under 100 m, including 0 or a negative distance, a fixed label is returned. From 100 to
        // 999 the value is printed in whole meters, so 850 gives "850m". From 1000 on, the meters
        // are divided by 1000 as a float and passed to DecimalUtils.round with 1 and 3 before "km"
        // is appended, so 2345 goes in as 2.345.
        if (i < 100) {
            return "100m以内";
        }
        if (i < 1000) {
            return this.distance + "m";
        }
        return DecimalUtils.round(((float) this.distance) / 1000.0f, 1, 3) + "km";
    }

    public int getDeliverSpent() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8263")) {
            return ((Integer) ipChange.ipc$dispatch("8263", new Object[]{this})).intValue();
        }
        return this.deliverSpent;
    }

    public String getRatingText() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8382")) {
            return (String) ipChange.ipc$dispatch("8382", new Object[]{this});
        } else if (this.rating == 0.0d) {
            return "无评分";
        } else {
            return String.valueOf(DecimalUtils.round(getRatingValue(), 1));
        }
    }

    private double getRatingValue() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8368")) {
            return ((Double) ipChange.ipc$dispatch("8368", new Object[]{this})).doubleValue();
        }
        return this.rating;
    }

    public int getRatingColor() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8377")) {
            return ((Integer) ipChange.ipc$dispatch("8377", new Object[]{this})).intValue();
        } else if (this.rating >= 4.0d) {
            return -40192;
        } else {
            if (this.rating >= 3.0d) {
                return -26368;
            }
            // The 0.0 test sits after the 3.0 test, so it only separates unrated cards from
            // ratings below 3.0.
            return this.rating == 0.0d ? -5066062 : -7757892;
        }
    }

    public String getRecentFoodPopularityText() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8386")) {
            return (String) ipChange.ipc$dispatch("8386", new Object[]{this});
        }
        // Never null: a missing popularity string becomes an empty string.
        return StringUtils2.nullToEmpty(this.recentFoodPopularity);
    }

    public TabStyleConfig getTheme() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8433")) {
            return (TabStyleConfig) ipChange.ipc$dispatch("8433", new Object[]{this});
        }
        // Lazily installs a MerchantLabelStyle when the source had no theme; the card keeps it, so
        // later calls return the same object.
        if (this.theme == null) {
            this.theme = new MerchantLabelStyle();
        }
        return this.theme;
    }

    public List<RestaurantInfo> getFoldingShops() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8296")) {
            return (List) ipChange.ipc$dispatch("8296", new Object[]{this});
        }
        return this.foldingShops;
    }

    public String getFoldingRestaurantBrand() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8290")) {
            return (String) ipChange.ipc$dispatch("8290", new Object[]{this});
        }
        // Never null; a missing brand becomes an empty string.
        return this.foldingRestaurantBrand == null ? "" : this.foldingRestaurantBrand;
    }

    public ImageUrls getRankReasonInfo() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8405")) {
            return (ImageUrls) ipChange.ipc$dispatch("8405", new Object[]{this});
        }
        return this.rankReasonInfo;
    }

    public void setSelected(boolean z) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8480")) {
            ipChange.ipc$dispatch("8480", new Object[]{this, Boolean.valueOf(z)});
        } else {
            this.selected = z;
        }
    }

    public boolean isSelected() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8460")) {
            return ((Boolean) ipChange.ipc$dispatch("8460", new Object[]{this})).booleanValue();
        }
        return this.selected;
    }

    /**
     * Picks the leading support tags that fit on one row, then orders them by type. The spacing
     * and row width come from resources and the screen, so the result depends on the device, and
     * the whole computation reruns on every call.
     */
    public List<TagModel2> getVisibleTags() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8281")) {
            return (List) ipChange.ipc$dispatch("8281", new Object[]{this});
        } else if (CollectionUtils2.isEmpty(getSupportTags())) {
            return new ArrayList();
        } else {
            List arrayList = new ArrayList();
            // The spacing is charged once up front and once more before each tag, so keeping n
            // tags costs n+1 spacings plus their widths.
            int dimension = ResourceUtil.getDimension(R.dimen.sp_shop_cell_tag_horizontal_spacing);
            int availableTagWidth = getAvailableTagWidth() - dimension;
            List supportTags = getSupportTags();
            int size = CollectionUtils2.size(supportTags);
            int i = 0;
            // keep tags in order while they still fit into the remaining width
            while (i < size) {
                TagModel2 tagModel2 = (TagModel2) supportTags.get(i);
                availableTagWidth = (availableTagWidth - dimension) - tagModel2.getWidth();
                // The loop stops at the first tag that does not fit, even if a narrower tag
                // follows. Example: an available width of 300 and spacing of 10 start the budget
                // at 290; widths 100, 120 and 80 leave 180, then 50, then -40, so only the first
                // two tags are kept. A remainder of exactly 0 still counts as fitting.
                if (availableTagWidth >= 0) {
                    arrayList.add(tagModel2);
                    i++;
                } else {
                    break;
                }
            }
            // Sorting happens after the fit test, so which tags appear follows the source order
            // but their display order follows type. Collections.sort is stable, so tags with equal
            // types keep their source order.
            Collections.sort(arrayList, new Comparator() {
                private static transient IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(1335268115);
                    ReportUtil.addClassCallTime(-2099169482);
                }

                @Override
                public int compare(Object obj, Object obj2) {
                    return compareTagModels((TagModel2) obj, (TagModel2) obj2);
                }

                public int compareTagModels(TagModel2 tagModel2, TagModel2 tagModel22) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "8183")) {
                        return ((Integer) ipChange.ipc$dispatch("8183", new Object[]{this, tagModel2, tagModel22})).intValue();
                    }
                    // Orders tags ascending by type, using the difference of the two types as the
                    // comparison result.
                    return tagModel2.getType() - tagModel22.getType();
                }
            });
            return arrayList;
        }
    }

    private int getAvailableTagWidth() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8430")) {
            return ((Integer) ipChange.ipc$dispatch("8430", new Object[]{this})).intValue();
        }
        // The tag row width is the screen width minus the left and right info margins and the tag
        // triangle size, each read through ResourceUtil.getDimension.
        return ((ScreenUtils2.getScreenWidth() - ResourceUtil.getDimension(R.dimen.sp_shop_info_margin_left)) - ResourceUtil.getDimension(R.dimen.sp_shop_info_margin_right)) - ResourceUtil.getDimension(R.dimen.sp_home_page_tag_triangle_size);
    }

    public List<TagModel2> getSupportTags() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8427")) {
            return (List) ipChange.ipc$dispatch("8427", new Object[]{this});
        }
        // Returns the stored list itself, so callers that modify it modify the card. When the
        // source had no tags, each call returns a new empty list, and changes to that list are not
        // kept.
        return this.supportTags == null ? new ArrayList() : this.supportTags;
    }

    public List<TagModel2> getSortedSupportTags() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8276")) {
            return (List) ipChange.ipc$dispatch("8276", new Object[]{this});
        }
        // Copies the tags before sorting so that the card's own list keeps its source order.
        List arrayList = new ArrayList(getSupportTags());
        Collections.sort(arrayList, new Comparator() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(1335268116);
                ReportUtil.addClassCallTime(-2099169482);
            }

            @Override
            public int compare(Object obj, Object obj2) {
                return compareTagModels((TagModel2) obj, (TagModel2) obj2);
            }

            public int compareTagModels(TagModel2 tagModel2, TagModel2 tagModel22) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "8508")) {
                    return ((Integer) ipChange.ipc$dispatch("8508", new Object[]{this, tagModel2, tagModel22})).intValue();
                }
                return tagModel2.getType() - tagModel22.getType();
            }
        });
        return arrayList;
    }

    public boolean hasTagsOverflow() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8221")) {
            return ((Boolean) ipChange.ipc$dispatch("8221", new Object[]{this})).booleanValue();
        }
        // True when the fit test in getVisibleTags dropped at least one tag; each call reruns that
        // width computation and sort.
        return CollectionUtils2.size(getSupportTags()) != CollectionUtils2.size(getVisibleTags());
    }

    public boolean hasManyActivities() {
        IpChange ipChange = $ipChange;
        boolean z = false;
        if (AndroidInstantRuntime.support(ipChange, "8233")) {
            return ((Boolean) ipChange.ipc$dispatch("8233", new Object[]{this})).booleanValue();
        }
        // Three or more food items count as many.
        if (CollectionUtils2.size(this.activities) >= 3) {
            z = true;
        }
        return z;
    }

    public boolean isStockEmpty() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8478")) {
            return ((Boolean) ipChange.ipc$dispatch("8478", new Object[]{this})).booleanValue();
        }
        return this.stockEmpty;
    }

    public BusinessStatus getStatus() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8423")) {
            return (BusinessStatus) ipChange.ipc$dispatch("8423", new Object[]{this});
        } else if (this.status == null) {
            return BusinessStatus.REST;
        } else {
            return this.status;
        }
    }

    public String getUpcomingServingTime() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8443")) {
            return (String) ipChange.ipc$dispatch("8443", new Object[]{this});
        }
        return this.upcomingServingTime;
    }

    public double getMinDeliverAmount() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8344")) {
            return ((Double) ipChange.ipc$dispatch("8344", new Object[]{this})).doubleValue();
        }
        return this.minDeliverAmount;
    }

    public String getDeliveryFeeTips() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8268")) {
            return (String) ipChange.ipc$dispatch("8268", new Object[]{this});
        } else if (this.deliveryPriceSet != null) {
            return this.deliveryPriceSet.getDeliveryFeeTips();
        } else {
            return "";
        }
    }

    public DeliveryFee getDeliveryPriceSet() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8272")) {
            return (DeliveryFee) ipChange.ipc$dispatch("8272", new Object[]{this});
        }
        return this.deliveryPriceSet;
    }

    public String getAverageCost() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8256")) {
            return (String) ipChange.ipc$dispatch("8256", new Object[]{this});
        }
        // Never null; a missing average cost becomes an empty string.
        return this.averageCost == null ? "" : this.averageCost;
    }

    private boolean hasServiceTag() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8468")) {
            return ((Boolean) ipChange.ipc$dispatch("8468", new Object[]{this})).booleanValue();
        } else if (CollectionUtils2.isEmpty(this.supports)) {
            return false;
        } else {
            for (ActivityBadge id : this.supports) {
                // TextUtils.equals treats two nulls as equal and a single null as unequal, so a
                // badge with a null id never matches "9".
                if (TextUtils.equals(id.getId(), "9")) {
                    return true;
                }
            }
            return false;
        }
    }

    public String getImageUrl() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8317")) {
            return (String) ipChange.ipc$dispatch("8317", new Object[]{this});
        }
        return this.imageUrl;
    }

    public double getLongitude() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8339")) {
            return ((Double) ipChange.ipc$dispatch("8339", new Object[]{this})).doubleValue();
        }
        return this.longitude;
    }

    public double getLatitude() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8335")) {
            return ((Double) ipChange.ipc$dispatch("8335", new Object[]{this})).doubleValue();
        }
        return this.latitude;
    }

    public TagGroup getRankRecommend() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8390")) {
            return (TagGroup) ipChange.ipc$dispatch("8390", new Object[]{this});
        }
        return this.rankRecommend;
    }

    private boolean hasDeliveryModeText() {
        IpChange ipChange = $ipChange;
        boolean z = false;
        if (AndroidInstantRuntime.support(ipChange, "8213")) {
            return ((Boolean) ipChange.ipc$dispatch("8213", new Object[]{this})).booleanValue();
        }
        // Requires both a delivery mode and non-empty text on it.
        if (this.deliveryMode != null && StringUtils2.isNotEmpty(this.deliveryMode.getText())) {
            z = true;
        }
        return z;
    }

    public String getShopName() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8359")) {
            return (String) ipChange.ipc$dispatch("8359", new Object[]{this});
        }
        // Never null; both constructors use this value as the footer text.
        return StringUtils2.nullToEmpty(this.shopName);
    }

    private boolean hasRecommendBadge() {
        IpChange ipChange = $ipChange;
        boolean z = false;
        if (AndroidInstantRuntime.support(ipChange, "8454")) {
            return ((Boolean) ipChange.ipc$dispatch("8454", new Object[]{this})).booleanValue();
        }
        // Sticky flag for the header: true only when a recommendation exists and its isAd reports
        // true.
        if (this.recommendInfo != null && this.recommendInfo.isAd()) {
            z = true;
        }
        return z;
    }

    private String getThemeText() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8324")) {
            return (String) ipChange.ipc$dispatch("8324", new Object[]{this});
        }
        // Goes through getTheme, so calling it may install the default theme; a null sub-logo
        // becomes an empty string.
        return StringUtils2.nullToEmpty(getTheme().getLogoSubV2());
    }

    public boolean isSelfPickUpSelected() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8475")) {
            return ((Boolean) ipChange.ipc$dispatch("8475", new Object[]{this})).booleanValue();
        }
        return this.selfPickUpSelected;
    }

    public int getWalkTime() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8446")) {
            return ((Integer) ipChange.ipc$dispatch("8446", new Object[]{this})).intValue();
        }
        return this.walkTime;
    }

    public boolean isInDeliveryArea() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8465")) {
            return ((Boolean) ipChange.ipc$dispatch("8465", new Object[]{this})).booleanValue();
        }
        return this.inDeliveryArea;
    }

    public boolean isSelfPickUp() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8472")) {
            return ((Boolean) ipChange.ipc$dispatch("8472", new Object[]{this})).booleanValue();
        }
        return this.selfPickUp;
    }

    /**
     * Changes only selfPickUp; selfPickUpSelected has no setter and keeps its constructor value.
     */
    public void setSelfPickUp(boolean z) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8484")) {
            ipChange.ipc$dispatch("8484", new Object[]{this, Boolean.valueOf(z)});
        } else {
            this.selfPickUp = z;
        }
    }

    public String getSaveDeliveryFee() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8395")) {
            return (String) ipChange.ipc$dispatch("8395", new Object[]{this});
        }
        return this.saveDeliveryFee;
    }

    public Restaurant2 getRawShop() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8401")) {
            return (Restaurant2) ipChange.ipc$dispatch("8401", new Object[]{this});
        }
        return this.rawShop;
    }

    /**
     * Wraps one Restaurant; a null argument throws a NullPointerException at the constructor's
     * first getter call.
     */
    public static ShopCard fromCardData(Restaurant restaurant) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8490")) {
            return (ShopCard) ipChange.ipc$dispatch("8490", new Object[]{restaurant});
        }
        return new ShopCard(restaurant);
    }

    public static List<ShopCard> fromCardDataList(List<Restaurant> list) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8493")) {
            return (List) ipChange.ipc$dispatch("8493", new Object[]{list});
        } else if (CollectionUtils2.isNotEmpty(list)) {
            List<ShopCard> arrayList = new ArrayList();
            for (Restaurant fromCardData : list) {
                arrayList.add(fromCardData(fromCardData));
            }
            return arrayList;
        } else {
            return new ArrayList();
        }
    }

    public static List<ShopCard> fromRawList(List<Restaurant2> list) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8497")) {
            return (List) ipChange.ipc$dispatch("8497", new Object[]{list});
        } else if (CollectionUtils2.isNotEmpty(list)) {
            List<ShopCard> arrayList = new ArrayList();
            for (Restaurant2 fromRaw : list) {
                arrayList.add(fromRaw(fromRaw));
            }
            return arrayList;
        } else {
            return new ArrayList();
        }
    }

    /**
     * Wraps one Restaurant2 and keeps the source object as rawShop.
     */
    public static ShopCard fromRaw(Restaurant2 restaurant2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8494")) {
            return (ShopCard) ipChange.ipc$dispatch("8494", new Object[]{restaurant2});
        }
        return new ShopCard(restaurant2);
    }

    @Override
    public boolean equals(Object obj) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8242")) {
            return ((Boolean) ipChange.ipc$dispatch("8242", new Object[]{this, obj})).booleanValue();
        } else if (this == obj) {
            return true;
        } else {
            if (!(obj instanceof ShopCard)) {
                return false;
            }
            ShopCard shopCard = (ShopCard) obj;
            // Identity is the shop id alone: two cards with the same id are equal even if every
            // other field differs, and a card whose id is null equals only itself.
            if (this.shopId == null || !this.shopId.equals(shopCard.getShopId())) {
                return false;
            }
            return true;
        }
    }

    @Override
    public int hashCode() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8451")) {
            return ((Integer) ipChange.ipc$dispatch("8451", new Object[]{this})).intValue();
        }
        // Matches equals by using the id's hash, or 0 for a null id, so equal cards always share a
        // hash code in hash-based collections.
        return this.shopId != null ? this.shopId.hashCode() : 0;
    }
}
