/*
 * Gson-mapped menu item carrying price, stock, ratings, badges, specs and an optional
 * PromotionActivity, and handed to the cart as a CartFoodEvent. Stock and promotion stock start at
 * -1 so that an absent JSON value reads as not given, and the sold-out, running-out and
 * promotion-limit checks branch on that marker. Promotion limits combine promotionStock with the
 * attached promotion's threshold and maximum quantity. Equality and hashing use only the food id.
 */
package me.ele.shopping.biz.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import me.ele.ColorUtils;
import me.ele.StringUtils2;
import me.ele.service.cart.model.CartFoodEvent;
import me.ele.service.cart.model.FoodAttr;
import me.ele.service.cart.model.FoodSpec;
import me.ele.service.cart.model.LocalAttrFood;

public class FoodItem implements Serializable, CartFoodEvent {
    /**
     * These hold the same values as the defaults of discount, stock and promotionStock;
     * STOCKS_THRESHOLD equals the literal 10 used in isFoodRunningOut.
     */
    public static final double INVALID_DISCOUNT = -1.0d;
    public static final int INVALID_STOCK = -1;
    public static final int STOCKS_THRESHOLD = 10;
    @SerializedName("activities")
    private List<FoodActivity2> activities;
    @SerializedName("attributes")
    private List<AttributeBadge> attributes;
    @SerializedName("cart_link")
    private String cartLink;
    @SerializedName("category_id")
    private String categoryId;
    @SerializedName("partial_reduce_activity_id")
    private String categoryPromotionId;
    @SerializedName("cold_box")
    private ImageInfo2 coldBoxDeliver;
    @SerializedName("description")
    private String description;
    @SerializedName("discount")
    private double discount = -1.0d;
    @SerializedName("food_rate")
    private String foodRate;
    @SerializedName("food_id")
    private String id;
    @SerializedName("image_path")
    private String imageUrl;
    @SerializedName("is_new")
    private boolean isNewFood;
    @SerializedName("sold_out")
    private boolean isOffSell;
    /**
     * Has no SerializedName; written through setTyingFood and read by isTyingFood.
     */
    protected boolean isTyingFood;
    @SerializedName("limitation")
    private LimitationBadge limitationText;
    @SerializedName("link")
    private String link;
    @SerializedName("min_purchase")
    private int minPurchaseQty;
    @SerializedName("month_sales")
    private int monthSales;
    @SerializedName("name")
    private String name;
    @SerializedName("original_price")
    private double originPrice;
    @SerializedName("packing_fee")
    private double packingFee;
    @SerializedName("pinyin_name")
    private String pinyinName;
    @SerializedName("price")
    private double price;
    @SerializedName("activity")
    private PromotionActivity promotion;
    @SerializedName("discount_activity")
    private String promotionInfo;
    @SerializedName("promotion_stock")
    private int promotionStock = -1;
    @SerializedName("rating")
    private float rating;
    @SerializedName("rating_count")
    private int ratingCount;
    @SerializedName("satisfy_rate")
    private int satisfyRate;
    @SerializedName("scheme")
    private String scheme;
    @SerializedName("restaurant_id")
    private String shopId;
    @SerializedName("restaurant_name")
    private String shopName;
    @SerializedName("sku_id")
    private String skuId;
    @SerializedName("specs")
    private List<FoodSpec> specs;
    @SerializedName("stock")
    private int stock = -1;
    @SerializedName("tips")
    private String tips;
    @SerializedName("weight")
    private int weight;

    public static class FoodActivity2 implements Serializable {
        @SerializedName("background")
        private ActivityGradient background;
        @SerializedName("icon_color")
        private String iconColor;
        @SerializedName("tips")
        private String tips;

        public static class ActivityGradient {
            @SerializedName("rgb_from")
            private String rgbFrom;
            @SerializedName("rgb_to")
            private String rgbTo;

            public String getRgbFrom() {
                return this.rgbFrom;
            }

