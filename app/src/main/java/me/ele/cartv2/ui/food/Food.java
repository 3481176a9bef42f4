/*
 * Holds one food item as fastjson binds it from JSON, with field names mapped by @JSONField, and
 * is Serializable so it can be passed around whole. Most members are plain accessors, but several
 * getters derive display values: stock and promotion checks, a price floor, fallback images, and
 * flattened spec or attribute data. Nested types cover the charity note, video, tip badges, coupon
 * price, watermark and label details. Two fields, theme and alreadyInCart, are transient view
 * state kept outside Java serialization, and equality depends only on the food id.
 */
package me.ele.cartv2.ui.food;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.ColorUtils2;
import me.ele.base.utils.StringUtils2;

public class Food implements Serializable {
    /**
     * 库存阈值
     */
    public static final int STOCKS_THRESHOLD = 10;
    //无效库存
    public static final int INVALID_STOCK = -1;

    @JSONField(name = "foodId")
    public String id;
    @JSONField(name = "skuId")
    public String skuId;
    @JSONField(name = "packageId")
    public String packageId;
    @JSONField(name = "tbSkuId")
    public String tbSkuId;
    @JSONField(name = "tbPackageId")
    public String tbPackageId;
    @JSONField(name = "tbItemId")
    protected String tbItemId;

    /**
     * Filled from the "restaurant_id" key, or from "storeId" when the payload uses that name
     * instead.
     */
    @JSONField(alternateNames = "storeId", name = "restaurant_id")
    public String shopId;
    @JSONField(name = "name")
    public String name;
    @JSONField(name = "price")
    public double price;
    @JSONField(name = "originalPrice")
    public double originPrice;
    @JSONField(name = "imageHash")
    public String imageUrl;
    @JSONField(name = "watermarkImage")
    public String watermarkStr;
    @JSONField(name = "stock")
    public int stock = -1;

    @JSONField(name = "minPurchase")
    private int minPurchaseQty;

    @JSONField(name = "itemId")
    protected String comboItemId;

    @JSONField(name = "selected")
    private boolean isSelected;

    @JSONField(name = "skuGroups")
    public List<FoodPackage> packageGroupList;

    @JSONField(name = "useCouponPrice")
    public CouponPrice useCouponPrice;

    @JSONField(name = "scheme")
    private String scheme;

    @JSONField(name = "restaurant_name")
    private String shopName;


    @JSONField(name = "description")
    private String description;

    //标签
    @JSONField(name = "attributes")
    private List<IconTag2> attributes;

    @JSONField(name = "activity")
    private FoodPromotionTag promotion;

    @JSONField(name = "activity_tags")
    private List<ClassCallReporter> foodActivityTags;

    @JSONField(name = "cold_box")
    private ImageInfo coldBoxDeliver;

    @JSONField(name = "rating")
    private float rating;

    @JSONField(name = "satisfy_rate")
    private int satisfyRate;

    @JSONField(name = "rating_count")
    private int ratingCount;

    @JSONField(name = "month_sales")
    private int monthSales ;

    @JSONField(name = "tips")
    private String tips;

    @JSONField(name = "limitation")
    private TextTag limitationText;

    @JSONField(name = "activities")
    private List<TipBadge> activities ;

    @JSONField(name = "partial_reduce_activity_id")
    private String categoryPromotionId;

    @JSONField(name = "charity_info")
    private CharityInfo charityInfo;

    @JSONField(name = "weight")
    private int weight;

    @JSONField(name = "category_id")
    private String categoryId;

    @JSONField(name = "promotion_stock")
    private int promotionStock = -1;

