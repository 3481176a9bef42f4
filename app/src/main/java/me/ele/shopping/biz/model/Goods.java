/*
 * Describes a goods entry that Gson reads: id, name, image path, scheme link, current and original
 * price, a multi-spec flag and an attributes object. The name and scheme getters give back an
 * empty string in place of null. getMaxPrice returns the larger of the two prices. Every getter
 * first offers the call to the shared $ipChange hook.
 */
package me.ele.shopping.biz.model;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;

import me.ele.base.utils.StringUtils2;

/**
 * Goods item as read by Gson. attributes starts as a ShopStyle instance, with its default colors
 * and tab name, instead of null. No setter replaces it.
 */
public class Goods {

    private static transient IpChange $ipChange;
    @SerializedName("imagePath")
    private String imagePath;
    @SerializedName("id")
    private String goodsId;
    /**
     * Stays false when the JSON omits multiSpec, because Gson leaves an absent primitive at its
     * default.
     */
    @SerializedName("multiSpec")
    private boolean multiSpec;
    @SerializedName(value = "name")
    public String name;
    /**
     * Stays 0.0 when the JSON omits it, and getMaxPrice then falls back to price.
     */
    @SerializedName("originalPrice")
    private double originalPrice;
    @SerializedName("price")
    private double price;
    @SerializedName("scheme")
    private String scheme;
    private ShopTabConfig attributes = new ShopStyle();

    public boolean isMultiSpec() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "50742")) {
            return ((Boolean) ipChange.ipc$dispatch("50742", new Object[]{this})).booleanValue();
        }
        return this.multiSpec;
    }

    public String getImagePath() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "50679")) {
            return (String) ipChange.ipc$dispatch("50679", new Object[]{this});
        }
        return this.imagePath;
    }

    public String getName() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "50690")) {
            return (String) ipChange.ipc$dispatch("50690", new Object[]{this});
        }
        // A null name comes back as an empty string through StringUtils2.nullToEmpty, though the
        // public name field itself may still hold null.
        return StringUtils2.nullToEmpty(this.name);
    }

    public double getPrice() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "50711")) {
            return ((Number) ipChange.ipc$dispatch("50711", new Object[]{this})).doubleValue();
        }
        return this.price;
    }

    /**
     * Returns price only when originalPrice is lower, otherwise originalPrice. For example, price
     * 12.5 with originalPrice 18 gives 18. Price 12.5 with originalPrice 0, as when the JSON omits
     * it, gives 12.5. Equal prices return originalPrice, which is the same number.
     */
    public double getMaxPrice() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "50702")) {
            return ((Number) ipChange.ipc$dispatch("50702", new Object[]{this})).doubleValue();
        } else if (this.originalPrice < this.price) {
            return this.price;
        } else {
            return this.originalPrice;
        }
    }

    public String getScheme() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "50727")) {
            return (String) ipChange.ipc$dispatch("50727", new Object[]{this});
        }
        // Converts a null scheme the same way getName converts a null name.
        return StringUtils2.nullToEmpty(this.scheme);
    }

    public String getGoodsId() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "50667")) {
            return (String) ipChange.ipc$dispatch("50667", new Object[]{this});
        }
        // Unlike name and scheme, the id is returned unconverted and may be null.
        return this.goodsId;
    }

    public ShopTabConfig getAttributes() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "50735")) {
            return (ShopTabConfig) ipChange.ipc$dispatch("50735", new Object[]{this});
        }
        return this.attributes;
    }
}
