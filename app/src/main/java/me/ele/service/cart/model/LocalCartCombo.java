/*
 * Represents a set meal in the cart: its id, name, original and discount prices, quantity, and the
 * LocalCartFood items it contains. Instances come from newCombo, or from the no-argument
 * constructor when the parcel wrapper rebuilds them. The setters return this, so values can be
 * chained after newCombo. Each accessor first checks the static $ipChange with
 * AndroidInstantRuntime.support and, when supported, returns the ipc$dispatch result for its key
 * string.
 */
package me.ele.service.cart.model;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.List;

import org.parceler.Parcel;

@Parcel
public class LocalCartCombo  implements Cloneable {

    private static transient IpChange $ipChange;

    //套餐ID
    @NonNull
    protected String comboId;

    //名称
    protected String name;

    //原价
    protected double originalPrice;

    //折扣价
    protected double discountPrice;

    //数量
    protected int quantity;

    //商品
    @NonNull
    protected List<LocalCartFood> localCartFoods;

    /**
     * Used when the parcel wrapper rebuilds a combo and then sets each field directly. Until then
     * every reference field is null and every number is zero.
     */
    protected LocalCartCombo() {

    }

    protected LocalCartCombo(@NonNull String comboId) {

        this.comboId = comboId;
    }

    /**
     * Only the id is set. The name and food list stay null, and the prices and quantity stay zero,
     * until the setters run, as in newCombo(id).setName(n).setQuantity(1).
     */
    public static LocalCartCombo newCombo(String comboId) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "151244")) {
            return (LocalCartCombo) change.ipc$dispatch("151244", new Object[]{comboId});
        }

        return new LocalCartCombo(comboId);
    }


    public String getComboId() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "151194")) {
            return (String) change.ipc$dispatch("151194", new Object[]{this});
        }
        return comboId;
    }

    /**
     * Stores the id and returns this for chaining. The same pattern holds for every setter below.
     */
    public LocalCartCombo setComboId(String comboId) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "151252")) {
            return (LocalCartCombo) change.ipc$dispatch("151252", new Object[]{this, comboId});
        }

        this.comboId = comboId;
        return this;
    }

    public String getName() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "151222")) {
            return (String) change.ipc$dispatch("151222", new Object[]{this});
        }
        return name;
    }

    public LocalCartCombo setName(String name) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "151274")) {
            return (LocalCartCombo) change.ipc$dispatch("151274", new Object[]{this, name});
        }

        this.name = name;
        return this;
    }

     /**
      * Returned exactly as stored; nothing here derives it from the food list.
      */
     public double getOriginalPrice() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "151230")) {
            return (Double) change.ipc$dispatch("151230", new Object[]{this});
        }
        return originalPrice;
    }

    public LocalCartCombo setOriginalPrice(double originalPrice) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "151280")) {
            return (LocalCartCombo) change.ipc$dispatch("151280", new Object[]{this, originalPrice});
        }

        this.originalPrice = originalPrice;
        return this;
    }

    /**
     * Stored independently of originalPrice, and no relation between the two is checked here.
     */
    public double getDiscountPrice() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "151206")) {
            return (Double) change.ipc$dispatch("151206", new Object[]{this});
        }
        return discountPrice;
    }

    public LocalCartCombo setDiscountPrice(double discountPrice) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "151258")) {
            return (LocalCartCombo) change.ipc$dispatch("151258", new Object[]{this, discountPrice});
        }

        this.discountPrice = discountPrice;
        return this;
    }

    public int getQuantity() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "151238")) {
            return (Integer) change.ipc$dispatch("151238", new Object[]{this});
        }
        return quantity;
    }

    /**
     * Accepts any int, including zero or negative values, with no range check.
     */
    public LocalCartCombo setQuantity(int quantity) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "151288")) {
            return (LocalCartCombo) change.ipc$dispatch("151288", new Object[]{this, quantity});
        }

        this.quantity = quantity;
        return this;
    }

    /**
     * Returns the stored list itself rather than a copy, so a caller's edits change this combo. It
     * is null on a combo from newCombo that was never given a list.
     */
    public List<LocalCartFood> getLocalCartFoods() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "151214")) {
            return (List) change.ipc$dispatch("151214", new Object[]{this});
        }

        return localCartFoods;
    }

    /**
     * Keeps the caller's list by reference, so later changes to that list show here, and passing
     * null is accepted.
     */
    public LocalCartCombo setLocalCartFoods(List<LocalCartFood> localCartFoods) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "151268")) {
            return (LocalCartCombo) change.ipc$dispatch("151268", new Object[]{this, localCartFoods});
        }

        this.localCartFoods = localCartFoods;
        return this;
    }

}
