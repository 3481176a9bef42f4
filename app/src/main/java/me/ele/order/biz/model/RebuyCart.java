/*
 * Result of a rebuy check for a past order as Gson reads it: an overall status, amounts, and the
 * list of foods with their own statuses. Each filter method walks foods in order and returns a new
 * list of the matches; nothing is cached or modified. Every filter calls foods.iterator(), so
 * foods must be non-null or a NullPointerException is thrown.
 */
package me.ele.order.biz.model;

import com.google.gson.annotations.SerializedName;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import me.ele.NumberUtils;

public class RebuyCart {
    @SerializedName("rebuy_status")
    protected RebuyStatus rebuyStatus;
    @SerializedName("deliver_amount")
    protected double deliverAmount;
    @SerializedName("total")
    protected double total;
    @SerializedName("total_changed")
    protected double totalChanged;
    /**
     * Each food's status is a RebuyFood.RebuyStatus, a separate enum from the cart-level
     * RebuyStatus below.
     */
    @SerializedName("foods")
    protected List<RebuyFood> foods;
    @SerializedName("scheme")
    protected String scheme;

    public RebuyCart() {
    }

    public RebuyStatus getRebuyStatus() {
        return this.rebuyStatus;
    }

    /**
     * Subtracts deliverAmount from total through NumberUtils.subtract, to 2 places.
     */
    public double getTotalAmount() {
        return NumberUtils.subtract(this.total, this.deliverAmount, 2);
    }

    public double getTotalChanged() {
        return this.totalChanged;
    }

    /**
     * Keeps foods whose priceChanged, after NumberUtils.a(value, 2), has a nonzero absolute value.
     * The raw LinkedList is returned through an unchecked conversion to List<RebuyFood>.
     */
    public List<RebuyFood> getPriceChangedFoods() {
        List changedFoods = new LinkedList();
        Iterator iterator = this.foods.iterator();

        while(iterator.hasNext()) {
            RebuyFood rebuyFood = (RebuyFood)iterator.next();
            if(Math.abs(NumberUtils.a(rebuyFood.getPriceChanged(), 2)) > 0.0D) {
                changedFoods.add(rebuyFood);
            }
        }

        return changedFoods;
    }

    public List<RebuyFood> getInvalidFoods() {
        List invalidFoods = new LinkedList();
        Iterator iterator = this.foods.iterator();

        while(iterator.hasNext()) {
            RebuyFood rebuyFood = (RebuyFood)iterator.next();
            if(rebuyFood.getRebuyFoodStatus() == RebuyFood.RebuyStatus.INVALID) {
                invalidFoods.add(rebuyFood);
            }
        }

        return invalidFoods;
    }

    public List<RebuyFood> getSoldOutFoods() {
        List soldOutFoods = new LinkedList();
        Iterator iterator = this.foods.iterator();

        while(iterator.hasNext()) {
            RebuyFood rebuyFood = (RebuyFood)iterator.next();
            if(rebuyFood.getRebuyFoodStatus() == RebuyFood.RebuyStatus.SOLD_OUT) {
                soldOutFoods.add(rebuyFood);
            }
        }

        return soldOutFoods;
    }

    public List<RebuyFood> getStockShortFoods() {
        List stockPartialCheckedOutFoods = new LinkedList();
        Iterator iterator = this.foods.iterator();

        while(iterator.hasNext()) {
            RebuyFood rebuyFood = (RebuyFood)iterator.next();
            if(rebuyFood.getRebuyFoodStatus() == RebuyFood.RebuyStatus.STOCK_NOT_ENOUGH) {
                stockPartialCheckedOutFoods.add(rebuyFood);
            }
        }

        return stockPartialCheckedOutFoods;
    }

    /**
     * The inner do-while skips foods whose status is neither OK nor STOCK_NOT_ENOUGH, and the
     * outer loop adds each food that passes. The method returns only when the iterator is
     * exhausted. A stock-short food therefore appears both here and in getStockShortFoods.
     */
    public List<RebuyFood> getPurchasableFoods() {
        List availableFoods = new LinkedList();
        Iterator iterator = this.foods.iterator();

        while(true) {
            RebuyFood rebuyFood;
            do {
                if(!iterator.hasNext()) {
                    return availableFoods;
                }

                rebuyFood = (RebuyFood)iterator.next();
            } while(rebuyFood.getRebuyFoodStatus() != RebuyFood.RebuyStatus.OK && rebuyFood.getRebuyFoodStatus() != RebuyFood.RebuyStatus.STOCK_NOT_ENOUGH);

            availableFoods.add(rebuyFood);
        }
    }

    public String getScheme() {
        return this.scheme;
    }

    /**
     * 0 means the items can go into the local cart, and each negative code names a reason they
     * cannot. An unknown code leaves rebuyStatus null.
     */
    public static enum RebuyStatus {
        @SerializedName("0")
        CAN_ADD_TO_LOCAL_CART, @SerializedName("-1")
        AMOUNT_CHANGED, @SerializedName("-2")
        DISSATISFY_MINIMUM_AMOUNT, @SerializedName("-3")
        STOCK_NOT_ENOUGH, @SerializedName("-4")
        MULTI_CARTS, @SerializedName("-5")
        IS_PINDAN;

        private RebuyStatus() {
        }
    }
}
