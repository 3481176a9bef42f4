/*
 * Holds one SKU line of a cart as read from JSON: three ids, a name, a price, a quantity, a
 * selection flag and a list of FoodSpec entries. Every accessor first lets the static $ipChange
 * handler answer when it supports the method's key, and otherwise reads or writes the field. Only
 * id has a setter; the other fields have no setter here and are filled from JSON.
 */
package me.ele.service.cart.model;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;
import java.util.List;

public class CartSku implements Serializable {
    private static transient IpChange $ipChange;
    @SerializedName("id")
    private long id;
    /**
     * Read from the key new_specs. getSpecList returns this same reference, and it is null when
     * the key is missing.
     */
    @SerializedName("new_specs")
    private List<FoodSpec> mSpecList;
    @SerializedName("name")
    private String name;
    @SerializedName("price")
    private double price;
    @SerializedName("quantity")
    private int quantity;
    /**
     * Read from is_selected; it stays false when the key is missing.
     */
    @SerializedName("is_selected")
    private boolean selected;
    /**
     * Three separate long ids: id comes from the key id, skuId from sku_id, and skuGroupId from
     * package_group_id. Each stays 0 when its key is absent.
     */
    @SerializedName("package_group_id")
    private long skuGroupId;
    @SerializedName("sku_id")
    private long skuId;

    static {
        ReportUtil.addClassCallTime(1643751981);
        ReportUtil.addClassCallTime(1028243835);
    }

    public long getSkuGroupId() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "60315")) {
            return (long) ((Long) ipChange.ipc$dispatch("60315", new Object[]{this})).longValue();
        }
        return this.skuGroupId;
    }

    public long getId() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "60309")) {
            return (long) ((Long) ipChange.ipc$dispatch("60309", new Object[]{this})).longValue();
        }
        return this.id;
    }

    /**
     * The only setter in the class. It is also the only way id can change through this class's own
     * methods after parsing.
     */
    public void setId(long id) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "60326")) {
            ipChange.ipc$dispatch("60326", new Object[]{this, Long.valueOf(id)});
            return;
        }
        this.id = id;
    }

    public long getSkuId() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "60318")) {
            return (long) ((Long) ipChange.ipc$dispatch("60318", new Object[]{this})).longValue();
        }
        return this.skuId;
    }

    public String getName() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "60311")) {
            return (String) ipChange.ipc$dispatch("60311", new Object[]{this});
        }
        return this.name;
    }

    public int getQuantity() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "60314")) {
            return ((Integer) ipChange.ipc$dispatch("60314", new Object[]{this})).intValue();
        }
        return this.quantity;
    }

    /**
     * Returned as the parsed double, with no rounding or scaling applied here.
     */
    public double getPrice() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "60312")) {
            return ((Double) ipChange.ipc$dispatch("60312", new Object[]{this})).doubleValue();
        }
        return this.price;
    }

    public boolean isSelected() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "60322")) {
            return ((Boolean) ipChange.ipc$dispatch("60322", new Object[]{this})).booleanValue();
        }
        return this.selected;
    }

    public List<FoodSpec> getSpecList() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "60320")) {
            return (List) ipChange.ipc$dispatch("60320", new Object[]{this});
        }
        return this.mSpecList;
    }
}