    @JSONField(name = "specs")
    private List<FoodSpec> specs;

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }

    public void setTbSkuId(String tbSkuId) {
        this.tbSkuId = tbSkuId;
    }

    public String getTbSkuId() {
        return tbSkuId;
    }

    public void setTbItemId(String tbItemId) {
        this.tbItemId = tbItemId;
    }

    public String getTbItemId() {
        return tbItemId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setOriginPrice(double originPrice) {
        this.originPrice = originPrice;
    }

    public void setStock(int stock) {
        this.stock = stock;
    }

    /**
     * Bound from the "soldOut" key and kept apart from stock, so isOffSell and isSoldOut can
     * disagree; each check must be asked for on its own.
     */
    @JSONField(name = "soldOut")
    private boolean isOffSell;

    public void setOffSell(boolean offSell) {
        isOffSell = offSell;
    }

    public void setWatermark(Watermark watermark) {
        this.watermark = watermark;
    }

    public void setWatermarkStr(String watermarkStr) {
        this.watermarkStr = watermarkStr;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setPackageGroupList(List<FoodPackage> packageGroupList) {
        this.packageGroupList = packageGroupList;
    }

    public void setScheme(String scheme) {
        this.scheme = scheme;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public void setAttributes(List<IconTag2> attributes) {
        this.attributes = attributes;
    }

    public void setFoodActivityTags(List<ClassCallReporter> foodActivityTags) {
        this.foodActivityTags = foodActivityTags;
    }

    public void setColdBoxDeliver(ImageInfo coldBoxDeliver) {
        this.coldBoxDeliver = coldBoxDeliver;
    }

    public void setLimitationText(TextTag limitationText) {
        this.limitationText = limitationText;
    }

    public void setActivities(List<TipBadge> activities) {
        this.activities = activities;
    }

    public void setCategoryPromotionId(String categoryPromotionId) {
        this.categoryPromotionId = categoryPromotionId;
    }

    public void setCharityInfo(CharityInfo charityInfo) {
        this.charityInfo = charityInfo;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public void setPromotionStock(int promotionStock) {
        this.promotionStock = promotionStock;
    }

    public void setSpecs(List<FoodSpec> specs) {
        this.specs = specs;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setFoodImages(List<String> foodImages) {
        this.foodImages = foodImages;
    }

    public void setFoodVideo(FoodVideo foodVideo) {
        this.foodVideo = foodVideo;
    }

    public void setDhCount(int dhCount) {
        this.dhCount = dhCount;
    }

    public void setDhAttributes(List<Map<String, String>> dhAttributes) {
        this.dhAttributes = dhAttributes;
    }

    public void setDhSpecs(List<Map<String, String>> dhSpecs) {
        this.dhSpecs = dhSpecs;
    }

    public void setCouponId(String couponId) {
        this.couponId = couponId;
    }

    public void setmBrandMemberTag(ShowDiscountText mBrandMemberTag) {
        this.mBrandMemberTag = mBrandMemberTag;
    }

    public void setDeliverAlone(Boolean deliverAlone) {
        this.deliverAlone = deliverAlone;
    }

    public String getComboItemId() {
        return comboItemId;
    }

    public void setComboItemId(String comboItemId) {
        this.comboItemId = comboItemId;
    }

    @JSONField(name = "coupon_id")
    private String couponId;

    /**
     * Returns the same id field as getId; both exist so callers can use either name.
     */
    public String getFoodId() {
        return id;
    }

    public String getSkuId() {
        return skuId;
    }

    public String getPackageId() {
        return packageId;
    }

    public String getTbPackageId() {
        return tbPackageId;
    }

    public String getScheme() {
        return scheme;
    }

    /**
     * Never returns null, so callers can measure or show the name without checking; the field
     * itself can still be null.
     */
    public String getName() {
        return name == null ? "" : name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getShopId() {
        return shopId;
    }

    /**
     * Counts zero and every negative value as sold out, including the -1 default for a missing
     * stock.
     */
    public boolean isSoldOut() {
        return stock <= 0;
    }

    public int getStock() {
        return stock;
    }

    /**
     * Caps promotion stock by real stock. For example, promotionStock 5 and stock 3 gives 3. When
     * no promotion is set, promotionStock stays -1 and min keeps -1 for any stock of -1 or more,
     * so callers can still spot the invalid marker.
     */
    public int getPromotionStock() {
        return Math.min(promotionStock, stock);
    }

    public ShowDiscountText getBrandMemberTag() {
        return mBrandMemberTag;
    }

    public CharityInfo getCharityInfo() {
        return charityInfo;
    }

    /**
     * Charity note shown for the item; the description gets its contract name and donation amount
     * picked out in getDesc.
     */
    public static class CharityInfo implements Serializable {
        @JSONField(name = "icon_hash")
        private String img;
        @JSONField(name = "title")
        private String title;
        @JSONField(name = "description")
        private String description;
        @JSONField(name = "contract_name")
        private String contractName;
        @JSONField(name = "donation")//捐赠了多少钱
        private String contractValue;

        public String getImg() {
            return img;
        }

        public String getTitle() {
            return title;
        }

        /**
         * Finds the first match of contractName in the description and colours it dark grey, then
         * puts a space on each side. It then does the same for contractValue, searching the edited
         * text so the earlier spaces are taken into account. For example, "byABCnow" with name
         * "ABC" gives index 2, a span over 2 to 5, a space at 2, and then a space at 2+3+1=6,
         * which yields "by ABC now".
         */
        public CharSequence getDesc() {
            SpannableStringBuilder builder = new SpannableStringBuilder(description);
            int index = builder.toString().indexOf(contractName);
            if (index >= 0) {
                builder.setSpan(new ForegroundColorSpan(0xFF333333), index, index + contractName.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                builder.insert(index, " ");
                // The +1 skips the space just added before the name, so this second space lands
                // right after its last character.
                builder.insert(index + contractName.length() + 1, " ");
            }

            // Searched after the first edit, so this index is already shifted by the spaces added
            // around the contract name.
            index = builder.toString().indexOf(contractValue);
            if (index >= 0) {
                builder.setSpan(new ForegroundColorSpan(0xFF333333), index, index + contractValue.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                builder.insert(index, " ");
                builder.insert(index + contractValue.length() + 1, " ");
            }

            return builder;
        }
    }

    //是否是促销状态
    public boolean isPromotion() {
        // Any value other than -1, zero included, counts as a promotion, so a promotion that has
        // run out of stock still reports true here.
        return promotionStock != INVALID_STOCK;
    }

    public String getColdBoxDeliverImage() {
        // Falls back to an empty string, so image loaders get no null when the item has no cold
        // box info.
        return coldBoxDeliver != null ? coldBoxDeliver.getImageHash() : "";
    }

    public boolean hasPromotion() {
        return promotion != null;
    }

    public String getId() {
        return id;
    }

    public int getMinPurchaseQty() {
        return minPurchaseQty;
    }

    public void setMinPurchaseQty(int minPurchaseQty) {
        this.minPurchaseQty = minPurchaseQty;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public List<IconTag2> getAttributes() {
        // When the list is null this returns a new empty list, so adding to the result then does
        // not change the Food.
        return attributes == null ? new ArrayList<IconTag2>() : attributes;
    }

    public FoodPromotionTag getPromotion() {
        return promotion;
    }

    public List<ClassCallReporter> getFoodActivityTags() {
        return foodActivityTags;
    }

    /**
     * Gives -1 both when there is no promotion and when its threshold is zero or negative, so
     * callers test one sentinel for both cases.
     */
    public int getPromotionThreshold() {
        return promotion != null && promotion.getPromotionThreshold() > 0 ? promotion.getPromotionThreshold() : -1;
    }

    public void setMonthSales(int monthSales) {
        this.monthSales = monthSales;
    }

    public void setRatingCount(int ratingCount) {
        this.ratingCount = ratingCount;
    }

    public void setPromotion(FoodPromotionTag promotion) {
        this.promotion = promotion;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public double getPrice() {
        return price;
    }

    public TextTag getLimitationText() {
        return limitationText;
    }

    //原始价和当前价格
    public boolean isSpecialOffer() {
        // True only when the original price is strictly above the current one; equal prices are
        // not an offer.
        return originPrice > price;
    }

    public double getOriginPrice() {
        // Never reports an original price below the selling price. For example, price 12 with
        // originalPrice 0, or missing, returns 12, which keeps any strike-through price consistent
        // with isSpecialOffer being false.
        return originPrice < price ? price : originPrice;
    }

    public int getRatingCount() {
        return ratingCount;
    }

    //月销售量
    public int getMonthSales() {
        return monthSales;
    }

    /**
     * Lets the UI hide the sales line for zero or negative counts.
     */
    public boolean shouldShowMonthSales() {
        return monthSales > 0;
    }

    /**
     * Two foods are equal when their ids match, whatever their sku, price or stock, and two foods
     * with null ids are also equal. Sets and maps keyed by Food therefore merge different skus
     * that share one food id.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Food food = (Food) o;

        return id != null ? id.equals(food.id) : food.getId() == null;
    }

    @Override
    public int hashCode() {
        // Uses only the id, matching equals, with 0 for a null id.
        return id != null ? id.hashCode() : 0;
    }

    /**
     * Video reference for the item. Its getters turn null into an empty string, so hasFoodVideo
     * only has to test for emptiness.
     */
    public static class FoodVideo implements Serializable {

        @JSONField(name = "video_id")
        String videoId;
        @JSONField(name = "video_hash")
        String videoHash;

        public String getVideoId() {
            return StringUtils2.nullToEmpty(videoId);
        }

        public String getVideoHash() {
            return StringUtils2.nullToEmpty(videoHash);
        }
    }

    /**
     * Like getAttributes, a null photo list gives a new empty list that is not stored on the item.
     */
    public List<String> getFoodImages() {
        return foodImages == null ? new ArrayList<String>() : foodImages;
    }

    @JSONField(name = "photos")
    private List<String> foodImages;
    @JSONField(name = "video")
    private FoodVideo foodVideo;
    @JSONField(name = "link")
    private String link;

    @JSONField(name = "dh_count")
    private int dhCount;

    @JSONField(name = "dh_attributes")
    private List<Map<String, String>> dhAttributes;
    @JSONField(name = "dh_specs")
    private List<Map<String, String>> dhSpecs;

    /**
     * Uses the first gallery photo when the list is not empty; otherwise it falls back to the
     * single imageHash value.
     */
    public String getFirstFoodImage() {
        return CollectionUtils2.isNotEmpty(foodImages) ? foodImages.get(0) : getImageUrl();
    }

    /**
     * A video counts only when its hash is not empty; a video object with an empty hash is treated
     * as no video.
     */
    public boolean hasFoodVideo() {
        return foodVideo != null && StringUtils2.isNotEmpty(foodVideo.getVideoHash());
    }

    // 没有配置详情动画，也没有菜色视频，才走卡片样式
    public boolean isFoodActivityShowCardStyle() {
        return !getTheme().isFieldVanished(FoodTheme.VanishField.DETAIL_FOOD_ANIMATION) && !hasFoodVideo();
    }

    public List<FoodSpec> getSpecs() {
        return specs;
    }

    public boolean isOffSell() {
        return isOffSell;
    }

    /**
     * Treats zero or negative counts as 1, so a missing "dh_count" still means one unit.
     */
    public int getDhCount() {
        return dhCount > 0 ? dhCount : 1;
    }

    /**
     * Flattens every entry of every map in dhAttributes into one FoodAttr per key/value pair. The
     * result is a HashSet, so pairs that FoodAttr counts as equal appear once, and no order is
     * kept.
     */
    public Set<FoodAttr> getDhFoodAttributes() {
        Set<FoodAttr> foodAttrs = new HashSet<>();
        // The size comes from CollectionUtils2, and the loop only indexes dhAttributes while i is
        // below that size.
        for (int i = 0, size = CollectionUtils2.size(dhAttributes); i < size; ++i) {
            Set<Map.Entry<String, String>> entrySet = dhAttributes.get(i).entrySet();
            // Empty maps add nothing; the loop goes on to the next one.
            if (CollectionUtils2.isNotEmpty(entrySet)) {
                for (Map.Entry<String, String> entry : entrySet) {
                    foodAttrs.add(new FoodAttr(entry.getKey(), entry.getValue()));
                }
            }
        }

        return foodAttrs;
    }

    /**
     * Gathers the values of every spec map, ignoring keys, in list order and then map iteration
     * order, and joins them with "/". For example, maps {"size":"L"} and {"taste":"mild"} give
     * "L/mild"; with no values the result is an empty string.
     */
    public String getDhSpecsInfo() {
        List<String> dhSpecsInfo = new ArrayList<>();
        for (int i = 0, size = CollectionUtils2.size(dhSpecs); i < size; ++i) {
            Map<String, String> dhSpec = dhSpecs.get(i);
            if (CollectionUtils2.isNotEmpty(dhSpec)) {
                dhSpecsInfo.addAll(dhSpec.values());
            }
        }

        return TextUtils.join("/", dhSpecsInfo);
    }

    /**
     * Returns the video hash as the playable reference, or an empty string when hasFoodVideo is
     * false.
     */
    public String getFoodVideoUrl() {
        return hasFoodVideo() ? foodVideo.getVideoHash() : "";
    }

    public String getFoodVideoId() {
        return hasFoodVideo() ? foodVideo.getVideoId() : "";
    }

    public float getRating() {
        return rating;
    }

    public void setRating(float rating) {
        this.rating = rating;
    }

    public void setSatisfyRate(int satisfyRate) {
        this.satisfyRate = satisfyRate;
    }

    public int getSatisfyRate() {
        return satisfyRate;
    }

    //店铺名称
    public String getShopName() {
        return shopName;
    }

    /**
     * Activity badge with text, an icon colour kept as a string, and an optional two-stop gradient
     * background.
     */
    public static class TipBadge implements Serializable {
        @JSONField(name = "icon_color")
        private String iconColor;
        @JSONField(name = "tips")
        private String tips;
        @JSONField(name = "background")
        private GradientBackground background;

        public static class GradientBackground {
            @JSONField(name = "rgb_from")
            private String rgbFrom;

            @JSONField(name = "rgb_to")
            private String rgbTo;

            public String getRgbFrom() {
                return rgbFrom;
            }

            public String getRgbTo() {
                return rgbTo;
            }
        }

        /**
         * Turns the stored colour string into an int colour through ColorUtils2 each time it is
         * called; the string itself is kept as received.
         */
        public int getIconColor() {
            return ColorUtils2.parseColor(iconColor);
        }

        public String getTips() {
            return tips;
        }

        public GradientBackground getBackground() {
            return background;
        }
    }

    public String getLink() {
        return link;
    }

    public List<TipBadge> getActivities() {
        return activities;
    }

    /**
     * Null or empty ids become "0", so callers always get a non-empty id.
     */
    public String getCategoryPromotionId() {
        return StringUtils2.isNotEmpty(categoryPromotionId) ? categoryPromotionId : "0";
    }

    /**
     * Shows the count only from 9 monthly sales up; 8 returns false and 9 returns true.
     */
    public boolean canTyingCountShow(){
        return getMonthSales() >= 9;
    }

    protected boolean isTyingFood;

    public boolean isTyingFood() {
        return isTyingFood;
    }

    /**
     * Transient, so Java serialization skips it; after deserializing, getTheme builds a new
     * default theme.
     */
    private transient FoodTheme theme;

    /**
     * Creates a DefaultFoodTheme on first use and keeps it, so callers never see null unless
     * setTheme(null) is called later, in which case the next call creates a new default.
     */
    public FoodTheme getTheme() {
        if (theme == null) {
            theme = new DefaultFoodTheme();
        }

        return theme;
    }

    public void setTheme(FoodTheme theme) {
        this.theme = theme;
    }

    /**
     * Transient cart flag that callers set on the UI side; it is not read from JSON keys and Java
     * serialization does not carry it.
     */
    private transient boolean alreadyInCart;

    public boolean isAlreadyInCart() {
        return alreadyInCart;
    }

    public void setAlreadyInCart(boolean alreadyInCart) {
        this.alreadyInCart = alreadyInCart;
    }

    public void setTyingFood(boolean tyingFood) {
        isTyingFood = tyingFood;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public String getCouponId() {
        return couponId;
    }

    /**
     * Coupon price texts, kept as strings. As a non-static inner class, each instance is tied to
     * an enclosing Food.
     */
    public class CouponPrice implements Serializable {
        public String prefixText;//前缀文案
        public String price;
        public String useCouponPrice;//用券之后的价格

        @Override
        public String toString() {
            return "CouponPrice{" +
                    "prefixText='" + prefixText + '\'' +
                    ", useCouponPrice='" + useCouponPrice + '\'' +
                    '}';
        }
    }

    /**
     * A missing "deliver_alone" value counts as true; only an explicit false from the payload
     * returns false.
     */
    public boolean isDeliverAlone() {
        return this.deliverAlone != null ? this.deliverAlone : true;
    }

    @JSONField(name = "brand_member_tag")
    public ShowDiscountText mBrandMemberTag;

    @JSONField(name = "deliver_alone")
    private Boolean deliverAlone;

    /**
     * Reads the URL from the watermark object, not from watermarkStr, and gives an empty string
     * when either the object or its URL is null.
     */
    public String getWatermark() {
        return watermark != null ? StringUtils2.nullToEmpty(this.watermark.watermarkUrl) : "";
    }

    public static class Watermark implements Serializable {
        @JSONField(name = "watermark_image")
        private String watermarkUrl;
    }

    public Watermark watermark;

    public int getQuantity() {
        return 0;
    }

    public boolean hasCharityInfo() {
        return false;
    }

    @Override
    public String toString() {
        // Prints the transient theme and cart flag next to the JSON fields, so log output includes
        // view state that serialization does not carry.
        return "Food{" +
                "id='" + id + '\'' +
                ", skuId='" + skuId + '\'' +
                ", shopId='" + shopId + '\'' +
                ", name='" + name + '\'' +
                ", price=" + price +
                ", originPrice=" + originPrice +
                ", imageUrl='" + imageUrl + '\'' +
                ", watermark=" + watermark +
                ", watermarkStr='" + watermarkStr + '\'' +
                ", stock=" + stock +
                ", minPurchaseQty=" + minPurchaseQty +
                ", comboItemId='" + comboItemId + '\'' +
                ", isSelected=" + isSelected +
                ", packageGroupList=" + packageGroupList +
                ", useCouponPrice=" + useCouponPrice +
                ", scheme='" + scheme + '\'' +
                ", shopName='" + shopName + '\'' +
                ", description='" + description + '\'' +
                ", attributes=" + attributes +
                ", promotion=" + promotion +
                ", foodActivityTags=" + foodActivityTags +
                ", coldBoxDeliver=" + coldBoxDeliver +
                ", rating=" + rating +
                ", satisfyRate=" + satisfyRate +
                ", ratingCount=" + ratingCount +
                ", monthSales=" + monthSales +
                ", tips='" + tips + '\'' +
                ", limitationText=" + limitationText +
                ", activities=" + activities +
                ", categoryPromotionId='" + categoryPromotionId + '\'' +
                ", charityInfo=" + charityInfo +
                ", weight=" + weight +
                ", categoryId='" + categoryId + '\'' +
                ", promotionStock=" + promotionStock +
                ", specs=" + specs +
                ", isOffSell=" + isOffSell +
                ", link='" + link + '\'' +
                ", foodImages=" + foodImages +
                ", foodVideo=" + foodVideo +
                ", dhCount=" + dhCount +
                ", dhAttributes=" + dhAttributes +
                ", dhSpecs=" + dhSpecs +
                ", couponId='" + couponId + '\'' +
                ", mBrandMemberTag=" + mBrandMemberTag +
                ", deliverAlone=" + deliverAlone +
                ", isTyingFood=" + isTyingFood +
                ", theme=" + theme +
                ", isAlreadyInCart=" + alreadyInCart +
                ", labelDetails=" + labelDetails +
                '}';
    }

    /**
     * Kept as a raw fastjson array rather than bound to LabelDetail, so callers must convert the
     * elements themselves.
     */
    @JSONField(name = "labelDetails")
    public JSONArray labelDetails;


    /**
     * Shape of a label entry: colours and border as strings, main text, optional sub-labels and a
     * nullable integer type.
     */
    public static class LabelDetail implements Serializable {
        @JSONField(name = "border")
        public String border;
        @JSONField(name = "rgbFrom")
        public String rgbFrom;
        @JSONField(name = "rgbTo")
        public String rgbTo;
        @JSONField(name = "separatorColor")
        public String separatorColor;
        @JSONField(name = "subTextLabel")
        public List<SubTextLabel> subTextLabel;
        @JSONField(name = "text")
        public String text;
        @JSONField(name = "textColor")
        public String textColor;
        @JSONField(name = "labelType")
        public Integer labelType;

        @Override
        public String toString() {
            return "LabelDetail{" +
                    "border='" + border + '\'' +
                    ", rgbFrom='" + rgbFrom + '\'' +
                    ", rgbTo='" + rgbTo + '\'' +
                    ", separatorColor='" + separatorColor + '\'' +
                    ", subTextLabel=" + subTextLabel +
                    ", text='" + text + '\'' +
                    ", textColor='" + textColor + '\'' +
                    ", labelType='" + labelType + '\'' +
                    '}';
        }

        /**
         * Sub-label inside a LabelDetail, with the same colour and text fields but no sub-labels
         * of its own or type.
         */
        public static class SubTextLabel implements Serializable {
            @JSONField(name = "border")
            public String border;
            @JSONField(name = "rgbFrom")
            public String rgbFrom;
            @JSONField(name = "rgbTo")
            public String rgbTo;
            @JSONField(name = "separatorColor")
            public String separatorColor;
            @JSONField(name = "text")
            public String text;
            @JSONField(name = "textColor")
            public String textColor;

            @Override
            public String toString() {
                return "SubTextLabelDTO{" +
                        "border='" + border + '\'' +
                        ", rgbFrom='" + rgbFrom + '\'' +
                        ", rgbTo='" + rgbTo + '\'' +
                        ", separatorColor='" + separatorColor + '\'' +
                        ", text='" + text + '\'' +
                        ", textColor='" + textColor + '\'' +
                        '}';
            }
        }
    }

}
