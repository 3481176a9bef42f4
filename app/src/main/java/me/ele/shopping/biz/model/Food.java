/*
 * Food models a food item deserialized by Gson, which also serves as a cart item, and keeps no
 * logic beyond deriving display and cart values from its raw fields. The constructor sets stock
 * and promotionStock to -1, and Gson keeps those values when the keys are missing, so -1 marks a
 * food with no stock data and no promotion stock. Getters such as getOriginPrice,
 * getPromotionStock, getDhCount and isDeliverAlone normalize raw values instead of returning them
 * as stored. Most methods first ask AndroidInstantRuntime whether $ipChange handles the call and,
 * if so, return the dispatched result cast to the declared type. Equality and hashing depend only
 * on id, while the transient theme and alreadyInCart fields hold screen state set after parsing.
 */
package me.ele.shopping.biz.model;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import me.ele.base.GsonProvider;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.StringUtils2;
import me.ele.service.cart.model.FoodItem;
import me.ele.service.cart.model.FoodAttr;
import me.ele.service.cart.model.FoodSpec;
import me.ele.service.cart.model.LocalAttrFood;

/**
 * A food item as parsed by Gson from the JSON keys in the SerializedName annotations. It also
 * serves as a cart item, through the FoodItem overrides.
 */
public class Food implements Serializable, FoodItem {

    // Hot-patch hook: when a patch supports a method id, the call is dispatched to it instead.
    private static transient IpChange $ipChange;
    /**
     * Same sentinel value the constructor writes into stock and promotionStock when no data has
     * been parsed.
     */
    public static final int INVALID_STOCK = -1;
    public static final int STOCKS_THRESHOLD = 10;
    /**
     * Transient, so Java serialization skips it; getTheme creates a ShopStyle on first read if
     * nothing was set through setTheme.
     */
    private transient ShopTabConfig theme;
    /**
     * Transient flag that callers set through setAlreadyInCart; parsing never fills it.
     */
    private transient boolean alreadyInCart;

    @SerializedName("category_id")
    private String categoryId;

    @SerializedName("partial_reduce_activity_id")
    private String categoryPromotionId;

    @SerializedName("coupon_id")
    private String couponId;

    /**
     * Boxed so that a missing key stays null, which isDeliverAlone reads as true.
     */
    @SerializedName("deliver_alone")
    private Boolean deliverAlone;

    @SerializedName("description")
    private String description;

    @SerializedName("dh_attributes")
    private List<Map<String, String>> dhAttributes;

    /**
     * Raw count from JSON; getDhCount reports any value of zero or below as 1.
     */
    @SerializedName("dh_count")
    private int dhCount;

    @SerializedName("dh_specs")
    private List<Map<String, String>> dhSpecs;

    @SerializedName("photos")
    private List<String> foodImages;

    @SerializedName("food_id")
    private String id;

    @SerializedName("image_path")
    private String imageUrl;

    /**
     * Read only by isOffSell; isSoldOut decides from stock instead, so the two can disagree.
     */
    @SerializedName("sold_out")
    private boolean isOffSell;

    @SerializedName("is_selected")
    private boolean isSelected;
    /**
     * Has no SerializedName annotation; setTyingFood writes it and isTyingFood reads it for the
     * cart interface.
     */
    protected boolean isTyingFood;

    @SerializedName("link")
    private String link;

    @SerializedName("min_purchase")
    private int minPurchaseQty;

    @SerializedName("month_sales")
    private int monthSales;

    @SerializedName("name")
    private String name;

    /**
     * Compared with price in isSpecialOffer and clamped against it in getOriginPrice.
     */
    @SerializedName("original_price")
    private double originPrice;

    @SerializedName("price")
    private double price;

    @SerializedName("activity")
    private PromotionBadge promotion;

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

    /**
     * Keeps -1 from the constructor when the JSON has no stock key, and isSoldOut then reports the
     * food as sold out.
     */
    @SerializedName("stock")
    private int stock;

    /**
     * A value of -1 means no promotion stock, which is exactly what isPromotion tests.
     */
    @SerializedName("promotion_stock")
    private int promotionStock;

    @SerializedName("tips")
    private String tips;

    @SerializedName("weight")
    private int weight;

    /**
     * Gson runs this no-arg constructor before filling fields, so these defaults survive for
     * absent keys.
     */
    public Food() {
        this.stock = -1;
        this.promotionStock = -1;
    }

