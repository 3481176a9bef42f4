/*
 * Holds one sku entry of a food package, which fastjson reads and writes through the field
 * annotations. Some fields also accept alternate keys, such as foodId for id and skuGroupId for
 * the group id. FoodPackage keeps a list of these entries in packSkus, so its own equality and
 * hash build on the ones defined here. Value equality covers the ids, quantity, price, the
 * selected, disabled and required flags, picture, name, stock and specs. The hash mixes the same
 * fields, so equal entries hash alike.
 */
package me.ele.cartv2.ui.food;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

@SuppressWarnings("unused")
public class FoodSku2 implements Serializable {

    /**
     * This is read from either the id key or the foodId key.
     */
    @JSONField(name = "id", alternateNames = "foodId")
    private long id;

    @JSONField(name = "quantity")
    private int quantity;

    @JSONField(name = "specs")
    private List<FoodSpec> specList;

    @JSONField(name = "skuId")
    private long skuId;

    /**
     * This is written as packageGroupId, and input may use skuGroupId instead.
     */
    @JSONField(name = "packageGroupId", alternateNames = "skuGroupId")
    private long skuGroupId;

    @JSONField(name = "name")
    private String name;

    @JSONField(name = "picture")
    private String picture;

    @JSONField(name = "price")
    private double price;

    @JSONField(name = "selected")
    private boolean selected;

    /**
     * The JSON key grey maps onto this flag.
     */
    @JSONField(name = "grey")
    private boolean disabled;

    @JSONField(name = "required")
    private boolean required;

    @JSONField(name = "itemId")
    private String itemId;

    /**
     * Starts at 7, and keeps that value when the input carries no foodType key.
     */
    @JSONField(name = "foodType")
    private int foodType = 7;

    /**
     * This field is public and has no accessors, so callers read and write it directly; it still
     * takes part in equals and hashCode.
     */
    @JSONField(name = "stock")
    public int stock;

    @JSONField(name = "itemId")
    private String tbItemId;

    @JSONField(name = "tbSkuId")
    private String tbSkuId;

    @JSONField(name = "tbPackageId")
    private String tbPackageId;

    public void setTbItemId(String tbItemId) {
        this.tbItemId = tbItemId;
    }

    public String getTbItemId() {
        return tbItemId;
    }

    public void setTbSkuId(String tbSkuId) {
        this.tbSkuId = tbSkuId;
    }

    public String getTbSkuId() {
        return tbSkuId;
    }

    public void setTbPackageId(String tbPackageId) {
        this.tbPackageId = tbPackageId;
    }

    public String getTbPackageId() {
        return tbPackageId;
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public int getFoodType() {
        return foodType;
    }

    public void setFoodType(int foodType) {
        this.foodType = foodType;
    }

    public void setSkuGroupId(long skuGroupId) {
        this.skuGroupId = skuGroupId;
    }

    public void setSkuId(long skuId) {
        this.skuId = skuId;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setDisabled(boolean disabled) {
        this.disabled = disabled;
    }

    public void setRequired(boolean required) {
        this.required = required;
    }

    public void setSpecList(List<FoodSpec> specList) {
        this.specList = specList;
    }

    public long getSkuGroupId() {
        return skuGroupId;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getSkuId() {
        return skuId;
    }

    public String getPicture() {
        return picture;
    }

    public String getName() {
        return name;
    }

    public int getQuantity() {
        return quantity;
    }

    public double getPrice() {
        return price;
    }

    public boolean isSelected() {
        return selected;
    }

    public boolean isDisabled() {
        return disabled;
    }

    public boolean isRequired() {
        return required;
    }

    public List<FoodSpec> getSpecList() {
        return specList;
    }

    /**
     * Compares the identifying longs first, then quantity, price, the flags, the strings and
     * stock, and finally the spec list. The itemId, foodType and tb-prefixed ids are not compared.
     */
    @Override
    public boolean equals(Object o) {

        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        FoodSku2 foodSku = (FoodSku2) o;

        if (skuGroupId != foodSku.skuGroupId) {
            return false;
        }
        if (id != foodSku.id) {
            return false;
        }
        if (skuId != foodSku.skuId) {
            return false;
        }
        if (quantity != foodSku.quantity) {
            return false;
        }
        // Double.compare treats NaN as equal to itself and keeps 0.0 and -0.0 apart, which matches
        // the bit-based hash of price.
        if (Double.compare(foodSku.price, price) != 0) {
            return false;
        }
        if (selected != foodSku.selected) {
            return false;
        }
        if (disabled != foodSku.disabled) {
            return false;
        }
        if (required != foodSku.required) {
            return false;
        }
        // Null-aware string comparison: two nulls match, but null against a value does not.
        if (picture != null ? !picture.equals(foodSku.picture) : foodSku.picture != null) {
            return false;
        }
        if (name != null ? !name.equals(foodSku.name) : foodSku.name != null) {
            return false;
        }
        if (stock != foodSku.stock) {
            return false;
        }
        // List.equals compares the specs pairwise in order, so it relies on FoodSpec equality, and
        // the same specs in a different order make the skus unequal.
        return specList != null ? specList.equals(foodSku.specList) : foodSku.specList == null;

    }

    @Override
    public int hashCode() {
        // Each long is folded to an int by xoring its high and low halves; for id 5 the high half
        // is 0, giving 5.
        int result = (int) (skuGroupId ^ (skuGroupId >>> 32));
        result = 31 * result + (int) (id ^ (id >>> 32));
        result = 31 * result + (int) (skuId ^ (skuId >>> 32));
        result = 31 * result + (picture != null ? picture.hashCode() : 0);
        result = 31 * result + (name != null ? name.hashCode() : 0);
        result = 31 * result + quantity;
        long temp;
        // Taking doubleToLongBits and then the same fold gives Double.hashCode(price); 0.0 and
        // -0.0 have different bits and so give different terms.
        temp = Double.doubleToLongBits(price);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        // Each boolean adds 1 when true and 0 when false.
        result = 31 * result + (selected ? 1 : 0);
        result = 31 * result + (disabled ? 1 : 0);
        result = 31 * result + (required ? 1 : 0);
        result = 31 * result + (int) (stock ^ (stock >>> 32));
        result = 31 * result + (specList != null ? specList.hashCode() : 0);
        return result;
    }

}
