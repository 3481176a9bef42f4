/*
 * Holds a description string and a ServerCartIcon that Gson fills from the JSON keys description
 * and icon, with read-only getters that first yield to the $ipChange hook. The companion
 * $$Parcelable read uses the implicit public no-argument constructor, which leaves both fields
 * null until they are assigned.
 */
package me.ele.service.shopping.model;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import me.ele.service.booking.model.ServerCartIcon;

import org.parceler.Parcel;

@Parcel
public class CartConditionalExtraItem implements Serializable {
    private static transient IpChange $ipChange;
    @SerializedName("description")
    protected String description;
    @SerializedName("icon")
    protected ServerCartIcon icon;

    public String getDescription() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "151612")) {
            return (String) change.ipc$dispatch("151612", new Object[]{this});
        }
        return description;
    }

    public ServerCartIcon getIcon() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "151620")) {
            return (ServerCartIcon) change.ipc$dispatch("151620", new Object[]{this});
        }
        return icon;
    }
}