    @Override
    public String getFoodId() {
        // When the runtime reports a patch for this id, the patch's return value replaces the
        // field read; otherwise the field is returned directly.
        if (AndroidInstantRuntime.support($ipChange, "50787")) {
            return (String) $ipChange.ipc$dispatch("50787", new Object[]{this});
        } else {
            return this.id;
        }
    }

    @Override
    public String getSkuId() {
        if (AndroidInstantRuntime.support($ipChange, "51029")) {
            return (String) $ipChange.ipc$dispatch("51029", new Object[]{this});
        } else {
            return this.skuId;
        }
    }

    public String getScheme() {
        if (AndroidInstantRuntime.support($ipChange, "50996")) {
            return (String) $ipChange.ipc$dispatch("50996", new Object[]{this});
        } else {
            return this.scheme;
        }
    }

    @Override
    public String getName() {
        if (AndroidInstantRuntime.support($ipChange, "50886")) {
            return (String) $ipChange.ipc$dispatch("50886", new Object[]{this});
        } else {
            // Never returns null: a missing name becomes an empty string, so callers can use it
            // without a null check.
            return this.name == null ? "" : this.name;
        }
    }

    public void setName(String name) {
        if (!AndroidInstantRuntime.support($ipChange, "51258")) {
            this.name = name;
            return;
        }
        $ipChange.ipc$dispatch("51258", new Object[]{this, name});
    }

    public String getShopId() {
        if (AndroidInstantRuntime.support($ipChange, "51009")) {
            return (String) $ipChange.ipc$dispatch("51009", new Object[]{this});
        } else {
            return this.shopId;
        }
    }

    public boolean isSoldOut() {
        if (!AndroidInstantRuntime.support($ipChange, "51189")) {
            // Only stock decides this result, so the default -1, zero and negative stock all count
            // as sold out, whatever sold_out says.
            return this.stock <= 0;
        } else {
            return ((Boolean) $ipChange.ipc$dispatch("51189", new Object[]{this})).booleanValue();
        }
    }

    @Override
    public int getStock() {
        if (AndroidInstantRuntime.support($ipChange, "51053")) {
            return ((Integer) $ipChange.ipc$dispatch("51053", new Object[]{this})).intValue();
        } else {
            return this.stock;
        }
    }

    public int getPromotionStock() {
        if (AndroidInstantRuntime.support($ipChange, "50933")) {
            return ((Integer) $ipChange.ipc$dispatch("50933", new Object[]{this})).intValue();
        } else {
            // Caps promotion stock by total stock, e.g. promotionStock 5 and stock 3 give 3, and
            // promotionStock -1 gives -1 whenever stock is -1 or more.
            return Math.min(this.promotionStock, this.stock);
        }
    }

    public boolean isPromotion() {
        if (!AndroidInstantRuntime.support($ipChange, "51171")) {
            // Checks the promotion stock sentinel, not the badge; hasPromotion checks the badge,
            // so the two answers are independent.
            return this.promotionStock != -1;
        } else {
            return ((Boolean) $ipChange.ipc$dispatch("51171", new Object[]{this})).booleanValue();
        }
    }

    public boolean hasPromotion() {
        if (AndroidInstantRuntime.support($ipChange, "51108")) {
            return ((Boolean) $ipChange.ipc$dispatch("51108", new Object[]{this})).booleanValue();
        } else {
            // True whenever an activity badge was parsed or set through setPromotion.
            return this.promotion != null;
        }
    }

    public String getId() {
        if (AndroidInstantRuntime.support($ipChange, "50821")) {
            return (String) $ipChange.ipc$dispatch("50821", new Object[]{this});
        } else {
            // Returns the same field as getFoodId, which the cart interface uses.
            return this.id;
        }
    }

    @Override
    public int getMinPurchaseQty() {
        if (AndroidInstantRuntime.support($ipChange, "50862")) {
            return ((Integer) $ipChange.ipc$dispatch("50862", new Object[]{this})).intValue();
        } else {
            return this.minPurchaseQty;
        }
    }

    public void setMinPurchaseQty(int minPurchaseQty) {
        if (!AndroidInstantRuntime.support($ipChange, "51243")) {
            this.minPurchaseQty = minPurchaseQty;
            return;
        }
        $ipChange.ipc$dispatch("51243", new Object[]{this, Integer.valueOf(minPurchaseQty)});
    }

    public void setId(String id) {
        if (!AndroidInstantRuntime.support($ipChange, "51230")) {
            this.id = id;
            return;
        }
        $ipChange.ipc$dispatch("51230", new Object[]{this, id});
    }

