/*
 * Models a cart change request that Gson maps to and from JSON: foods to add, tying foods, combos,
 * a clear-cart flag and a business type. ComboItem pairs a quantity with sub-foods, and FoodItem
 * carries ids, quantity, specs, attributes, ingredients and package data, nesting FoodItem lists
 * for ingredients and package sub-foods. Instances are built with static factories and chained
 * setters. Some getters reconcile older JSON fields: specs migrate lazily from a legacy shape, and
 * package ids fall back between two keys or a string form.
 */
package me.ele.service.shopping;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import me.ele.router.RouteModelAlias;
import me.ele.service.cart.model.FoodAttr;
import me.ele.service.cart.model.FoodSpec;

@RouteModelAlias(value = "cartData")
public class CartData implements Serializable {
    public static final String CART_OPERATIONS = "cart_operations";
    /**
     * Each SerializedName gives the JSON key Gson reads and writes. A list left null stays null,
     * so callers must check before iterating, and by default Gson leaves null fields out of its
     * output.
     */
    @SerializedName("add_foods")
    private List<FoodItem> addFoodEntities;
    @SerializedName("add_tying_foods")
    private List<FoodItem> addTyingFoodEntities;
    @SerializedName("add_combos")
    private List<ComboItem> addComboEntities;
    @SerializedName("clear_cart")
    private boolean clearCart;
    @SerializedName("business_type")
    private int businessType;

    /**
     * 设置搭配套餐商品
     */
    public void setAddTyingFoodEntities(List<FoodItem> addTyingFoodEntities) {
        this.addTyingFoodEntities = addTyingFoodEntities;
    }

    public List<FoodItem> getAddTyingFoodEntities() {
        return addTyingFoodEntities;
    }

    /**
     * Returns an empty request in which every list is null, clearCart is false and businessType is
     * 0 until set.
     */
    public static CartData newItem() {
        return new CartData();
    }

    /**
     * Returns this so calls can chain, as in
     * CartData.newItem().setAddFoodEntites(list).setClearCart(true). setBusinessType and
     * setAddTyingFoodEntities return void and end such a chain.
     */
    public CartData setAddFoodEntites(List<FoodItem> addFoodEntities) {
        this.addFoodEntities = addFoodEntities;
        return this;
    }

    public List<FoodItem> getAddFoodEntities() {
        return addFoodEntities;
    }

    public List<ComboItem> getAddComboEntities() {
        return addComboEntities;
    }

    public CartData setAddComboEntities(List<ComboItem> addComboEntities) {
        this.addComboEntities = addComboEntities;
        return this;
    }

    public boolean isClearCart() {
        return clearCart;
    }

    public CartData setClearCart(boolean clearCart) {
        this.clearCart = clearCart;
        return this;
    }

    public int getBusinessType() {
        return businessType;
    }

    public void setBusinessType(int businessType) {
        this.businessType = businessType;
    }

    /**
     * Built only through newCombo, since the constructor is private. quantity starts at 0 and
     * subItems at null until the chained setters fill them.
     */
    public static class ComboItem implements Serializable {

        @SerializedName("item_id")
        private String itemId;

        @SerializedName("quantity")
        private int quantity;

        @SerializedName("food_entites")
        private List<FoodItem> subItems;

        private ComboItem(String itemId) {
            this.itemId = itemId;
        }

        public static ComboItem newCombo(String itemID) {
            return new ComboItem(itemID);
        }

        public String getItemId() {
            return itemId;
        }

        public int getQuantity() {
            return quantity;
        }

        public ComboItem setQuantity(int quantity) {
            this.quantity = quantity;
            return this;
        }

        public List<FoodItem> getSubItems() {
            return subItems;
        }

        public ComboItem setSubItems(List<FoodItem> subItems) {
            this.subItems = subItems;
            return this;
        }

    }

    /**
     * Java serialization of a FoodItem also writes bizExt values, attrs, specs and nested FoodItem
     * lists, so anything stored there must be Serializable too.
     */
    public static class FoodItem implements Serializable {

        // CAUTION!!! 注意此处的大小写
        @SerializedName(value = "item_id", alternate = "itemId")
        public String itemId;

        @SerializedName("id")
        private String foodID;

        /**
         * With alternate, Gson accepts either key on input but always writes the first name, so
         * JSON read with skuId is written back as sku_id.
         */
        @SerializedName(value = "sku_id", alternate = {"skuId"})
        private String skuID;

        /**
         * Read from step when quantity is absent, and written back as quantity.
         */
        @SerializedName(value = "quantity", alternate = "step")
        private int quantity;

        //商品所属红包id
        @SerializedName("itemCouponId")
        private String itemCouponId;

        @SerializedName("bizExt")
        private Map<String, Object> bizExt;

        @SerializedName("targetPocket")
        private Integer targetPocket;

        public Map<String, Object> getBizExt() {
            return bizExt;
        }

        public FoodItem setBizExt(Map<String, Object> bizExt) {
            this.bizExt = bizExt;
            return this;
        }

        public String getItemCouponId() {
            return itemCouponId;
        }

        public FoodItem setItemCouponId(String itemCouponId) {
            this.itemCouponId = itemCouponId;
            return this;
        }

        /**
         * Legacy specs as Gson parsed them, with JSON objects arriving as Maps; getSpecsObjectList
         * converts them into specs once.
         */
        @SerializedName("specs")
        private List<Object> deprecated_specs;

        @SerializedName(value = "attrs")
        private Set<FoodAttr> attrs;

