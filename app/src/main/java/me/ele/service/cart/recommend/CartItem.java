/*
 * Serializable cart line filled by Gson from JSON keys: ids, name, prices, quantity, specs,
 * attributes and nested CartItem lists for related items, ingredients and package sub-foods, with
 * a few getters converting or null-guarding values for callers.
 */
package me.ele.service.cart.recommend;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import me.ele.service.DataUtils;
import me.ele.service.cart.model.FoodAttr;
import me.ele.service.cart.model.FoodSpec;

public class CartItem implements Serializable{

  @SerializedName(value = "id")
  protected long foodID;
  @SerializedName(value = "sku_id")
  protected long skuID;
  @SerializedName(value = "attrs")
  protected Set<FoodAttr> attrs;
  @SerializedName(value = "name")
  protected String name;
  @SerializedName(value = "image_hash")
  protected String imageHash;

  @SerializedName(value = "price")
  protected double price;

  @SerializedName(value = "current_price")
  protected double actualPrice;

  @SerializedName(value = "price_changed")
  protected double priceChanged;

  @SerializedName(value = "quantity")
  protected int quantity;
  @SerializedName(value = "new_specs")
  protected List<FoodSpec> specs;
  @SerializedName(value = "related_items")
  private List<CartItem> subItems;
  @SerializedName(value = "ingredient_items")
  protected List<CartItem> ingredients;
  @SerializedName("food_type")
  private int foodType;
  @SerializedName("package_group_id")
  private long packageGroupId;
  /**
   * Each inner list holds one group of CartItems; the field is null when the key is absent.
   */
  @SerializedName("package_sub_foods")
  private List<List<CartItem>> packageSubFoods;
  @SerializedName("min_purchase")
  private int minPurchaseQty;

  /**
   * Starts at -1.0, so an absent original_price key stays apart from a real price of zero, given
   * Gson builds the object through the implicit no-arg constructor.
   */
  @SerializedName("original_price")
  private double originPrice = -1.0D;

  @SerializedName("package_id")
  protected  String itemId;

  public int getFoodType() {
    return foodType;
  }

  public long getPackageGroupId() {
    return packageGroupId;
  }

  public List<List<CartItem>> getPackageSubFoods() {
    return packageSubFoods;
  }

  public int getMinPurchaseQty() {
    return minPurchaseQty;
  }

  public long getFoodID() {
    return foodID;
  }

  /**
   * Stored as a long but returned as text via String.valueOf; an absent sku_id yields "0", never
   * null.
   */
  public String getSkuID() {
    return String.valueOf(skuID);
  }

  public double getPriceChanged() {
    return priceChanged;
  }

  public String getName() {
    return name;
  }

  public int getQuantity() {
    return quantity;
  }

  public List<FoodSpec> getSpecs() {
    return specs;
  }


  public List<CartItem> getSubItems() {
    return subItems;
  }

  public String getItemId() {
    return itemId;
  }

  /**
   * Combo status comes only from related_items being non-empty per DataUtils.isCollectionNotEmpty;
   * ingredients and package sub-foods play no part.
   */
  public boolean isCombo() {
    return DataUtils.isCollectionNotEmpty(subItems);
  }

  public List<CartItem> getIngredients() {
    return ingredients;
  }

  /**
   * Never returns null: a missing attrs becomes Collections.emptySet(), which is immutable, so
   * callers must not add to the result.
   */
  public Set<FoodAttr> getAttrs() {
    return attrs == null ? Collections.<FoodAttr>emptySet() : attrs;
  }
}
