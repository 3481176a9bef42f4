/*
 * Cart line item as received from the server: Gson fills the fields through their JSON names, and
 * the @Parcel annotation lets the wrapper codec pass it between Android components. Through the
 * CartItem interface it exposes ids, quantity, stock, specs, attributes, prices and flags to the
 * cart code. Several int fields act as flags, and a set of formatting methods turns specs,
 * attributes, ingredients and sub-items into display text built from " / " separators. A second
 * constructor turns a gift entry into a line item of food type 5. Each method first asks
 * AndroidInstantRuntime whether a handler is registered for its key and, if so, returns the result
 * of ipc$dispatch instead of running its own body.
 */
package me.ele.service.shopping.model;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import me.ele.service.CommonUtils2;
import me.ele.service.cart.model.CartItem;
import me.ele.service.cart.model.FoodAttr;
import me.ele.service.cart.model.FoodSpec;
import me.ele.service.cart.model.CartSku;
import me.ele.service.cart.model.FoodItem;
import me.ele.service.cart.model.SpecFoodItem;

import org.parceler.Parcel;

@Parcel
public class ServerCartFoodItem implements Serializable, CartItem {

    private static transient IpChange $ipChange;
    /**
     * Food type given to items built from gifts. The same value 5 is the activity type that
     * getDiscountPrice leaves out.
     */
    public static final int EXTRA_TYPE_GIFT = 5;

    @SerializedName("activities")
    protected List<ServerCartExtras.Extra> activities; // 优惠活动列表
    @SerializedName("attrs")
    protected Set<FoodAttr> attrs; // 菜品属性列表
    @SerializedName("category_id")
    protected String categoryId; // 菜品分类id
    @SerializedName("display_weight")
    protected String displayWeight; // 菜品重量
    @SerializedName("group_id")
    protected String groupId;
    /**
     * Gson fills this from the JSON key id, or from package_id when that key is present instead.
     * getId, getItemId and getFoodId all return it.
     */
    @SerializedName(alternate = "package_id", value = "id")
    protected String id;
    @SerializedName("ingredients")
    protected List<ServerCartFoodItem> ingredients;
    /**
     * Used as a flag: isBeyondSaleTime reports true for any nonzero value. isSoldout and
     * isUnderStock below are read the same way.
     */
    @SerializedName("beyond_time_peroid")
    protected int isBeyondSaleTime;
    @SerializedName("is_flash_sell")
    protected boolean isFlashSell; // 是否是闪购商品
    @SerializedName("is_sold_out")
    protected int isSoldout;
    @SerializedName("is_understock")
    protected int isUnderStock;
    /**
     * Inverted flag: isInvalid reports true only when this is exactly 0, and any other value
     * counts as valid.
     */
    @SerializedName("is_valid")
    protected int isValid;
    @SerializedName("food_type")
    protected int mFoodType;
    @SerializedName("min_purchase_quantity")
    protected int minPurchase;
    @SerializedName("name")
    protected String name;
    @SerializedName("sku_id")
    protected String skuId;
    @SerializedName("price")
    protected double price;
    @SerializedName("quantity")
    protected int quantity; // 购物车数量
    @SerializedName("new_specs")
    protected List<FoodSpec> specs; // 规格选项列表
    @SerializedName("stock")
    protected int stock;
    @SerializedName("sub_items")
    protected List<ServerCartFoodItem> subItems;
    @SerializedName("sub_title")
    protected String subTitle; // 商品副标题
    @SerializedName("image_hash")
    protected String imageHash;
    @SerializedName("tag")
    protected TagCO discountTag;
    @SerializedName("total_discount_amount")
    protected double totalDiscountAmount; // 所有优惠合计
    @SerializedName("total_price")
    protected double totalPrice;
    /**
     * Public groups of package SKUs. A group may be null or empty, and hasPackageSku looks for at
     * least one non-empty group.
     */
    @SerializedName("package_sub_foods")
    public List<List<CartSku>> mPackageSkuList;
    @SerializedName("sale_total_weight")
    protected double saleTotalWeight;
    @SerializedName("quantity_tip")
    protected TextStyle quantityTip;
    @SerializedName("sale_mode")
    protected SaleMode saleMode;
    @SerializedName("scheme")
    protected String restaurantScheme;
    @SerializedName("restaurant_id")
    protected String restaurantId;
    @SerializedName("quantity_changed")
    protected boolean quantityChanged;

