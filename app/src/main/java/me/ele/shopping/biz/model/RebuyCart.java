/*
 * Gson-mapped answer to a rebuy request: an overall RebuyStatus, money totals and the RebuyFood
 * list. Each food getter scans foods once, in order, into a fresh LinkedList filtered by price
 * change or per-food status, so foods must be non-null before any of them is called. The nested
 * enum maps the response codes 0 to -5.
 */
package me.ele.shopping.biz.model;

import com.google.gson.annotations.SerializedName;

import java.util.LinkedList;
import java.util.List;

import me.ele.NumberUtils;
import me.ele.order.biz.model.RebuyFood;

public class RebuyCart {

    @SerializedName(value = "rebuy_status")
    protected RebuyStatus rebuyStatus;
    /**
     * 配送费
     */
    @SerializedName(value = "deliver_amount")
    protected double deliverAmount;

    @SerializedName(value = "total")
    protected double total;

    @SerializedName(value = "total_changed")
    protected double totalChanged;

    @SerializedName(value = "foods")
    protected List<RebuyFood> foods;

    @SerializedName(value = "scheme")
    protected String scheme;

    public RebuyStatus getRebuyStatus() {
        return rebuyStatus;
    }

    /**
     * Subtracts deliverAmount from total through NumberUtils.subtract, passing 2 as the last
     * argument; for total 35.5 and deliverAmount 5 the plain difference is 30.5.
     */
    public double getPayableTotal() {
        return NumberUtils.subtract(total, deliverAmount, 2);
    }

    public double getTotalChanged() {
        return totalChanged;
    }

    /**
     * 获取价格变动的菜品
     */
    public List<RebuyFood> getChangedFoods() {
        // A food counts as changed only if its priceChanged is nonzero after NumberUtils.round at
        // 2, so a change the rounding brings to zero is left out; the sign does not matter because
        // of Math.abs.
        final int roundNum = 2;
        List<RebuyFood> changedFoods = new LinkedList<>();

        for (RebuyFood food : foods) {
            if (Math.abs(NumberUtils.round(food.getPriceChanged(), roundNum)) > 0) {
                changedFoods.add(food);
            }
        }

        return changedFoods;
    }

    public List<RebuyFood> getInvalidFoods() {
        List<RebuyFood> invalidFoods = new LinkedList<>();

        for (RebuyFood food : foods) {
            if (food.getRebuyFoodStatus() == RebuyFood.RebuyStatus.INVALID) {
                invalidFoods.add(food);
            }
        }

        return invalidFoods;
    }

    public List<RebuyFood> getSoldOutFoods() {
        List<RebuyFood> soldOutFoods = new LinkedList<>();

        for (RebuyFood food : foods) {
            if (food.getRebuyFoodStatus() == RebuyFood.RebuyStatus.SOLD_OUT) {
                soldOutFoods.add(food);
            }
        }

        return soldOutFoods;
    }

    public List<RebuyFood> getStockNotEnoughFoods() {
        List<RebuyFood> stockNotEnoughFoods = new LinkedList<>();

        for (RebuyFood food : foods) {
            if (food.getRebuyFoodStatus() == RebuyFood.RebuyStatus.STOCK_NOT_ENOUGH) {
                stockNotEnoughFoods.add(food);
            }
        }

        return stockNotEnoughFoods;
    }

    /**
     * Keeps foods whose status is OK or STOCK_NOT_ENOUGH, so INVALID and SOLD_OUT foods are the
     * ones excluded, as the local variable name says.
     */
    public List<RebuyFood> getUnavailableFoods() {
        List<RebuyFood> foodsWithoutInvalidAndSoldout = new LinkedList<>();

        for (RebuyFood food : foods) {
            if (food.getRebuyFoodStatus() == RebuyFood.RebuyStatus.OK
                    || food.getRebuyFoodStatus() == RebuyFood.RebuyStatus.STOCK_NOT_ENOUGH) {
                foodsWithoutInvalidAndSoldout.add(food);
            }
        }

        return foodsWithoutInvalidAndSoldout;
    }

    public String getScheme() {
        return scheme;
    }

    /**
     * Gson matches the status code by its string form, so a code outside 0 through -5 finds no
     * constant and leaves rebuyStatus null.
     */
    public enum RebuyStatus {
        @SerializedName(value = "0")
        CAN_ADD_TO_LOCAL_CART,
        @SerializedName(value = "-1")
        AMOUNT_CHANGED,
        @SerializedName(value = "-2")
        DISSATISFY_MINIMUM_AMOUNT,
        @SerializedName(value = "-3")
        STOCK_NOT_ENOUGH,
        @SerializedName(value = "-4")
        MULTI_CARTS,
        @SerializedName(value = "-5")
        IS_PINDAN
    }
}
