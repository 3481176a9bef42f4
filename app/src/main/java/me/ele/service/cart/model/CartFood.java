/*
 * Holds one cart line item as Gson maps it from JSON through the SerializedName keys, with plain
 * getters and setters, and turns it into a LocalCartFood for local use. Every method first asks
 * AndroidInstantRuntime whether $ipChange handles the method's key. If so, the call goes through
 * ipc$dispatch with this and the boxed arguments in an Object array, and the field is not touched.
 * Otherwise the method reads or writes its own field directly. toLocalCartFood is the only method
 * that combines several fields into one result.
 */
package me.ele.service.cart.model;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;
import java.util.Set;

public class CartFood implements Serializable {
    /**
     * Static, so one dispatcher is shared by every instance, and transient, so it stays out of the
     * serialized form of a CartFood.
     */
    private static transient IpChange $ipChange;

    // 唯一标识id
    @SerializedName(value="id")
    private String id;

    // skuID
    @SerializedName(value="sku_id")
    private String skuId;

    //食物名称
    @SerializedName(value="name")
    private String name;

    // 实际的售价
    @SerializedName(value="price")
    private double price;

    // 食物原价
    @SerializedName(value="original_price")
    private double originalPrice;

    // 规格属性列表
    @SerializedName(value="specs")
    private List<FoodSpec> specs;

    // 额外属性
    @SerializedName(value="attrs")
    private Set<FoodAttr> attrs;

    // 食物购买数量
    @SerializedName(value="quantity")
    private int qty;

    /**
     * Stock arrives from JSON as a double, but getStock and toLocalCartFood cast it to int, which
     * truncates toward zero: 7.9 becomes 7.
     */
    @SerializedName(value="stock")
    private double stock;

    public String getName () {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"150901")) {
            // The dispatcher returns a plain Object, so the cast to String decides the type of the
            // result; the following return is skipped.
            return (String) ipChange.ipc$dispatch("150901",new Object[]{this});
        }
        return this.name;
    }

    public double getPrice () {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"150917")) {
            // The dispatched result is unboxed from Double, so the handler must return a Double
            // for this cast and doubleValue to succeed.
            return ((Double)ipChange.ipc$dispatch("150917",new Object[]{this})).doubleValue();
        }
        return this.price;
    }

    public double getOriginalPrice () {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"150912")) {
            return ((Double) ipChange.ipc$dispatch("150912",new Object[]{this})).doubleValue();
        }
        return this.originalPrice;
    }

    public Set<FoodAttr> getAttrs () {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"150894")) {
            return (Set<FoodAttr>) ipChange.ipc$dispatch("150894",new Object[]{this});
        }
        return this.attrs;
    }

    public String getId () {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"150898")) {
            return (String) ipChange.ipc$dispatch("150898",new Object[]{this});
        }
        return this.id;
    }

    public int getQty () {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"150921")) {
            // Unboxed from Integer, matching the int return type of the field path below.
            return ((Integer) ipChange.ipc$dispatch("150921",new Object[]{this})).intValue();
        }
        return this.qty;
    }

    public String getSkuId () {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"150927")) {
            return (String) ipChange.ipc$dispatch("150927",new Object[]{this});
        }
        return this.skuId;
    }

    /**
     * Returns the double field narrowed to int, so fractional stock is dropped (2.5 gives 2), and
     * values beyond int range clamp to Integer.MAX_VALUE or MIN_VALUE under Java's narrowing
     * rules.
     */
    public int getStock () {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"150935")) {
            return ((Integer) ipChange.ipc$dispatch("150935",new Object[]{this})).intValue();
        }
        return (int) this.stock;
    }

    /**
     * Widens the int to double, so a value stored here reads back unchanged through getStock.
     */
    public void setStock (int stock) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "150982")) {
            // The int is boxed with Integer.valueOf because ipc$dispatch takes its arguments as an
            // Object array; the return that follows skips the field write.
            ipChange.ipc$dispatch("150982", new Object[]{this, Integer.valueOf(stock)});
            return;
        }
        this.stock = (double) stock;
    }

    public List<FoodSpec> getSpecs () {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"150932")) {
            return (List<FoodSpec>) ipChange.ipc$dispatch("150932",new Object[]{this});
        }
        return this.specs;
    }

    /**
     * Stores the caller's set by reference, so later changes to that set show through getAttrs and
     * toLocalCartFood.
     */
    public void setAttrs (Set<FoodAttr> attrs) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "150941")) {
            ipChange.ipc$dispatch("150941", new Object[]{this, attrs});
            return;
        }
        this.attrs = attrs;
    }

    public void setId (String id) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "150946")) {
            ipChange.ipc$dispatch("150946", new Object[]{this, id});
            return;
        }
        this.id = id;
    }

    public void setName (String name) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "150951")) {
            ipChange.ipc$dispatch("150951", new Object[]{this, name});
            return;
        }
        this.name = name;
    }

    public void setOriginalPrice (double originalPrice) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"150957")) {
            ipChange.ipc$dispatch("150957", new Object[]{this, Double.valueOf(originalPrice)});
            return;
        }
        this.originalPrice = originalPrice;
    }

    public void setPrice (double price) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "150964")) {
            ipChange.ipc$dispatch("150964", new Object[]{this, Double.valueOf(price)});
            return;
        }
        this.price = price;
    }

    public void setQty (int qty) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "150967")) {
            ipChange.ipc$dispatch("150967", new Object[]{this, Integer.valueOf(qty)});
            return;
        }
        this.qty = qty;
    }

    public void setSkuId (String skuId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "150972")) {
            ipChange.ipc$dispatch("150972", new Object[]{this, skuId});
            return;
        }
        this.skuId = skuId;
    }

    /**
     * Keeps the caller's list itself; toLocalCartFood passes this same reference on through
     * setSpecsObject.
     */
    public void setSpecs (List<FoodSpec> specs) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "150977")) {
            ipChange.ipc$dispatch("150977", new Object[]{this, specs});
            return;
        }
        this.specs = specs;
    }

    /**
     * id and skuId go to the constructor, price becomes the discount price next to the original
     * price, stock is truncated to int, and specs pass as they are. The attrs set and the quantity
     * argument together become one LocalAttrFood entry. The qty field is not read, so a caller
     * wanting the stored count passes it in, as in toLocalCartFood(getQty()).
     */
    public LocalCartFood toLocalCartFood(int quantity) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "150988")) {
            return (LocalCartFood) ipChange.ipc$dispatch("150988", new Object[]{this, Integer.valueOf(quantity)});
        }
        return new LocalCartFood(this.id, this.skuId).setName(this.name).setStock((int) this.stock).setDiscountPrice(this.price)
                .setOriginalPrice(this.originalPrice).setSpecsObject(this.specs).addAttrFood(LocalAttrFood.newInstance(this.attrs, quantity));
    }

}
