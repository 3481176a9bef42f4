/*
 * Holds one food entry as Gson reads it from the server, plus two transient fields the client
 * fills in later: whether the item is already in the cart, and a lazily built style config. Most
 * getters return their field unchanged. A few turn raw values into display-ready ones: the name is
 * never null, the original price never falls below the price, the dh count is at least one, and
 * the category promotion id falls back to "0". Equality and hashing use only the food id. No
 * method needs to be called before another.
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

import me.ele.base.GsonHolder;
import me.ele.base.utils.CollectionUtils;
import me.ele.base.utils.StringUtils;
import me.ele.service.cart.model.FoodItem;
import me.ele.service.cart.model.FoodAttr;
import me.ele.service.cart.model.FoodSpec;
import me.ele.service.cart.model.LocalAttrFood;

/**
 * A food or sku entry as read by Gson from the server. It also serves as a FoodItem, so cart code
 * can read its food id, sku id, specs, stock and minimum purchase. Every method first checks
 * AndroidInstantRuntime.support for its key. When that check holds, the call goes to ipc$dispatch
 * and the body below it does not run.
 */
public class NameData implements Serializable, FoodItem {
    /**
     * Same value as the default of stock and promotionStock and as the literal that isPromotion
     * compares against, so it marks a count the server did not send.
     */
    public static final int INVALID_STOCK = -1;

    public static final int STOCKS_THRESHOLD = 10;

    /**
     * Static, so one hook is shared by every instance. It is transient, so neither Java
     * serialization nor Gson writes it.
     */
    private static transient IpChange $ipChange;
    /**
     * Boxed so that a missing "deliver_alone" key stays null, which isDeliverAlone then reads as
     * true.
     */
    @SerializedName("deliver_alone")
    private Boolean deliverAlone;
    @SerializedName("description")
    private String description;
    @SerializedName("dh_attributes")
    private List<Map<String, String>> dhAttributes;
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
    @SerializedName("sold_out")
    private boolean isOffSell;
    @SerializedName("is_selected")
    private boolean isSelected;
    /**
     * Has no SerializedName, unlike the fields around it. It is set on the client through
     * setTyingFood and read through isTyingFood.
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
    @SerializedName("original_price")
    private double originPrice;
    @SerializedName("price")
    private double price;
    @SerializedName("activity")
    private PromotionInfo promotion;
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
     * The initializer holds for entries built by Gson, because the class has a no-argument
     * constructor. When "stock" is absent the value stays -1, and isSoldOut counts that as sold
     * out.
     */
    @SerializedName("stock")
    private int stock = -1;
    @SerializedName("tips")
    private String tips;

    /**
     * Stays -1 when the server sends no "promotion_stock". isPromotion and getPromotionStock both
     * depend on that sentinel.
     */
    @SerializedName("promotion_stock")
    private int promotionStock = -1;
    @SerializedName("weight")
    private int weight;
    @SerializedName("coupon_id")
    private String couponId;
    @SerializedName("category_id")
    private String categoryId;
    @SerializedName("partial_reduce_activity_id")
    private String categoryPromotionId;

    /**
     * Transient, so it is never read from the JSON and is dropped by Java serialization. A
     * deserialized copy starts false until setAlreadyInCart is called.
     */
    private transient boolean alreadyInCart;

    private transient ShopStyleConfig theme;