    @SerializedName("price_desc")
    public TextInfo mTopPriceDesc;
    @SerializedName("labels")
    public List<BadgeStyle> mTopTag;
    @SerializedName("weight_flag")
    protected int weightFlag;

    /**
     * Gson reads the JSON strings "0" and "1" into these constants. The parcel codec stores the
     * constant names instead.
     */
    public enum SaleMode {
        @SerializedName(value = "0")
        Common,   // 普通菜品

        @SerializedName(value = "1")
        Flash  // 闪购
    }

    /**
     * The no-argument form is what the parcel reader uses to create an empty item before filling
     * its fields.
     */
    protected ServerCartFoodItem() {
    }

    /**
     * Builds a line item from a gift entry. Both ids are the string "0", so gift items cannot be
     * told apart by id.
     */
    protected ServerCartFoodItem(ExtraGiftItem giftItem) {
        this.id = "0";
        this.skuId = "0";
        this.name = giftItem.name;
        this.quantity = giftItem.quantity;
        this.discountTag = giftItem.iconTag;
        this.imageHash = giftItem.imageHash;
        this.price = giftItem.price;
        this.totalPrice = giftItem.originalPrice;
        // The discount is stored as the gap between the two prices. For example, price 0 and
        // original price 12 give a discount of -12, so getTotalDiscountPrice returns 12 + -12 = 0
        // while getTotalOriginalPrice returns 12.
        this.totalDiscountAmount = giftItem.price - giftItem.originalPrice;
        setFoodType(EXTRA_TYPE_GIFT);
    }