    public String getCategoryId() {
        // Unlike the other accessors, it has no dispatch check, so a patch cannot replace this
        // getter.
        return this.categoryId;
    }

    public String getImageUrl() {
        if (AndroidInstantRuntime.support($ipChange, "50835")) {
            return (String) $ipChange.ipc$dispatch("50835", new Object[]{this});
        } else {
            return this.imageUrl;
        }
    }

    public void setImageUrl(String imageUrl) {
        if (!AndroidInstantRuntime.support($ipChange, "51238")) {
            this.imageUrl = imageUrl;
            return;
        }
        $ipChange.ipc$dispatch("51238", new Object[]{this, imageUrl});
    }

    public String getDescription() {
        if (AndroidInstantRuntime.support($ipChange, "50738")) {
            return (String) $ipChange.ipc$dispatch("50738", new Object[]{this});
        } else {
            return this.description;
        }
    }

    public void setDescription(String description) {
        if (!AndroidInstantRuntime.support($ipChange, "51224")) {
            this.description = description;
            return;
        }
        $ipChange.ipc$dispatch("51224", new Object[]{this, description});
    }

    public PromotionBadge getPromotion() {
        if (AndroidInstantRuntime.support($ipChange, "50924")) {
            return (PromotionBadge) $ipChange.ipc$dispatch("50924", new Object[]{this});
        } else {
            return this.promotion;
        }
    }

    public int getPromotionThreshold() {
        if (AndroidInstantRuntime.support($ipChange, "50944")) {
            return ((Integer) $ipChange.ipc$dispatch("50944", new Object[]{this})).intValue();
        } else {
            // Both a missing badge and a badge threshold of zero or below become -1, so callers
            // only see a positive threshold or -1.
            if (this.promotion == null || this.promotion.getPromotionThreshold() <= 0) {
                return -1;
            }
            return this.promotion.getPromotionThreshold();
        }
    }

    public void setMonthSales(int monthSales) {
        if (!AndroidInstantRuntime.support($ipChange, "51251")) {
            this.monthSales = monthSales;
            return;
        }
        $ipChange.ipc$dispatch("51251", new Object[]{this, Integer.valueOf(monthSales)});
    }

    public void setRatingCount(int ratingCount) {
        if (!AndroidInstantRuntime.support($ipChange, "51283")) {
            this.ratingCount = ratingCount;
            return;
        }
        $ipChange.ipc$dispatch("51283", new Object[]{this, Integer.valueOf(ratingCount)});
    }

    public void setPromotion(PromotionBadge promotionBadge) {
        if (!AndroidInstantRuntime.support($ipChange, "51266")) {
            this.promotion = promotionBadge;
            return;
        }
        $ipChange.ipc$dispatch("51266", new Object[]{this, promotionBadge});
    }

    public String getTips() {
        if (AndroidInstantRuntime.support($ipChange, "51078")) {
            return (String) $ipChange.ipc$dispatch("51078", new Object[]{this});
        } else {
            return this.tips;
        }
    }

    public void setTips(String tips) {
        if (!AndroidInstantRuntime.support($ipChange, "51299")) {
            this.tips = tips;
            return;
        }
        $ipChange.ipc$dispatch("51299", new Object[]{this, tips});
    }

    public double getPrice() {
        if (AndroidInstantRuntime.support($ipChange, "50915")) {
            return ((Double) $ipChange.ipc$dispatch("50915", new Object[]{this})).doubleValue();
        } else {
            return this.price;
        }
    }

    public boolean isSpecialOffer() {
        if (!AndroidInstantRuntime.support($ipChange, "51201")) {
            // Strictly greater, e.g. originPrice 20 and price 15 give true, while equal prices or
            // a missing originPrice of 0 give false.
            return this.originPrice > this.price;
        } else {
            return ((Boolean) $ipChange.ipc$dispatch("51201", new Object[]{this})).booleanValue();
        }
    }

    public double getOriginPrice() {
        if (AndroidInstantRuntime.support($ipChange, "50897")) {
            return ((Double) $ipChange.ipc$dispatch("50897", new Object[]{this})).doubleValue();
        } else {
            // Never reports an original price below the selling price, e.g. originPrice 0 and
            // price 12 return 12, while originPrice 20 and price 15 return 20.
            if (this.originPrice < this.price) {
                return this.price;
            }
            return this.originPrice;
        }
    }