    @Override
    public String getFoodId() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "38782")) {
            return (String) change.ipc$dispatch("38782", new Object[]{this});
        }
        return this.id;
    }

    @Override
    public String getSkuId() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "38911")) {
            return (String) change.ipc$dispatch("38911", new Object[]{this});
        }
        return this.skuId;
    }

    public String getScheme() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "38895")) {
            return (String) change.ipc$dispatch("38895", new Object[]{this});
        }
        return this.scheme;
    }

    @Override
    public String getName() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "38835")) {
            return (String) change.ipc$dispatch("38835", new Object[]{this});
        }
        // Never returns null, so callers can use the name directly; a missing name becomes "".
        return this.name == null ? "" : this.name;
    }

    public void setName(String name) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "39092")) {
            change.ipc$dispatch("39092", new Object[]{this, name});
            return;
        }
        this.name = name;
    }

    public String getShopId() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "38901")) {
            return (String) change.ipc$dispatch("38901", new Object[]{this});
        }
        return this.shopId;
    }

    /**
     * Works from the stock count alone, unlike isOffSell, which returns the server's sold_out
     * flag. A zero stock and the -1 "not sent" stock both count as sold out.
     */
    public boolean isSoldOut() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "39013")) {
            return ((Boolean) change.ipc$dispatch("39013", new Object[]{this})).booleanValue();
        }
        return this.stock <= 0;
    }

    @Override
    public int getStock() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "38923")) {
            return ((Integer) change.ipc$dispatch("38923", new Object[]{this})).intValue();
        }
        return this.stock;
    }

    /**
     * The smaller of the promotion stock and the normal stock, so a promotion can never offer more
     * than is in stock. With promotionStock 3 and stock 5 it returns 3. If either is still -1, it
     * returns -1.
     */
    public int getPromotionStock() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "38859")) {
            return ((Integer) change.ipc$dispatch("38859", new Object[]{this})).intValue();
        }
        return Math.min(this.promotionStock, this.stock);
    }

    /**
     * True whenever the server sent a promotion stock, even 0. This is independent of
     * hasPromotion, which checks the activity object instead.
     */
    public boolean isPromotion() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "38974")) {
            return ((Boolean) change.ipc$dispatch("38974", new Object[]{this})).booleanValue();
        }
        return this.promotionStock != -1;
    }

    public boolean hasPromotion() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "38948")) {
            return ((Boolean) change.ipc$dispatch("38948", new Object[]{this})).booleanValue();
        }
        return this.promotion != null;
    }

    public String getId() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "38805")) {
            return (String) change.ipc$dispatch("38805", new Object[]{this});
        }
        return this.id;
    }

    @Override
    public int getMinPurchaseQty() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "38822")) {
            return ((Integer) change.ipc$dispatch("38822", new Object[]{this})).intValue();
        }
        return this.minPurchaseQty;
    }

    public void setMinPurchaseQty(int minPurchaseQty) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "39072")) {
            change.ipc$dispatch("39072", new Object[]{this, minPurchaseQty});
            return;
        }
        this.minPurchaseQty = minPurchaseQty;
    }

    public void setId(String id) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "39055")) {
            change.ipc$dispatch("39055", new Object[]{this, id});
            return;
        }
        this.id = id;
    }

    public String getImageUrl() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "38808")) {
            return (String) change.ipc$dispatch("38808", new Object[]{this});
        }
        return this.imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "39066")) {
            change.ipc$dispatch("39066", new Object[]{this, imageUrl});
            return;
        }
        this.imageUrl = imageUrl;
    }

    public String getDescription() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "38725")) {
            return (String) change.ipc$dispatch("38725", new Object[]{this});
        }
        return this.description;
    }

    public void setDescription(String description) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "39048")) {
            change.ipc$dispatch("39048", new Object[]{this, description});
            return;
        }
        this.description = description;
    }

    public PromotionInfo getPromotion() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "38852")) {
            return (PromotionInfo) change.ipc$dispatch("38852", new Object[]{this});
        }
        return this.promotion;
    }

    /**
     * Returns -1 both when there is no activity and when its threshold is zero or negative, so
     * callers test one sentinel. A threshold of 20 is returned as 20.
     */
    public int getPromotionThreshold() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "38865")) {
            return ((Integer) change.ipc$dispatch("38865", new Object[]{this})).intValue();
        }
        if (this.promotion == null || this.promotion.getPromotionThreshold() <= 0) {
            return -1;
        }
        return this.promotion.getPromotionThreshold();
    }

    public void setMonthSales(int monthSales) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "39080")) {
            change.ipc$dispatch("39080", new Object[]{this, monthSales});
            return;
        }
        this.monthSales = monthSales;
    }

    public void setRatingCount(int ratingCount) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "39123")) {
            change.ipc$dispatch("39123", new Object[]{this, ratingCount});
            return;
        }
        this.ratingCount = ratingCount;
    }

    public void setPromotion(PromotionInfo promotion) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "39100")) {
            change.ipc$dispatch("39100", new Object[]{this, promotion});
            return;
        }
        this.promotion = promotion;
    }

    public String getTips() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "38933")) {
            return (String) change.ipc$dispatch("38933", new Object[]{this});
        }
        return this.tips;
    }

    public void setTips(String tips) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "39136")) {
            change.ipc$dispatch("39136", new Object[]{this, tips});
            return;
        }
        this.tips = tips;
    }

    public double getPrice() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "38848")) {
            return ((Double) change.ipc$dispatch("38848", new Object[]{this})).doubleValue();
        }
        return this.price;
    }

    /**
     * Compares the raw fields, so an original price of 0, meaning not sent, never counts as a
     * special offer.
     */
    public boolean isSpecialOffer() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "39027")) {
            return ((Boolean) change.ipc$dispatch("39027", new Object[]{this})).booleanValue();
        }
        return this.originPrice > this.price;
    }

    /**
     * Never below the current price. With originPrice 0 and price 12.5 it returns 12.5. With
     * originPrice 15 and price 12.5 it returns 15.
     */
    public double getOriginPrice() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "38840")) {
            return ((Double) change.ipc$dispatch("38840", new Object[]{this})).doubleValue();
        }
        return this.originPrice < this.price ? this.price : this.originPrice;
    }

    public int getRatingCount() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "38885")) {
            return ((Integer) change.ipc$dispatch("38885", new Object[]{this})).intValue();
        }
        return this.ratingCount;
    }

    public int getMonthSales() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "38830")) {
            return ((Integer) change.ipc$dispatch("38830", new Object[]{this})).intValue();
        }
        return this.monthSales;
    }

    /**
     * Zero or negative sales are not shown.
     */
    public boolean shouldShowMonthSales() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "39147")) {
            return ((Boolean) change.ipc$dispatch("39147", new Object[]{this})).booleanValue();
        }
        return this.monthSales > 0;
    }

    /**
     * Only the food id decides equality. Two entries with the same food id but different sku ids,
     * prices or specs are equal, and two entries whose ids are both null are equal too. The other
     * object's id is read through getId rather than its field.
     */
    @Override
    public boolean equals(Object o) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "38691")) {
            return ((Boolean) change.ipc$dispatch("38691", new Object[]{this, o})).booleanValue();
        }
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        NameData nameData = (NameData) o;
        return this.id != null ? this.id.equals(nameData.id) : nameData.getId() == null;
    }

    /**
     * Matches equals by hashing the food id alone, with 0 for a null id. This keeps HashSet and
     * HashMap lookups consistent with equality.
     */
    @Override
    public int hashCode() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "38952")) {
            return ((Integer) change.ipc$dispatch("38952", new Object[]{this})).intValue();
        }
        return this.id != null ? this.id.hashCode() : 0;
    }

    /**
     * When the server sent no photos, it returns a new empty list on each call, so adding to that
     * list changes nothing in this object. Otherwise it returns the field's own list.
     */
    public List<String> getFoodImages() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "38793")) {
            return (List) change.ipc$dispatch("38793", new Object[]{this});
        }
        return this.foodImages == null ? new ArrayList<>() : this.foodImages;
    }

    /**
     * Uses the first photo when the photo list is not empty. Otherwise it falls back to
     * getImageUrl, which means the single image_path value.
     */
    public String getFirstFoodImage() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "38775")) {
            return (String) change.ipc$dispatch("38775", new Object[]{this});
        }
        return CollectionUtils.isNotEmpty(this.foodImages) ? this.foodImages.get(0) : getImageUrl();
    }

    /**
     * Never returns less than 1. A count of 0 or -3 from the server becomes 1, and 4 stays 4.
     */
    public int getDhCount() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "38732")) {
            return ((Integer) change.ipc$dispatch("38732", new Object[]{this})).intValue();
        }
        return this.dhCount <= 0 ? 1 : this.dhCount;
    }

    /**
     * Flattens every key/value pair from every map in the dh attribute list into one HashSet of
     * FoodAttr. Whether repeated pairs from different maps merge depends on FoodAttr's equality.
     */
    public Set<FoodAttr> getDhFoodAttributes() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "38744")) {
            return (Set) change.ipc$dispatch("38744", new Object[]{this});
        }
        Set<FoodAttr> hashSet = new HashSet<>();
        int sizeOf = CollectionUtils.sizeOf(this.dhAttributes);
        for (int i = 0; i < sizeOf; i++) {
            Set<Map.Entry<String, String>> entrySet = this.dhAttributes.get(i).entrySet();
            // Maps with no entries are skipped, so they add nothing to the set.
            if (CollectionUtils.isNotEmpty(entrySet)) {
                for (Map.Entry<String, String> entry : entrySet) {
                    hashSet.add(new FoodAttr(entry.getKey(), entry.getValue()));
                }
            }
        }
        return hashSet;
    }

    /**
     * Collects the values of every dh spec map, in list order and then in each map's own iteration
     * order. For example [{a: "Large"}, {b: "Spicy"}] gives "Large/Spicy".
     */
    public String getDhSpecsInfo() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "38760")) {
            return (String) change.ipc$dispatch("38760", new Object[]{this});
        }
        List<String> arrayList = new ArrayList<>();
        int sizeOf = CollectionUtils.sizeOf(this.dhSpecs);
        for (int i = 0; i < sizeOf; i++) {
            Map<String, String> map = this.dhSpecs.get(i);
            // Keys are dropped; only the values take part in the text.
            if (CollectionUtils.isNotEmpty(map)) {
                arrayList.addAll(map.values());
            }
        }
        // TextUtils.join places "/" only between items, so a single value has no separator and an
        // empty list yields "".
        return TextUtils.join("/", arrayList);
    }

    public float getRating() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "38882")) {
            return ((Float) change.ipc$dispatch("38882", new Object[]{this})).floatValue();
        }
        return this.rating;
    }

    public void setRating(float rating) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "39113")) {
            change.ipc$dispatch("39113", new Object[]{this, rating});
            return;
        }
        this.rating = rating;
    }

    public void setSatisfyRate(int satisfyRate) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "39130")) {
            change.ipc$dispatch("39130", new Object[]{this, satisfyRate});
            return;
        }
        this.satisfyRate = satisfyRate;
    }

    @Override
    public List<FoodSpec> getSpecs() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "38916")) {
            return (List) change.ipc$dispatch("38916", new Object[]{this});
        }
        return this.specs;
    }

    /**
     * Returns the shared LocalAttrFood.ALL_ATTR set, not the attributes built by
     * getDhFoodAttributes. Callers should not modify it, because it is not a per-item copy.
     */
    @Override
    public Set<FoodAttr> getAttrs() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "38700")) {
            return (Set) change.ipc$dispatch("38700", new Object[]{this});
        }
        return LocalAttrFood.ALL_ATTR;
    }

    /**
     * Reads the server's sold_out flag directly. An item can have stock and still be off sale, or
     * have zero stock without this flag set.
     */
    public boolean isOffSell() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "38971")) {
            return ((Boolean) change.ipc$dispatch("38971", new Object[]{this})).booleanValue();
        }
        return this.isOffSell;
    }

    public int getSatisfyRate() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "38892")) {
            return ((Integer) change.ipc$dispatch("38892", new Object[]{this})).intValue();
        }
        return this.satisfyRate;
    }

    public String getShopName() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "38906")) {
            return (String) change.ipc$dispatch("38906", new Object[]{this});
        }
        return this.shopName;
    }

    public String getLink() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "38817")) {
            return (String) change.ipc$dispatch("38817", new Object[]{this});
        }
        return this.link;
    }

    /**
     * A null or empty category promotion id becomes the string "0", so callers always get a
     * non-empty id.
     */
    public String getCategoryPromotionId() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "38705")) {
            return (String) change.ipc$dispatch("38705", new Object[]{this});
        }
        return StringUtils.isNotEmpty(this.categoryPromotionId) ? this.categoryPromotionId : "0";
    }

    /**
     * Builds one FoodSku from this entry's sku id and food id, wraps it in a list, and serializes
     * that list with the shared Gson. The result is a JSON array text holding exactly one object,
     * and its key names come from FoodSku's own fields.
     */
    public String getFoodIdentitieContent() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "38788")) {
            return (String) change.ipc$dispatch("38788", new Object[]{this});
        }
        FoodSku foodSku = new FoodSku();
        foodSku.setSkuId(this.skuId);
        foodSku.setFoodId(this.id);
        return GsonHolder.getGson().toJson(new ArrayList(Arrays.asList(new FoodSku[]{foodSku})));
    }

    /**
     * Reads sales through getMonthSales rather than the field. It is false at 8 monthly sales and
     * true from 9 upward.
     */
    public boolean canTyingCountShow() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "38678")) {
            return ((Boolean) change.ipc$dispatch("38678", new Object[]{this})).booleanValue();
        }
        return getMonthSales() >= 9;
    }

    @Override
    public boolean isTyingFood() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "39031")) {
            return ((Boolean) change.ipc$dispatch("39031", new Object[]{this})).booleanValue();
        }
        return this.isTyingFood;
    }

    public boolean hasCharityInfo() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "38942")) {
            return ((Boolean) change.ipc$dispatch("38942", new Object[]{this})).booleanValue();
        }
        return false;
    }

    public ShopStyleConfig getTheme() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "38929")) {
            return (ShopStyleConfig) change.ipc$dispatch("38929", new Object[]{this});
        }
        // Created lazily. The field is transient, so a deserialized copy starts with null and gets
        // a fresh ShopStyleConfig on first access.
        if (this.theme == null) {
            this.theme = new ShopStyleConfig();
        }
        return this.theme;
    }

    public void setTheme(ShopStyleConfig theme) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "39132")) {
            change.ipc$dispatch("39132", new Object[]{this, theme});
            return;
        }
        this.theme = theme;
    }

    public boolean isAlreadyInCart() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "38958")) {
            return ((Boolean) change.ipc$dispatch("38958", new Object[]{this})).booleanValue();
        }
        return this.alreadyInCart;
    }

    public void setAlreadyInCart(boolean alreadyInCart) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "39037")) {
            change.ipc$dispatch("39037", new Object[]{this, alreadyInCart});
            return;
        }
        this.alreadyInCart = alreadyInCart;
    }

    public void setTyingFood(boolean isTyingFood) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "39139")) {
            change.ipc$dispatch("39139", new Object[]{this, isTyingFood});
            return;
        }
        this.isTyingFood = isTyingFood;
    }

    public boolean isSelected() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "38983")) {
            return ((Boolean) change.ipc$dispatch("38983", new Object[]{this})).booleanValue();
        }
        return this.isSelected;
    }

    public String getCouponId() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "38714")) {
            return (String) change.ipc$dispatch("38714", new Object[]{this});
        }
        return this.couponId;
    }

    /**
     * An absent "deliver_alone" value counts as true. Only an explicit false from the server
     * returns false.
     */
    public boolean isDeliverAlone() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "38962")) {
            return ((Boolean) change.ipc$dispatch("38962", new Object[]{this})).booleanValue();
        }
        return this.deliverAlone != null ? this.deliverAlone.booleanValue() : true;
    }

    @Override
    public List<FoodItem> getIngredients() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "38811")) {
            return (List) change.ipc$dispatch("38811", new Object[]{this});
        }
        return null;
    }

    /**
     * Returns 0 for every NameData. This class does not keep a cart quantity of its own.
     */
    @Override
    public int getQuantity() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "38872")) {
            return ((Integer) change.ipc$dispatch("38872", new Object[]{this})).intValue();
        }
        return 0;
    }
}
