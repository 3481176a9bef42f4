/*
 * Describes one extra cart item by its id, name, description, icon, price, quantity, a separate
 * stats quantity and an int type. Gson fills the fields from the JSON keys given by
 * @SerializedName, with stats_quantity mapped to statsQuantity. Parceler's @Parcel lets the
 * companion $$Parcelable class read and write the same protected fields directly. Getters exist
 * for description, price, quantity, name and icon, and each first yields to the $ipChange hook.
 */
package me.ele.service.shopping.model;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import me.ele.service.booking.model.ServerCartIcon;

import org.parceler.Parcel;

@Parcel
public class CartAbandonedExtraItem implements Serializable {
    /**
     * Static and transient, so neither Java serialization nor Gson carries the hook along with an
     * item.
     */
    private static transient IpChange $ipChange;
    @SerializedName("description")
    protected String description;
    @SerializedName("icon")
    protected ServerCartIcon icon;
    @SerializedName("id")
    protected String id;
    @SerializedName("name")
    protected String name;
    @SerializedName("price")
    protected double price;
    @SerializedName("quantity")
    protected int quantity;
    @SerializedName("stats_quantity")
    protected int statsQuantity;
    @SerializedName("type")
    protected int type;

    /**
     * The protected no-argument constructor leaves every field at its default (null, 0 or 0.0)
     * until Gson or a parcel read fills it.
     */
    protected CartAbandonedExtraItem() {}

    public String getDescription() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "151349")) {
            return (String) change.ipc$dispatch("151349", new Object[]{this});
        }
        return description;
    }

    public double getPrice() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "151368")) {
            return (Double) change.ipc$dispatch("151368", new Object[]{this});
        }
        return price;
    }

    public int getQuantity() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "151375")) {
            return (Integer) change.ipc$dispatch("151375", new Object[]{this});
        }
        return quantity;
    }

    public String getName() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "151363")) {
            return (String) change.ipc$dispatch("151363", new Object[]{this});
        }
        return name;
    }

    public ServerCartIcon getIcon() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "151358")) {
            return (ServerCartIcon) change.ipc$dispatch("151358", new Object[]{this});
        }
        return icon;
    }
}
