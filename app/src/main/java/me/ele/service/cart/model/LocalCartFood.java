/*
 * Holds one food line of a cart: its ID, its prices, an optional promotion rule and a list of
 * attribute variants, each carrying its own quantity. Totals, fees and weight are derived from the
 * sum of the variant quantities, with dQuantity units charged at the discount price and the rest
 * at the original price. Discounted units are handed to variants in list order, so the list order
 * affects per-variant prices. The class is marked for Parceler, and the companion wrappers write
 * and read every field listed here.
 */
package me.ele.service.cart.model;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.parceler.Parcel;
import org.parceler.ParcelConstructor;
import org.parceler.ParcelProperty;
import org.parceler.Transient;

@Parcel
public class LocalCartFood implements Cloneable {
    protected int category;
    protected PromotionRule promotionRule;
    protected double originalPrice;
    /**
     * This starts as an empty list, so the quantity loops work without a null check. specs, by
     * contrast, starts null.
     */
    protected List<LocalAttrFood> attrFoods = new ArrayList<>();
    protected double discountPrice;
    protected int minPurchaseQty;
    protected long categoryPromotionId;
    /**
     * This is the number of units charged at discountPrice. The remaining units of getAllQuantity
     * are charged at originalPrice.
     */
    protected int dQuantity;
    protected List<FoodSpec> specs;
    protected double packingFee;
    protected String name;
    protected boolean isFlashSellFood;
    protected double unitWeight;
    protected ID id;
    protected int stock;
    protected boolean isBaseFareReferOriginalPrice;

    /**
     * Leaves id and every other field unset, and the parcel reader then assigns all fields
     * directly.
     */
    protected LocalCartFood() {
    }

    public static LocalCartFood newFood(String foodId, String skuId) {
        return new LocalCartFood(foodId, skuId);
    }

    public LocalCartFood(String foodID, String skuId) {
        this.id = ID.newID(foodID, skuId);
    }

    public LocalCartFood setDiscountPrice(double discountPrice) {
        this.discountPrice = discountPrice;
        return this;
    }

    public double getTotalLabelPrice() {
        // Example: dQuantity 2, discountPrice 8, total quantity 5 and originalPrice 10 give 2*8 +
        // 3*10 = 46.
        return this.dQuantity * discountPrice + (getAllQuantity() - dQuantity) * originalPrice;
    }

    public double getTotalOriginPrice() {
        return this.getAllQuantity() * originalPrice;
    }


    public long getCategoryPromotionId() {
        return this.categoryPromotionId;
    }



    public double getPriceSpread() {
        return originalPrice - discountPrice;
    }

    public int getMaxDiscountCount() {
        if (promotionRule == null) {
            return 0;
        }
        // Example: upperLimit 3, threshold 2 and total quantity 5 give min(3, 5/2 = 2) = 2. A
        // threshold of 0, including a clamped negative one, yields 0 instead of dividing by zero.
        return Math.min(promotionRule.getUpperLimit(), promotionRule.getThreshold() == 0 ? 0 : getAllQuantity() / promotionRule.getThreshold());
    }

    /**
     * Example: dQuantity 3 and variants [A qty 2, B qty 4]. Asking for A gives 2*discount, because
     * 2 < 3. Asking for B: A uses 2 discounted units and leaves 1, so B gets 1*discount +
     * 3*original. Once an earlier variant's quantity reaches the units remaining, the loop breaks
     * and every later variant is charged at the original price. A variant not in the list also
     * falls through to the original price.
     */
    public double getAttrFoodPrice(LocalAttrFood attrFood) {
        if (dQuantity == 0) {
            return attrFood.getQuantity() * originalPrice;
        }
        // discounted units are consumed by the attribute foods in list order
        int dQuantity = this.dQuantity;
        for (LocalAttrFood f : attrFoods) {
            if (f.equals(attrFood)) {
                if (attrFood.getQuantity() >= dQuantity) {
                    return dQuantity * discountPrice + (attrFood.getQuantity() - dQuantity) * originalPrice;
                } else {
                    return attrFood.getQuantity() * discountPrice;
                }
            }
            if (f.getQuantity() >= dQuantity) {
                break;
            } else {
                dQuantity -= f.getQuantity();
            }
        }
        return attrFood.getQuantity() * originalPrice;
    }

    public double getOriginalPrice() {
        return originalPrice;
    }

    public double getDiscountPrice() {
        return discountPrice;
    }

    public double getAttrFoodOriginPrice(LocalAttrFood attrFood) {
        return attrFood.getQuantity() * originalPrice;
    }
    public ID getID() {
        return this.id;
    }

    public String getName() {
        return name;
    }