        @SerializedName("food_type")
        private int foodType;

        @SerializedName("ingredients")
        private List<FoodItem> ingredients;

        @SerializedName("new_specs")
        private List<FoodSpec> specs;

        /**
         * JSON may carry both tbPackageId and tb_package_id; getTbPackageId prefers this
         * camel-case field whenever it is non-null.
         */
        @SerializedName("tbPackageId")
        private String tbPackageIdUpper;

        @SerializedName("tb_package_id")
        private String tbPackageId;

        @SerializedName("package_group_id")
        private long packageGroupId;

        /**
         * String form of the group id; when it is non-empty and numeric, getPackageGroupId uses it
         * to override packageGroupId.
         */
        @SerializedName("package_group_id_str")
        private String packageGroupIdStr;

        @SerializedName(value = "package_sub_foods")
        private List<List<FoodItem>> packageSubFoods;


        /**
         * A null skuID becomes an empty string, so getSkuID is non-null for items made by newItem.
         * Gson bypasses this constructor when deserializing, so parsed items can still hold null.
         */
        private FoodItem(String foodID, String skuID) {
            this.foodID = foodID;
            if (skuID == null) {
                this.skuID = "";
            } else {
                this.skuID = skuID;
            }
        }

        public static FoodItem newItem(String foodID, String skuID) {
            return new FoodItem(foodID, skuID);
        }

        public FoodItem setSpecs(List<FoodSpec> specs) {
            this.specs = specs;
            return this;
        }

        public List<FoodItem> getIngredients() {
            return ingredients;
        }

        public FoodItem setIngredients(List<FoodItem> ingredients) {
            this.ingredients = ingredients;
            return this;
        }

        @Deprecated
        public String getId() {
            return foodID;
        }

        public String getFoodId() {
            return foodID;
        }

        public String getItemId() {
            return itemId;
        }

        public String getSkuID() {
            return skuID;
        }

        public int getQuantity() {
            return quantity;
        }

        public FoodItem setQuantity(int quantity) {
            this.quantity = quantity;
            return this;
        }

        public void setTargetPocket(Integer targetPocket) {
            this.targetPocket = targetPocket;
        }

        public Integer getTargetPocket() {
            return targetPocket;
        }

        /**
         * Converts lazily. On the first call with specs null and deprecated_specs set, it parses
         * the legacy list into specs and clears deprecated_specs, so later calls return the cached
         * list. If both fields are null, it returns null.
         */
        public List<FoodSpec> getSpecsObjectList() {
            if (specs == null && deprecated_specs != null) {
                specs = this.parseSpecs(deprecated_specs);
                this.deprecated_specs = null;
            }
            return specs;
        }

        public Set<FoodAttr> getAttrs() {
            return attrs;
        }

        public FoodItem setAttrs(Set<FoodAttr> attrs) {
            this.attrs = attrs;
            return this;
        }

        public List<? extends List<FoodItem>> getPackageSubFoods() {
            return packageSubFoods;
        }


        public FoodItem setPackageSubFoods(List<List<FoodItem>> packageSubFoods) {
            this.packageSubFoods = packageSubFoods;
            return this;
        }

        /**
         * Builds one FoodSpec per Map from its name and value entries, passing null for a missing
         * key.
         */
        private List<FoodSpec> parseSpecs(List<Object> deprecated_specs) {
            List<FoodSpec> result = new ArrayList<>();
            try {
                for (Object specObj : deprecated_specs) {
                    if (specObj instanceof Map) {
                        // This cast is unchecked, so a non-String value throws ClassCastException
                        // on the assignments below. The catch then returns the specs parsed so
                        // far.
                        Map<String, String> specMap = (Map<String, String>) specObj;
                        String key = specMap.get("name");
                        String value = specMap.get("value");
                        result.add(new FoodSpec(key, value));
                    } else {
                        // Stops at the first element that is not a Map and keeps the earlier ones;
                        // for example, [map, 5, map] yields one spec.
                        return result;
                    }
                }
            } catch (Exception ignore) {
            }
            return result;
        }

        public int getFoodType() {
            return foodType;
        }

        public void setFoodType(int foodType) {
            this.foodType = foodType;
        }

        public void setTbPackageId(String tbPackageId) {
            this.tbPackageId = tbPackageId;
        }

        /**
         * If the JSON had tbPackageId = A and tb_package_id = B, this returns A. setTbPackageId
         * writes only the snake-case field, so it has no visible effect while the camel-case field
         * is non-null.
         */
        public String getTbPackageId() {
            if (tbPackageIdUpper != null) {
                return tbPackageIdUpper;
            }
            return tbPackageId;
        }

        /**
         * Recomputed on each call. For packageGroupIdStr "123" it stores and returns 123. For
         * "abc" it logs the NumberFormatException and returns the previous long, which is 0 unless
         * set or parsed before. A parsed value also overwrites any value set through
         * setPackageGroupId.
         */
        public long getPackageGroupId() {
            if (!TextUtils.isEmpty(packageGroupIdStr)) {
                try {
                    packageGroupId = Long.parseLong(packageGroupIdStr);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
            return packageGroupId;
        }

        public void setPackageGroupId(long packageGroupId) {
            this.packageGroupId = packageGroupId;
        }

        public String getPackageGroupIdStr() {
            return packageGroupIdStr;
        }

        public void setPackageGroupIdStr(String packageGroupIdStr) {
            this.packageGroupIdStr = packageGroupIdStr;
        }
    }

}