            public String getRgbTo() {
                return this.rgbTo;
            }
        }

        public int getIconColor() {
            return ColorUtils.parseColor(this.iconColor);
        }

        public String getTips() {
            return this.tips;
        }

        public ActivityGradient getBackground() {
            return this.background;
        }
    }

    @Override
    public String getFoodId() {
        return this.id;
    }

    public String getSkuId() {
        return this.skuId;
    }

    public String getScheme() {
        return this.scheme;
    }

    public String getName() {
        // Never returns null; a missing name becomes the empty string.
        return this.name != null ? this.name : "";
    }

    public int getQuantity() {
        // Always 0; the item itself tracks no chosen quantity.
        return 0;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getShopId() {
        return this.shopId;
    }

    public boolean isSoldOut() {
        // Also true for the -1 default, so an item with no stock value counts as sold out.
        return this.stock <= 0;
    }

    public int getStock() {
        return this.stock;
    }

    public int getPromotionStock() {
        // Caps promotion stock by total stock: promotionStock 5 with stock 3 gives 3, and
        // promotionStock -1 with stock 3 gives -1.
        return Math.min(this.promotionStock, this.stock);
    }

    public boolean isPromotion() {
        return this.promotionStock != -1;
    }

    public String getColdBoxDeliverImage() {
        // Empty string when no cold-box image info was sent.
        return this.coldBoxDeliver != null ? this.coldBoxDeliver.getImage() : "";
    }

    public boolean hasPromotion() {
        return this.promotion != null;
    }

    public String getId() {
        return this.id;
    }

    public int getMinPurchaseQty() {
        return this.minPurchaseQty;
    }

    public void setMinPurchaseQty(int minPurchaseQty) {
        this.minPurchaseQty = minPurchaseQty;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCategoryId() {
        return this.categoryId;
    }

    public int getWeight() {
        return this.weight;
    }

    public String getImageUrl() {
        return this.imageUrl;
    }

    public String getDescription() {
        return this.description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public List<AttributeBadge> getAttributes() {
        // Returns a fresh empty list when none was parsed, so anything added to it is not kept.
        return this.attributes != null ? this.attributes : new ArrayList<>();
    }

    public PromotionActivity getPromotion() {
        return this.promotion;
    }

    public int getPromotionId() {
        // Integer.MIN_VALUE stands for no attached promotion.
        return this.promotion != null ? this.promotion.getId() : Integer.MIN_VALUE;
    }

    public int getPromotionThreshold() {
        // -1 when there is no promotion or its threshold is zero or negative, otherwise the
        // threshold itself.
        return (this.promotion == null || this.promotion.getPromotionThreshold() <= 0) ? -1 : this.promotion.getPromotionThreshold();
    }

    public int getPromotionUpperLimit() {
        // Counts how many threshold-sized groups can still get the promotion; zero promotion stock
        // ends it at once. With promotionStock -1 only the promotion's maximum limits it: max 10
        // and threshold 3 give 3, while a max of 0 reads as Integer.MAX_VALUE, so threshold 2
        // gives 1073741823.
        if (this.promotionStock == 0) {
            return 0;
        }
        if (this.promotionStock == -1 && this.promotion != null && this.promotion.isPromotionAvailable()) {
            return this.promotion.getMaxFoodQuantityInPromotion() / this.promotion.getPromotionThreshold();
        }
        // Any other negative stock, a missing promotion or an unavailable one yields 0; getting
        // past this check guarantees a threshold of at least 1, so the division below cannot hit
        // zero.
        if (this.promotionStock <= 0 || this.promotion == null || !this.promotion.isPromotionAvailable()) {
            return 0;
        }
        // Uses the smaller of promotion stock and maximum: promotionStock 7, max 10 and threshold
        // 2 give 7 / 2 = 3 by integer division.
        return Math.min(this.promotionStock, this.promotion.getMaxFoodQuantityInPromotion()) / this.promotion.getPromotionThreshold();
    }

    public void setMonthSales(int monthSales) {
        this.monthSales = monthSales;
    }

    public void setRatingCount(int ratingCount) {
        this.ratingCount = ratingCount;
    }

    public void setPromotion(PromotionActivity promotion) {
        this.promotion = promotion;
    }

    public String getTips() {
        return this.tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public double getPrice() {
        return this.price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public LimitationBadge getLimitationText() {
        return this.limitationText;
    }

    public boolean isSpecialOffer() {
        // originPrice defaults to 0 when absent, so such an item is never a special offer.
        return this.originPrice > this.price;
    }

    public double getOriginPrice() {
        return this.originPrice;
    }

    public int getRatingCount() {
        return this.ratingCount;
    }

    public int getMonthSales() {
        return this.monthSales;
    }

    public boolean equals(Object o) {
        // Items are equal when their ids match, and two items whose ids are both null are equal
        // too; other fields are ignored, in line with hashCode.
        boolean z = false;
        if (this != o) {
            if (o != null && getClass() == o.getClass()) {
                FoodItem foodItem = (FoodItem) o;
                if (this.id != null) {
                    z = this.id.equals(foodItem.id);
                } else if (foodItem.getId() == null) {
                    z = true;
                }
            }
        } else {
            z = true;
        }
        return z;
    }

    public int hashCode() {
        // Hashes only the id, 0 when it is null, so equal items always share a hash.
        return this.id != null ? this.id.hashCode() : 0;
    }

    public float getRating() {
        return this.rating;
    }

    public void setRating(float rating) {
        this.rating = rating;
    }

    public void setSatisfyRate(int satisfyRate) {
        this.satisfyRate = satisfyRate;
    }

    public double getPackingFee() {
        return this.packingFee;
    }

    public List<FoodSpec> getSpecs() {
        return this.specs;
    }

    public Set<FoodAttr> getAttrs() {
        // Returns the shared LocalAttrFood.ALL_ATTR set whatever the item.
        return LocalAttrFood.ALL_ATTR;
    }

    public String getPinyinName() {
        return this.pinyinName;
    }

    public boolean isOffSell() {
        return this.isOffSell;
    }

    public int getSatisfyRate() {
        return this.satisfyRate;
    }

    public boolean isFoodRunningOut() {
        // Uses promotion stock when one was sent and plain stock otherwise; true only from 1
        // through 9. Stock 5 with promotionStock -1 is running out, but promotionStock 12 gives
        // false even when stock is 3.
        if (this.promotionStock == -1) {
            return this.stock > 0 && this.stock < 10;
        } else {
            return this.promotionStock > 0 && this.promotionStock < 10;
        }
    }

    public boolean isNewFood() {
        return this.isNewFood;
    }

    public String getShopName() {
        return this.shopName;
    }

    public double getDiscount() {
        return this.discount;
    }

    public String getLink() {
        return this.link;
    }

    public String getFoodRate() {
        return this.foodRate;
    }

    public String getPromotionInfo() {
        return this.promotionInfo;
    }

    public boolean isBaseFareReferOriginalPrice() {
        // False when no promotion is attached; otherwise the promotion's minimum delivery rule
        // decides.
        return this.promotion != null && this.promotion.isBaseFareOriginalPrice();
    }

    public List<FoodActivity2> getActivities() {
        return this.activities;
    }

    public String getCategoryPromotionId() {
        // Falls back to "0" when the id is null or empty, so callers always get a non-empty
        // string.
        return StringUtils2.isNotEmpty(this.categoryPromotionId) ? this.categoryPromotionId : "0";
    }

    public String getCartLink() {
        return this.cartLink;
    }

    public boolean canTyingCountShow() {
        // True only from 9 monthly sales upward.
        return getMonthSales() >= 9;
    }

    public boolean isTyingFood() {
        return this.isTyingFood;
    }

    public void setTyingFood(boolean tyingFood) {
        this.isTyingFood = tyingFood;
    }
}