    @Override
    public int getFoodType() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "151372")) {
            return ((Integer) ipChange.ipc$dispatch("151372", new Object[]{this})).intValue();
        }
        return this.mFoodType;
    }

    public ServerCartFoodItem setFoodType(int foodType) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "151565")) {
            return (ServerCartFoodItem) ipChange.ipc$dispatch("151565", new Object[]{this, Integer.valueOf(foodType)});
        }
        this.mFoodType = foodType;
        return this;
    }

    public String getSubTitle() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "151505")) {
            return (String) ipChange.ipc$dispatch("151505", new Object[]{this});
        }
        return this.subTitle;
    }

    public void setSubTitle(String subTitle) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "151586")) {
            ipChange.ipc$dispatch("151586", new Object[]{this, subTitle});
            return;
        }
        this.subTitle = subTitle;
    }

    @Override
    public String getItemId() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "151412")) {
            return (String) ipChange.ipc$dispatch("151412", new Object[]{this});
        }
        return this.id;
    }

    /**
     * Returns null when there are no sub-items, never an empty list. Otherwise it returns a new
     * unchecked raw copy of the list, so callers may reorder it without touching the field, while
     * the elements themselves are shared.
     */
    @Override
    public List<SpecFoodItem> getSubSuperFoodList() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "151499")) {
            return (List) ipChange.ipc$dispatch("151499", new Object[]{this});
        } else if (this.subItems == null || this.subItems.size() == 0) {
            return null;
        } else {
            return new ArrayList(this.subItems);
        }
    }

    /**
     * Same contract as getSubSuperFoodList: null when absent or empty, otherwise a shallow copy.
     */
    @Override
    public List<FoodItem> getIngredients() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "151405")) {
            return (List) ipChange.ipc$dispatch("151405", new Object[]{this});
        } else if (this.ingredients == null || this.ingredients.size() == 0) {
            return null;
        } else {
            return new ArrayList(this.ingredients);
        }
    }

    /**
     * Unlike getIngredients, this hands out the field itself, which may be null or empty and is
     * live to changes.
     */
    public List<ServerCartFoodItem> getComboIngredients() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "151330")) {
            return (List) ipChange.ipc$dispatch("151330", new Object[]{this});
        }
        return this.ingredients;
    }

    public List<ServerCartFoodItem> getComboSubItems() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "151338")) {
            return (List) ipChange.ipc$dispatch("151338", new Object[]{this});
        }
        return this.subItems;
    }

    public String getId() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "151398")) {
            return (String) ipChange.ipc$dispatch("151398", new Object[]{this});
        }
        return this.id;
    }

    public int getMinPurchase() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "151415")) {
            return ((Integer) ipChange.ipc$dispatch("151415", new Object[]{this})).intValue();
        }
        return this.minPurchase;
    }

    @Override
    public String getSkuId() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "151470")) {
            return (String) ipChange.ipc$dispatch("151470", new Object[]{this});
        }
        return this.skuId;
    }

    @Override
    public String getFoodId() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "151366")) {
            return (String) ipChange.ipc$dispatch("151366", new Object[]{this});
        }
        return this.id;
    }

    @Override
    public String getGroupId() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "151392")) {
            return (String) ipChange.ipc$dispatch("151392", new Object[]{this});
        }
        return this.groupId;
    }

    public String getCategoryId() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "151323")) {
            return (String) ipChange.ipc$dispatch("151323", new Object[]{this});
        }
        return this.categoryId;
    }

    @Override
    public String getName() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "151421")) {
            return (String) ipChange.ipc$dispatch("151421", new Object[]{this});
        }
        return this.name;
    }

    @Override
    public TagCO getDiscountTag() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "151351")) {
            return (TagCO) ipChange.ipc$dispatch("151351", new Object[]{this});
        }
        return this.discountTag;
    }

    @Override
    public List<FoodItem> getSpecFoodList() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "151472")) {
            return (List) ipChange.ipc$dispatch("151472", new Object[]{this});
        }
        return Collections.singletonList(this);
    }

    @Override
    public int getQuantity() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "151439")) {
            return ((Integer) ipChange.ipc$dispatch("151439", new Object[]{this})).intValue();
        }
        return this.quantity;
    }

    /**
     * True only for isValid == 0. For example, 1 or -1 both count as valid.
     */
    public boolean isInvalid() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "151536")) {
            return ((Boolean) ipChange.ipc$dispatch("151536", new Object[]{this})).booleanValue();
        } else if (this.isValid == 0) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean isSoldOut() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "151549")) {
            return ((Boolean) ipChange.ipc$dispatch("151549", new Object[]{this})).booleanValue();
        } else if (this.isSoldout != 0) {
            return true;
        } else {
            return false;
        }
    }

    public boolean isUnderStock() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "151559")) {
            return ((Boolean) ipChange.ipc$dispatch("151559", new Object[]{this})).booleanValue();
        } else if (this.isUnderStock != 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * A missing list yields a new empty list on every call, so anything added to that result is
     * lost. A present list is returned live.
     */
    @Override
    public List<FoodSpec> getSpecs() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "151478")) {
            return (List) ipChange.ipc$dispatch("151478", new Object[]{this});
        } else if (this.specs == null) {
            return new ArrayList();
        } else {
            return this.specs;
        }
    }

    /**
     * Collects each spec's getValue() in list order. The result is empty, never null, when there
     * are no specs.
     */
    public List<String> getSpecsString() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "151483")) {
            return (List) ipChange.ipc$dispatch("151483", new Object[]{this});
        }
        List<String> specsStrings = new ArrayList<>();
        if (this.specs != null && this.specs.size() != 0) {
            for (FoodSpec spec : this.specs) {
                specsStrings.add(spec.getValue());
            }
        }
        return specsStrings;
    }

    /**
     * Same contract as getSpecs: a new empty HashSet when the field is null, otherwise the live
     * set.
     */
    @Override
    public Set<FoodAttr> getAttrs() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "151312")) {
            return (Set) ipChange.ipc$dispatch("151312", new Object[]{this});
        } else if (this.attrs == null) {
            return new HashSet();
        } else {
            return this.attrs;
        }
    }

    public SaleMode getSaleMode() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "151464")) {
            return (SaleMode) ipChange.ipc$dispatch("151464", new Object[]{this});
        }
        return this.saleMode;
    }

    @Override
    public String getImageHash() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "151401")) {
            return (String) ipChange.ipc$dispatch("151401", new Object[]{this});
        }
        return this.imageHash;
    }

    @Override
    public List<ServerCartExtras.Extra> getActivities() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "151299")) {
            return (List) ipChange.ipc$dispatch("151299", new Object[]{this});
        }
        return this.activities;
    }

    @Override
    public int getStock() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "151492")) {
            return ((Integer) ipChange.ipc$dispatch("151492", new Object[]{this})).intValue();
        }
        return this.stock;
    }

    /**
     * Returns the same minPurchase field as getMinPurchase.
     */
    @Override
    public int getMinPurchaseQty() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "151418")) {
            return ((Integer) ipChange.ipc$dispatch("151418", new Object[]{this})).intValue();
        }
        return this.minPurchase;
    }

    @Override
    public boolean isFlashSell() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "151534")) {
            return ((Boolean) ipChange.ipc$dispatch("151534", new Object[]{this})).booleanValue();
        }
        return this.isFlashSell;
    }

    @Override
    public String getRestaurantScheme() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "151456")) {
            return (String) ipChange.ipc$dispatch("151456", new Object[]{this});
        }
        return this.restaurantScheme;
    }

    public double getTotalDiscountAmount() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "151511")) {
            return ((Double) ipChange.ipc$dispatch("151511", new Object[]{this})).doubleValue();
        }
        return this.totalDiscountAmount;
    }

    /**
     * Unit price plus the prices of every activity whose type is not 5. For example, price 20 with
     * activities priced -3 (type 1) and -5 (type 5) gives 20 + -3 = 17.
     */
    @Deprecated
    public double getDiscountPrice() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "151342")) {
            return ((Double) ipChange.ipc$dispatch("151342", new Object[]{this})).doubleValue();
        }
        double discountAmount = 0.0d;
        List<ServerCartExtras.Extra> list = getActivities();
        if (list != null && list.size() > 0) {
            for (ServerCartExtras.Extra extra : list) {
                if (extra.getType() != 5) {
                    discountAmount += extra.getPrice();
                }
            }
        }
        return this.price + discountAmount;
    }

    /**
     * Total after discounts, totalPrice + totalDiscountAmount. For example, 30 + -4.5 gives 25.5.
     */
    @Override
    public double getTotalDiscountPrice() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "151514")) {
            return ((Double) ipChange.ipc$dispatch("151514", new Object[]{this})).doubleValue();
        }
        return this.totalPrice + this.totalDiscountAmount;
    }

    @Override
    public double getTotalOriginalPrice() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "151519")) {
            return ((Double) ipChange.ipc$dispatch("151519", new Object[]{this})).doubleValue();
        }
        return this.totalPrice;
    }

    public double getPrice() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "151434")) {
            return ((Double) ipChange.ipc$dispatch("151434", new Object[]{this})).doubleValue();
        }
        return this.price;
    }

    /**
     * One entry per sub-item, each produced by that sub-item's getFormattedNameDescription. It
     * returns null instead of an empty list when there are no sub-items.
     */
    public List<CharSequence> getFormattedSubItemsDescription() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "151389")) {
            return (List) ipChange.ipc$dispatch("151389", new Object[]{this});
        } else if (this.subItems == null || this.subItems.size() == 0) {
            return null;
        } else {
            List<CharSequence> descriptions = new ArrayList<>();
            for (ServerCartFoodItem subItem : this.subItems) {
                descriptions.add(subItem.getFormattedNameDescription());
            }
            return descriptions;
        }
    }

    /**
     * Produces "name: attrSpec / ingredient / ingredient", or the bare name when there are no
     * specs, attributes or ingredients. For example, if the specs and attributes render as Large /
     * Spicy and there is one ingredient Rice with no specs, the name Noodle gives "Noodle: Large /
     * Spicy / Rice".
     */
    public CharSequence getFormattedNameDescription() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "151385")) {
            return (CharSequence) ipChange.ipc$dispatch("151385", new Object[]{this});
        }
        StringBuilder builder = new StringBuilder();
        builder.append(getFormattedAttrSpec());
        if (CommonUtils2.isNotEmpty(this.ingredients)) {
            builder.append(" / ");
        }
        for (int i = 0; i < CommonUtils2.sizeOf(this.ingredients); i++) {
            builder.append(this.ingredients.get(i).getIngredientsDescription());
            if (i != CommonUtils2.sizeOf(this.ingredients) - 1) {
                builder.append(" / ");
            }
        }
        if (builder.length() == 0) {
            return builder.append(this.name);
        }
        if (builder.length() > 0) {
            // The name is inserted at the front and ": " right after it, so name must be non-null
            // whenever the builder has text.
            builder.insert(0, this.name).insert(this.name.length(), ": ");
        }
        return builder;
    }

    /**
     * Same spec, attribute and ingredient text as getFormattedNameDescription, but without the
     * name. When a package SKU group is non-empty and some text already exists, the result ends
     * with a trailing " / ".
     */
    public CharSequence getFormattedDescription() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "151380")) {
            return (CharSequence) ipChange.ipc$dispatch("151380", new Object[]{this});
        }
        StringBuilder builder = new StringBuilder();
        builder.append(getFormattedAttrSpec());
        if (CommonUtils2.isNotEmpty(this.ingredients)) {
            if (builder.length() > 0) {
                builder.append(" / ");
            }
            for (int i = 0; i < CommonUtils2.sizeOf(this.ingredients); i++) {
                builder.append(this.ingredients.get(i).getIngredientsDescription());
                if (i != CommonUtils2.sizeOf(this.ingredients) - 1) {
                    builder.append(" / ");
                }
            }
        }
        if (hasPackageSku() && builder.length() > 0) {
            builder.append(" / ");
        }
        return builder;
    }

    /**
     * Returns true at the first group that CommonUtils2.isNotEmpty accepts. A list made only of
     * empty groups reports false.
     */
    public boolean hasPackageSku() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "151524")) {
            return ((Boolean) ipChange.ipc$dispatch("151524", new Object[]{this})).booleanValue();
        }
        for (int i = 0; i < CommonUtils2.sizeOf(this.mPackageSkuList); i++) {
            if (CommonUtils2.isNotEmpty(this.mPackageSkuList.get(i))) {
                return true;
            }
        }
        return false;
    }

    public List<List<CartSku>> getPackageSku() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "151427")) {
            return (List) ipChange.ipc$dispatch("151427", new Object[]{this});
        }
        return this.mPackageSkuList;
    }

    /**
     * Renders the item as name(attrSpec), or the bare name when it has no specs or attributes. For
     * example, Rice with spec Large gives "Rice(Large)".
     */
    public CharSequence getIngredientsDescription() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "151408")) {
            return (CharSequence) ipChange.ipc$dispatch("151408", new Object[]{this});
        }
        StringBuilder builder = new StringBuilder();
        builder.append(getFormattedAttrSpec());
        if (builder.length() == 0) {
            return builder.append(this.name);
        }
        if (builder.length() > 0) {
            // The steps run in order: the name goes in at position 0, "(" goes in right after the
            // name, and ")" goes at the current end.
            builder.insert(0, this.name).insert(this.name.length(), "(").insert(builder.length(), ")");
        }
        return builder;
    }

    /**
     * Joins each spec's toString() with " / ", then each attribute's the same way, with one " / "
     * between the two groups only when both are present. For example, specs [Large] and attrs
     * [Spicy] give "Large / Spicy", and an empty builder means neither list had entries.
     */
    public CharSequence getFormattedAttrSpec() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "151376")) {
            return (CharSequence) ipChange.ipc$dispatch("151376", new Object[]{this});
        }
        StringBuilder builder = new StringBuilder();
        if (this.specs != null && this.specs.size() > 0) {
            builder.append(TextUtils.join(" / ", this.specs));
        }
        // Attributes come from a Set, so their order in the text follows the set's iteration
        // order.
        if (this.attrs != null && this.attrs.size() > 0) {
            if (builder.length() > 0) {
                builder.append(" / ");
            }
            builder.append(TextUtils.join(" / ", this.attrs));
        }
        return builder;
    }

    public boolean isBeyondSaleTime() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "151527")) {
            return ((Boolean) ipChange.ipc$dispatch("151527", new Object[]{this})).booleanValue();
        } else if (this.isBeyondSaleTime != 0) {
            return true;
        } else {
            return false;
        }
    }

    public int getWeightFlag() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "151523")) {
            return ((Integer) ipChange.ipc$dispatch("151523", new Object[]{this})).intValue();
        }
        return this.weightFlag;
    }

    public String getDisplayWeight() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "151360")) {
            return (String) ipChange.ipc$dispatch("151360", new Object[]{this});
        }
        return this.displayWeight;
    }

    public double getSaleTotalWeight() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "151467")) {
            return ((Double) ipChange.ipc$dispatch("151467", new Object[]{this})).doubleValue();
        }
        return this.saleTotalWeight;
    }

    public TextStyle getQuantityTip() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "151445")) {
            return (TextStyle) ipChange.ipc$dispatch("151445", new Object[]{this});
        }
        return this.quantityTip;
    }

    public void setQuantityTip(TextStyle quantityTip) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "151578")) {
            ipChange.ipc$dispatch("151578", new Object[]{this, quantityTip});
            return;
        }
        this.quantityTip = quantityTip;
    }

    public boolean isQuantityChanged() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "151545")) {
            return ((Boolean) ipChange.ipc$dispatch("151545", new Object[]{this})).booleanValue();
        }
        return this.quantityChanged;
    }

    public void setQuantityChanged(boolean quantityChanged) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "151572")) {
            ipChange.ipc$dispatch("151572", new Object[]{this, Boolean.valueOf(quantityChanged)});
            return;
        }
        this.quantityChanged = quantityChanged;
    }

    public String getRestaurantId() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "151451")) {
            return (String) ipChange.ipc$dispatch("151451", new Object[]{this});
        }
        return this.restaurantId;
    }

    public void setRestaurantId(String restaurantId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "151581")) {
            ipChange.ipc$dispatch("151581", new Object[]{this, restaurantId});
            return;
        }
        this.restaurantId = restaurantId;
    }

    /**
     * Without a dispatched handler this returns false; isMultiSpecs and isTyingFood below follow
     * the same pattern.
     */
    @Override
    public boolean isEmptySpecs() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "151529")) {
            return ((Boolean) ipChange.ipc$dispatch("151529", new Object[]{this})).booleanValue();
        }
        return false;
    }

    @Override
    public boolean isMultiSpecs() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "151540")) {
            return ((Boolean) ipChange.ipc$dispatch("151540", new Object[]{this})).booleanValue();
        }
        return false;
    }

    @Override
    public boolean isTyingFood() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "151554")) {
            return ((Boolean) ipChange.ipc$dispatch("151554", new Object[]{this})).booleanValue();
        }
        return false;
    }
}
