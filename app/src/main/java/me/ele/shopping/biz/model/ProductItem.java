/*
 * Holds one product as Gson fills it from JSON names and exposes it through read-only getters.
 * Each getter first asks AndroidInstantRuntime whether the static $ipChange handle supports its
 * key and, if so, returns the ipc$dispatch result instead. Otherwise it returns its field, with
 * name and scheme turned from null into empty strings and the higher price worked out on demand.
 */
package me.ele.shopping.biz.model;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;

import me.ele.base.utils.StringUtils2;

public class ProductItem {
    /**
     * Static and transient, so it is shared by all instances and Gson neither reads nor writes it.
     */
    private static transient IpChange $ipChange;
    @SerializedName("id")
    private String id;
    @SerializedName("imagePath")
    private String imagePath;
    /**
     * Starts as an empty ShopStyleConfig, so getExtra returns an object even though no JSON name is declared,
     * unless something replaces it.
     */
    private ShopStyleConfig extra = new ShopStyleConfig();
    @SerializedName("multiSpec")
    private boolean multiSpec;
    /**
     * Public, so callers can read or set it directly and skip the null-to-empty handling in
     * getName.
     */
    @SerializedName("name")
    public String name;
    @SerializedName("originalPrice")
    private double originalPrice;
    @SerializedName("price")
    private double price;
    @SerializedName("scheme")
    private String scheme;

    public ProductItem() {
    }

    public boolean isMultiSpec() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "38685")) {
            return (Boolean) change.ipc$dispatch("38685", new Object[]{this});
        }
        return this.multiSpec;
    }

    public String getImagePath() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "38597")) {
            return (String) change.ipc$dispatch("38597", new Object[]{this});
        }
        return this.imagePath;
    }

    public String getName() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "38619")) {
            return (String) change.ipc$dispatch("38619", new Object[]{this});
        }
        return StringUtils2.nullToEmpty(this.name);
    }

    public double getPrice() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "38638")) {
            return (Double) change.ipc$dispatch("38638", new Object[]{this});
        }
        return this.price;
    }

    public double getMaxPrice() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "38629")) {
            return (Double) change.ipc$dispatch("38629", new Object[]{this});
        }
        // Returns the greater of the two prices; on a tie originalPrice is returned, which equals
        // price. For example, originalPrice 12.5 and price 15 gives 15, while 20 and 15 gives 20.
        // An absent originalPrice stays 0, so price is returned.
        if (this.originalPrice < this.price) {
            return this.price;
        }
        return this.originalPrice;
    }

    public String getScheme() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "38653")) {
            return (String) change.ipc$dispatch("38653", new Object[]{this});
        }
        return StringUtils2.nullToEmpty(this.scheme);
    }

    public String getId() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "38583")) {
            return (String) change.ipc$dispatch("38583", new Object[]{this});
        }
        // Unlike getName and getScheme, this passes null through when the JSON has no id.
        return this.id;
    }

    public ShopStyleConfig getExtra() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "38663")) {
            return (ShopStyleConfig) change.ipc$dispatch("38663", new Object[]{this});
        }
        return this.extra;
    }
}
