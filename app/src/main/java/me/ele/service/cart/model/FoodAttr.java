/*
 * A value object for a name and value pair that can go through Java serialization, through Gson
 * under the keys name and value, and through Parceler. Parceler is set to bean mode and builds
 * instances with the two-argument constructor. equals and hashCode both use name and value and
 * allow either to be null. toString returns only the value. Every method defers to the
 * instant-runtime hook first when the runtime supports it.
 */
package me.ele.service.cart.model;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import org.parceler.Parcel;
import org.parceler.ParcelConstructor;

@Parcel(Parcel.Serialization.BEAN)
public class FoodAttr implements Serializable {
    private static transient IpChange $ipChange;

    /**
     * Changing either field through a setter also changes hashCode, so an instance must not be
     * changed while it is an element of a hash-based Set or a key in a map.
     */
    @SerializedName("name")
    protected String name;
    @SerializedName("value")
    protected String value;

    @ParcelConstructor
    public FoodAttr(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "151207")) {
            return (String) change.ipc$dispatch("151207", new Object[]{this});
        }
        return name;
    }

    public String getValue() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "151212")) {
            return (String) change.ipc$dispatch("151212", new Object[]{this});
        }
        return value;
    }

    public void setValue(String value) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "151235")) {
            change.ipc$dispatch("151235", new Object[]{this, value});
            return;
        }
        this.value = value;
    }

    public void setName(String name) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "151229")) {
            change.ipc$dispatch("151229", new Object[]{this, name});
            return;
        }
        this.name = name;
    }

    @Override
    public int hashCode() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "151220")) {
            return (Integer) change.ipc$dispatch("151220", new Object[]{this});
        }
        // Takes the XOR of the two field hashes, using 0 for a null field. E.g. null name and null
        // value give 0, and swapping name and value gives the same hash, which equals still tells
        // apart.
        return (name != null ? name.hashCode() : 0) ^
                (value != null ? value.hashCode() : 0);
    }

    @Override
    public String toString() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "151245")) {
            return (String) change.ipc$dispatch("151245", new Object[]{this});
        }
        // Prints the value alone, which can be null, and never the name.
        return value;
    }

    @Override
    public boolean equals(Object obj) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "151196")) {
            return (Boolean) change.ipc$dispatch("151196", new Object[]{this, obj});
        }
        if (obj == null) {
            return false;
        }
        if (obj == this) {
            return true;
        }
        // instanceof also accepts subclasses, so a subclass instance with the same fields compares
        // equal.
        if (obj instanceof FoodAttr) {
            FoodAttr f = (FoodAttr) obj;
            // TextUtils.equals treats two nulls as equal, so two attributes with all-null fields
            // are equal.
            return TextUtils.equals(name, f.name) && TextUtils.equals(value, f.value);
        } else {
            return false;
        }
    }
}
