/*
 * A serializable food record whose fields fastjson fills from JSON keys that often differ from the
 * Java names, for example foodId into id and imageHash into imageUrl. Identity rests on id alone
 * through equals and hashCode. Two items with the same id but different skus therefore count as
 * equal in sets and maps. The display theme is transient and created lazily, so an item without a
 * theme gets a ShopFoodTheme on first access.
 */
package me.ele.cartv2.ui.food;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

@SuppressWarnings({"ConstantConditions", "unused"})
public class FoodItem implements Serializable {

    private transient FoodTabConfig theme;

    @JSONField(name = "foodId")
    public String id;

    @JSONField(name = "tbItemId")
    public String tbItemId;

    @JSONField(name = "skuId")
    public String skuId;

    @JSONField(name = "tbSkuId")
    public String tbSkuId;

    @JSONField(name = "tbPackageId")
    public String tbPackageId;

    @JSONField(name = "packageId")
    public String packageId;
    // 店铺id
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

    /**
     * 库存,默认为 -1
     */
    @JSONField(name = "stock")
    public int stock = -1;

    @JSONField(name = "quantity")
    public int quantity;

    @JSONField(name = "minPurchase")
    public int minPurchaseQty;

    @JSONField(name = "itemId")
    public String comboItemId;

    @JSONField(name = "selected")
    public boolean isSelected;

    @JSONField(name = "scheme")
    public String scheme;

    @JSONField(name = "description")
    public String description;

    @JSONField(name = "rating")
    public float rating;

    @JSONField(name = "soldOut")
    public boolean isOffSell;

    @JSONField(name = "link")
    public String link;

    @JSONField(name = "photos")
    public List<String> foodImages;

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }

    public String getTbSkuId() {
        return tbSkuId;
    }

    public String getTbItemId() {
        return tbItemId;
    }

    public String getFoodId() {
        return id;
    }


    public String getSkuId() {
        return skuId;
    }

    public String getName() {
        // Returns an empty string instead of null, so callers can show or compare the name
        // directly.
        return name == null ? "" : name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getShopId() {
        return shopId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        FoodItem foodItem = (FoodItem) o;

        // Two items that both have a null id are equal. hashCode returns 0 for them, which keeps
        // the two methods consistent.
        return id != null ? id.equals(foodItem.id) : foodItem.getId() == null;

    }

    @Override
    public int hashCode() {
        return id != null ? id.hashCode() : 0;
    }

    public FoodTabConfig getTheme() {
        if (theme == null) {
            theme = new ShopFoodTheme();
        }
        return theme;
    }

    public void setTheme(FoodTabConfig theme) {
        this.theme = theme;
    }

    @Override
    public String toString() {
        // Reads the theme field directly rather than through getTheme. An item whose theme was
        // never set therefore prints theme=null, and no theme is created.
        return "Food{" +
                "id='" + id + '\'' +
                ", skuId='" + skuId + '\'' +
                ", shopId='" + shopId + '\'' +
                ", name='" + name + '\'' +
                ", price=" + price +
                ", originPrice=" + originPrice +
                ", imageUrl='" + imageUrl + '\'' +
                ", watermarkStr='" + watermarkStr + '\'' +
                ", stock=" + stock +
                ", minPurchaseQty=" + minPurchaseQty +
                ", comboItemId='" + comboItemId + '\'' +
                ", isSelected=" + isSelected +
                ", scheme='" + scheme + '\'' +
                ", description='" + description + '\'' +
                ", rating=" + rating +
                ", isOffSell=" + isOffSell +
                ", link='" + link + '\'' +
                ", foodImages=" + foodImages +
                ", theme=" + theme +
                '}';
    }


    // Returns 0 regardless of the quantity field filled from JSON.
    public int getQuantity() {
        return 0;
    }
}
