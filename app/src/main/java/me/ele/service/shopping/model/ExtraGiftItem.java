/*
 * Holds one extra gift's name, prices, quantity, image hash and icon tag, filled from JSON by Gson
 * under the keys named in each @SerializedName. The @Parcel annotation and protected fields let
 * ExtraGiftItem$$Parcelable in the same package set the fields directly on an instance made with
 * the no-argument constructor. Each getter first asks $ipChange and returns its dispatched result
 * when it supports that getter's key.
 */
package me.ele.service.shopping.model;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import org.parceler.Parcel;

@Parcel
public class ExtraGiftItem implements Serializable {
    private static transient IpChange $ipChange;
    @SerializedName("name")
    protected String name;
    /**
     * The JSON key differs from the field name, so renaming the field keeps the mapping, while
     * changing the annotation changes which JSON key fills it.
     */
    @SerializedName("original_price")
    protected double originalPrice;
    @SerializedName("price")
    protected double price;
    /**
     * Filled from the JSON key icon but held as a TagCO, which the Parcelable wrapper hands to
     * TagCO$$Parcelable.
     */
    @SerializedName("icon")
    protected TagCO iconTag;
    @SerializedName("image_hash")
    protected String imageHash;
    @SerializedName("quantity")
    protected int quantity;

    public String getName() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "151481")) {
            return (String) change.ipc$dispatch("151481", new Object[]{this});
        }
        return name;
    }

    public int getQuantity() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "151493")) {
            return (Integer) change.ipc$dispatch("151493", new Object[]{this});
        }
        return quantity;
    }

    public TagCO getIconTag() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "151475")) {
            return (TagCO) change.ipc$dispatch("151475", new Object[]{this});
        }
        return iconTag;
    }

    public double getPrice() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "151487")) {
            // The dispatched result is cast to Double and unboxed, so a hook must return a
            // non-null Double here.
            return (Double) change.ipc$dispatch("151487", new Object[]{this});
        }
        return price;
    }

    public double getOriginalPrice() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "151484")) {
            return (Double) change.ipc$dispatch("151484", new Object[]{this});
        }
        return originalPrice;
    }

    public String getImageHash() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "151479")) {
            return (String) change.ipc$dispatch("151479", new Object[]{this});
        }
        return imageHash;
    }

}