    public int getRatingCount() {
        if (AndroidInstantRuntime.support($ipChange, "50973")) {
            return ((Integer) $ipChange.ipc$dispatch("50973", new Object[]{this})).intValue();
        } else {
            return this.ratingCount;
        }
    }

    public int getMonthSales() {
        if (AndroidInstantRuntime.support($ipChange, "50866")) {
            return ((Integer) $ipChange.ipc$dispatch("50866", new Object[]{this})).intValue();
        } else {
            return this.monthSales;
        }
    }

    public boolean shouldShowMonthSales() {
        if (!AndroidInstantRuntime.support($ipChange, "51309")) {
            // Hides the sales count when it is zero or negative.
            return this.monthSales > 0;
        } else {
            return ((Boolean) $ipChange.ipc$dispatch("51309", new Object[]{this})).booleanValue();
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (AndroidInstantRuntime.support($ipChange, "50677")) {
            return ((Boolean) $ipChange.ipc$dispatch("50677", new Object[]{this, obj})).booleanValue();
        } else if (this == obj) {
            return true;
        } else {
            if (obj != null) {
                // Uses the exact runtime class, so a subclass instance never equals a plain Food
                // even with the same id.
                if (getClass() == obj.getClass()) {
                    Food food = (Food) obj;
                    // Matches on id alone, and two foods that both have a null id count as equal;
                    // the other side's id is read through getId, which a patch can replace.
                    return this.id != null ? this.id.equals(food.id) : food.getId() == null;
                }
            }
            return false;
        }
    }

    @Override
    public int hashCode() {
        if (AndroidInstantRuntime.support($ipChange, "51119")) {
            return ((Integer) $ipChange.ipc$dispatch("51119", new Object[]{this})).intValue();
        } else if (this.id != null) {
            return this.id.hashCode();
        } else {
            return 0;
        }
    }

    public List<String> getFoodImages() {
        if (AndroidInstantRuntime.support($ipChange, "50804")) {
            return (List) $ipChange.ipc$dispatch("50804", new Object[]{this});
        } else {
            // When no photos were parsed, each call returns a fresh empty list, so anything a
            // caller adds to it is not kept in the food.
            return this.foodImages == null ? new ArrayList() : this.foodImages;
        }
    }

    public String getFirstFoodImage() {
        if (AndroidInstantRuntime.support($ipChange, "50780")) {
            return (String) $ipChange.ipc$dispatch("50780", new Object[]{this});
        } else if (CollectionUtils2.isCollectionNotEmpty(this.foodImages)) {
            return this.foodImages.get(0);
        } else {
            return getImageUrl();
        }
    }

    public int getDhCount() {
        if (AndroidInstantRuntime.support($ipChange, "50747")) {
            return ((Integer) $ipChange.ipc$dispatch("50747", new Object[]{this})).intValue();
        } else {
            // Treats a missing, zero or negative count as one, e.g. dhCount 0 returns 1 and
            // dhCount 3 returns 3.
            if (this.dhCount <= 0) {
                return 1;
            }
            return this.dhCount;
        }
    }

    public Set<FoodAttr> getDhFoodAttributes() {
        if (AndroidInstantRuntime.support($ipChange, "50759")) {
            return (Set) $ipChange.ipc$dispatch("50759", new Object[]{this});
        } else {
            // Flattens every key/value entry of every map in dh_attributes into one FoodAttr, and
            // the HashSet keeps only one of any entries that FoodAttr treats as equal.
            HashSet<FoodAttr> hashSet = new HashSet<>();
            // collectionSize is taken before the loop, so a null list gives no iterations and an
            // empty set is returned.
            int size = CollectionUtils2.collectionSize(this.dhAttributes);
            for (int i = 0; i < size; i++) {
                Set<Map.Entry<String, String>> entrySet = this.dhAttributes.get(i).entrySet();
                // Maps with no entries are skipped, so they add nothing to the result.
                if (CollectionUtils2.isCollectionNotEmpty(entrySet)) {
                    for (Map.Entry<String, String> entry : entrySet) {
                        hashSet.add(new FoodAttr(entry.getKey(), entry.getValue()));
                    }
                }
            }
            return hashSet;
        }
    }

    public String getDhSpecsInfo() {
        if (AndroidInstantRuntime.support($ipChange, "50769")) {
            return (String) $ipChange.ipc$dispatch("50769", new Object[]{this});
        } else {
            // Collects the values of every map in dh_specs, ignoring keys, in list order and then
            // in each map's iteration order.
            ArrayList arrayList = new ArrayList();
            int size = CollectionUtils2.collectionSize(this.dhSpecs);
            for (int i = 0; i < size; i++) {
                Map<String, String> map = this.dhSpecs.get(i);
                // Maps without entries are skipped, so they add no empty segments between the
                // separators.
                if (CollectionUtils2.isMapNotEmpty(map)) {
                    arrayList.addAll(map.values());
                }
            }
            // Joins with "/", e.g. specs [{size: Large}, {taste: Spicy}] give "Large/Spicy", and
            // no specs give an empty string.
            return TextUtils.join("/", arrayList);
        }
    }

    public float getRating() {
        if (AndroidInstantRuntime.support($ipChange, "50965")) {
            return ((Float) $ipChange.ipc$dispatch("50965", new Object[]{this})).floatValue();
        } else {
            return this.rating;
        }
    }

    public void setRating(float rating) {
        if (!AndroidInstantRuntime.support($ipChange, "51273")) {
            this.rating = rating;
            return;
        }
        $ipChange.ipc$dispatch("51273", new Object[]{this, Float.valueOf(rating)});
    }

    public void setSatisfyRate(int satisfyRate) {
        if (!AndroidInstantRuntime.support($ipChange, "51288")) {
            this.satisfyRate = satisfyRate;
            return;
        }
        $ipChange.ipc$dispatch("51288", new Object[]{this, Integer.valueOf(satisfyRate)});
    }

    @Override
    public List<FoodSpec> getSpecs() {
        if (AndroidInstantRuntime.support($ipChange, "51043")) {
            return (List) $ipChange.ipc$dispatch("51043", new Object[]{this});
        } else {
            // Returns the parsed list itself, which is null when the JSON had no specs key.
            return this.specs;
        }
    }

    @Override
    public Set<FoodAttr> getAttrs() {
        if (AndroidInstantRuntime.support($ipChange, "50689")) {
            return (Set) $ipChange.ipc$dispatch("50689", new Object[]{this});
        } else {
            // Always reports LocalAttrFood.ALL_ATTR for the cart interface, not the attributes
            // parsed from dh_attributes.
            return LocalAttrFood.ALL_ATTR;
        }
    }

    public boolean isOffSell() {
        if (AndroidInstantRuntime.support($ipChange, "51157")) {
            return ((Boolean) $ipChange.ipc$dispatch("51157", new Object[]{this})).booleanValue();
        } else {
            // Reports the sold_out flag as parsed, independent of stock.
            return this.isOffSell;
        }
    }

    public int getSatisfyRate() {
        if (AndroidInstantRuntime.support($ipChange, "50986")) {
            return ((Integer) $ipChange.ipc$dispatch("50986", new Object[]{this})).intValue();
        } else {
            return this.satisfyRate;
        }
    }

    public String getShopName() {
        if (AndroidInstantRuntime.support($ipChange, "51018")) {
            return (String) $ipChange.ipc$dispatch("51018", new Object[]{this});
        } else {
            return this.shopName;
        }
    }

    public String getLink() {
        if (AndroidInstantRuntime.support($ipChange, "50859")) {
            return (String) $ipChange.ipc$dispatch("50859", new Object[]{this});
        } else {
            return this.link;
        }
    }

    public String getCategoryPromotionId() {
        if (AndroidInstantRuntime.support($ipChange, "50710")) {
            return (String) $ipChange.ipc$dispatch("50710", new Object[]{this});
        } else {
            // Falls back to "0" when the id is null or empty as judged by StringUtils2, so callers
            // always receive a non-null id.
            return (StringUtils2.isNotEmpty(this.categoryPromotionId) ? this.categoryPromotionId : "0");
        }
    }

    public String getFoodIdentitieContent() {
        if (AndroidInstantRuntime.support($ipChange, "50795")) {
            return (String) $ipChange.ipc$dispatch("50795", new Object[]{this});
        } else {
            // Builds a single FoodSku from this food's sku and food ids and serializes it as a
            // one-element JSON array with the shared Gson instance.
            FoodSku foodSku = new FoodSku();
            foodSku.setSkuId(this.skuId);
            foodSku.setFoodId(this.id);
            // Wraps the array in an ArrayList so Gson writes a JSON array rather than one object.
            return GsonProvider.getGson().toJson(new ArrayList(Arrays.asList(new FoodSku[]{foodSku})));
        }
    }

    public boolean canTyingCountShow() {
        if (!AndroidInstantRuntime.support($ipChange, "50661")) {
            // Reads through getMonthSales rather than the field, so a patched getter also changes
            // this check; monthly sales of 9 or more pass.
            return getMonthSales() >= 9;
        } else {
            return ((Boolean) $ipChange.ipc$dispatch("50661", new Object[]{this})).booleanValue();
        }
    }

    @Override
    public boolean isTyingFood() {
        if (AndroidInstantRuntime.support($ipChange, "51211")) {
            return ((Boolean) $ipChange.ipc$dispatch("51211", new Object[]{this})).booleanValue();
        } else {
            return this.isTyingFood;
        }
    }

    public boolean hasCharityInfo() {
        if (AndroidInstantRuntime.support($ipChange, "51092")) {
            return ((Boolean) $ipChange.ipc$dispatch("51092", new Object[]{this})).booleanValue();
        } else {
            // Without a patch this always returns false, so plain food never reports charity
            // information.
            return false;
        }
    }

    public ShopTabConfig getTheme() {
        if (AndroidInstantRuntime.support($ipChange, "51066")) {
            return (ShopTabConfig) $ipChange.ipc$dispatch("51066", new Object[]{this});
        } else {
            // Created lazily so the first read never returns null; the ShopStyle stays cached on
            // this instance until setTheme replaces it.
            if (this.theme == null) {
                this.theme = new ShopStyle();
            }
            return this.theme;
        }
    }

    public void setTheme(ShopTabConfig shopTabConfig) {
        if (!AndroidInstantRuntime.support($ipChange, "51295")) {
            // Accepts null, in which case the next getTheme call builds a new ShopStyle.
            this.theme = shopTabConfig;
            return;
        }
        $ipChange.ipc$dispatch("51295", new Object[]{this, shopTabConfig});
    }

    public boolean isAlreadyInCart() {
        if (AndroidInstantRuntime.support($ipChange, "51138")) {
            return ((Boolean) $ipChange.ipc$dispatch("51138", new Object[]{this})).booleanValue();
        } else {
            return this.alreadyInCart;
        }
    }

    public void setAlreadyInCart(boolean alreadyInCart) {
        if (!AndroidInstantRuntime.support($ipChange, "51219")) {
            // Stored only in memory; being transient, it is dropped when the food is serialized.
            this.alreadyInCart = alreadyInCart;
            return;
        }
        $ipChange.ipc$dispatch("51219", new Object[]{this, Boolean.valueOf(alreadyInCart)});
    }

    public void setTyingFood(boolean isTyingFood) {
        if (!AndroidInstantRuntime.support($ipChange, "51303")) {
            this.isTyingFood = isTyingFood;
            return;
        }
        $ipChange.ipc$dispatch("51303", new Object[]{this, Boolean.valueOf(isTyingFood)});
    }

    public boolean isSelected() {
        if (AndroidInstantRuntime.support($ipChange, "51181")) {
            return ((Boolean) $ipChange.ipc$dispatch("51181", new Object[]{this})).booleanValue();
        } else {
            return this.isSelected;
        }
    }

    public String getCouponId() {
        if (AndroidInstantRuntime.support($ipChange, "50732")) {
            return (String) $ipChange.ipc$dispatch("50732", new Object[]{this});
        } else {
            return this.couponId;
        }
    }

    public boolean isDeliverAlone() {
        if (!AndroidInstantRuntime.support($ipChange, "51146")) {
            // A missing deliver_alone key is treated as true; only an explicit false returns
            // false.
            return this.deliverAlone != null ? this.deliverAlone.booleanValue() : true;
        } else {
            return ((Boolean) $ipChange.ipc$dispatch("51146", new Object[]{this})).booleanValue();
        }
    }

    @Override
    public List<FoodItem> getIngredients() {
        if (AndroidInstantRuntime.support($ipChange, "50846")) {
            return (List) $ipChange.ipc$dispatch("50846", new Object[]{this});
        } else {
            // Without a patch, a Food reports no ingredients to cart code; callers receive null,
            // not an empty list.
            return null;
        }
    }

    @Override
    public int getQuantity() {
        if (AndroidInstantRuntime.support($ipChange, "50952")) {
            return ((Integer) $ipChange.ipc$dispatch("50952", new Object[]{this})).intValue();
        } else {
            // Without a patch, the quantity is always 0, so cart code must track counts elsewhere.
            return 0;
        }
    }
}