    /**
     * This sum over all variants is the quantity that every total, fee and weight method
     * multiplies by.
     */
    public int getAllQuantity() {
        int result = 0;
        for (LocalAttrFood f : attrFoods) {
            result += f.getQuantity();
        }
        return result;
    }

    public int getMinPurchaseQty() {
        return this.minPurchaseQty;
    }

    public int getCategory() {
        return category;
    }

    public double totalPackageFee() {
        return packingFee * getAllQuantity();
    }

    public int getStock() {
        return this.stock;
    }

    /**
     * 获取规格的value,key自行变通
     */
    public List<String> getSpecsString() {
        // Always returns a new list, which is empty when specs is null or empty. Each entry is a
        // spec's value, in spec order.
        List<String> result = new ArrayList<>();
        if (specs != null && specs.size() != 0) {
            for (FoodSpec spec : specs) {
                result.add(spec.getValue());
            }
        }
        return result;
    }

    public List<FoodSpec> getSpecObjects() {
        return this.specs;
    }

    /**
     * Merges by equals: a matching entry takes on the added quantity, and the passed object is
     * stored only when no equal entry exists.
     */
    public LocalCartFood addAttrFood(LocalAttrFood attrFood) {
        for (LocalAttrFood f : attrFoods) {
            if (f.equals(attrFood)) {
                f.setQuantity(f.getQuantity() + attrFood.getQuantity());
                return this;
            }
        }
        attrFoods.add(attrFood);
        return this;
    }

    @Deprecated
    public LocalCartFood setPromotionRule(PromotionRule rule) {
        this.promotionRule = rule;
        return this;
    }

    @Deprecated
    public LocalCartFood setBaseFareReferOriginalPrice(boolean flag) {
        this.isBaseFareReferOriginalPrice = flag;
        return this;
    }


    public LocalCartFood setName(String name) {
        this.name = name;
        return this;
    }

    @Deprecated
    public LocalCartFood setPackingFee(double packingFee) {
        this.packingFee = packingFee;
        return this;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public LocalCartFood setOriginalPrice(double originalPrice) {
        this.originalPrice = originalPrice;
        return this;
    }

    /**
     * An equal entry takes the passed quantity and is removed when that quantity is 0. When no
     * equal entry exists, the passed object itself is appended.
     */
    public LocalCartFood setAttrFoodQuantity(LocalAttrFood attrFood) {
        LocalAttrFood localAttrFood = getAttrFood(attrFood);
        if (localAttrFood == null) {
            attrFoods.add(attrFood);
        } else {
            localAttrFood.setQuantity(attrFood.getQuantity());
            if (attrFood.getQuantity() == 0) {
                attrFoods.remove(attrFood);
            }
        }
        return this;
    }

    public int getAttrFoodQuantity(Set<FoodAttr> attr) {
        // ALL_ATTR is matched by reference and stands for the total quantity. Otherwise a null set
        // is treated as NO_ATTR, and the first variant whose attrs contain every requested attr
        // wins, so list order decides between overlapping variants.
        if (attr == LocalAttrFood.ALL_ATTR) {
            return getAllQuantity();
        } else {
            for (LocalAttrFood f : attrFoods) {
                if (f.getAttrs().containsAll(attr == null ? LocalAttrFood.NO_ATTR : attr)) {
                    return f.getQuantity();
                }
            }
            return 0;
        }
    }

    public int getAttrFoodQuantity(Set<FoodAttr> attr, List<String> deletedAttrs) {

        // Performs the same lookup as the one-argument overload.
        if (attr == LocalAttrFood.ALL_ATTR) {
            return getAllQuantity();
        } else {
            for (LocalAttrFood f : attrFoods) {
                if (f.getAttrs().containsAll(attr == null ? LocalAttrFood.NO_ATTR : attr)) {
                    return f.getQuantity();
                }
            }
            return 0;
        }
    }

    /**
     * Uses the same containsAll rule as getAttrFoodQuantity, returning the first matching variant
     * or null when none matches.
     */
    public LocalAttrFood getAttrFood(Set<FoodAttr> attr) {
        for (LocalAttrFood f : attrFoods) {
            if (f.getAttrs().containsAll(attr == null ? LocalAttrFood.NO_ATTR : attr)) {
                return f;
            }
        }
        return null;
    }

    public LocalAttrFood getAttrFood(LocalAttrFood attrFood) {
        for (LocalAttrFood f : attrFoods) {
            if (f.equals(attrFood)) {
                return f;
            }
        }
        return null;
    }

    public LocalAttrFood getAttrFood(int position) {
        // Throws IndexOutOfBoundsException for a position outside the list.
        return attrFoods.get(position);
    }

    public String getFoodID() {
        return id.foodID;
    }

    public String getSkuID() {
        return id.skuID;
    }

    public LocalCartFood setSpecsObject(List<FoodSpec> objects) {
        this.specs = objects;
        return this;
    }

    public LocalCartFood setStock(int stock) {
        this.stock = stock;
        return this;
    }

    @Deprecated
    public LocalCartFood setUnitWeight(double value) {
        this.unitWeight = value;
        return this;
    }

    @Deprecated
    public boolean isFlashSellFood() {
        return isFlashSellFood;
    }

    public LocalCartFood setFlashSellFood(boolean flashSellFood) {
        isFlashSellFood = flashSellFood;
        return this;
    }

    public LocalCartFood setMinPurchaseQty(int minPurchaseQty) {
        this.minPurchaseQty = minPurchaseQty;
        return this;
    }

    public double getTotalWeight() {
        return this.unitWeight * this.getAllQuantity();
    }

    @Override
    public LocalCartFood clone() {
        try {
            LocalCartFood cartFood = (LocalCartFood) super.clone();
            if (this.specs != null) {
                cartFood.specs = new ArrayList<>(this.specs);
            }
            if (this.promotionRule != null) {
                // The raw upperLimit and threshold fields are copied, so a negative threshold is
                // kept as it is, not clamped.
                cartFood.promotionRule = PromotionRule.newInstance(promotionRule.getId(), promotionRule.upperLimit, promotionRule.threshold);
            }
            if (attrFoods.size() != 0) {
                cartFood.attrFoods = new ArrayList<>(attrFoods);
            }
            return cartFood;
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return null;
    }

    public void clearAttrFoods() {
        // A new list is assigned instead of clearing the old one, so a list obtained earlier from
        // getAttrFoods keeps its entries.
        attrFoods = new ArrayList<>();
    }

    public PromotionRule getPromotionRule() {
        return promotionRule;
    }

    public List<LocalAttrFood> getAttrFoods() {
        return attrFoods;
    }

    @Parcel(value = Parcel.Serialization.BEAN)
    public static class ID {
        /**
         * The property names match the annotated fields, which lets Parceler pass both strings to
         * this constructor.
         */
        @ParcelConstructor
        public ID(@ParcelProperty("foodID") String foodID, @ParcelProperty("skuID") String skuID) {
            this.foodID = foodID;
            this.skuID = skuID;
        }

        /**
         * Marked transient so that Parceler leaves it out of the parcel.
         */
        @Transient
        public static String NULL_ID;

        @ParcelProperty("foodID")
        protected String foodID;

        @ParcelProperty("skuID")
        protected String skuID;

        public static ID newID(String foodID, String skuID) {
            return new ID(foodID, skuID);
        }

        public static ID newID(String fid) {
            return new ID(fid, null);
        }


        @Override
        public boolean equals(Object object) {
            if (object == null || !(object instanceof LocalCartFood.ID)) {
                return false;
            }
            // Example: IDs ("f1", "s1") and ("f2", "s1") are equal through the shared SKU. IDs
            // ("f1", "") and ("f1", "s2") are equal through the food ID.
            if (object == this) {
                return true;
            }
            LocalCartFood.ID id = (ID) object;
            // equal non-empty SKU IDs match directly; otherwise the food IDs decide
            if (skuID != null && !skuID.equals("") && id.skuID != null && !id.skuID.equals("")
                    && this.skuID.equals(id.skuID)) {
                return true;
            }
            // When this ID's foodID is null, only the SKU branch above can make two IDs equal.
            return (foodID != null) && foodID.equals(id.foodID);
        }

        @Override
        public int hashCode() {
            // Combines both strings with XOR, counting a null part as 0.
            return (skuID == null ? 0 : skuID.hashCode()) ^ (foodID == null ? 0 : foodID.hashCode());
        }
    }

    @Parcel(value = Parcel.Serialization.BEAN)
    public static class PromotionRule {

        protected int id;
        protected int upperLimit;
        protected int threshold;

        @ParcelConstructor
        public PromotionRule(int id, int upperLimit, int threshold) {
            this.id = id;
            this.upperLimit = upperLimit;
            this.threshold = threshold;
        }

        @Deprecated
        public static PromotionRule newInstance(int upperLimit, int threshold) {
            // Fills in Integer.MAX_VALUE as the id.
            return new PromotionRule(Integer.MAX_VALUE, upperLimit, threshold);
        }

        public static PromotionRule newInstance(int id, int upperLimit, int threshold) {
            return new PromotionRule(id, upperLimit, threshold);
        }

        public int getThreshold() {
            // Negative thresholds read as 0, and getMaxDiscountCount then returns 0.
            return threshold < 0 ? 0 : threshold;
        }

        public int getUpperLimit() {
            return upperLimit;
        }

        public int getId() {
            return id;
        }
    }

}
