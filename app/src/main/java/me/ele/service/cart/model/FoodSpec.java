/*
 * A name and value pair that can be carried through Java serialization, through Gson under the
 * keys name and value, and through Parceler in bean mode via the annotated two-argument
 * constructor. Equality and hashing both depend on name and value with nulls allowed, and toString
 * gives only the value. Every method first offers the call to the instant-runtime hook when the
 * runtime supports it.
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
public class FoodSpec implements Serializable {
    private static transient IpChange $ipChange;

    /**
     * Both fields can change through setters, and a change alters hashCode; do not change a spec
     * while it is an element of a hash-based Set or a key in a map.
     */
    @SerializedName("name")
    protected String name;
    @SerializedName("value")
    protected String value;

    @ParcelConstructor
    public FoodSpec(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "150953")) {
            return (String) change.ipc$dispatch("150953", new Object[]{this});
        }
        return name;
    }

    public String getValue() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "150958")) {
            return (String) change.ipc$dispatch("150958", new Object[]{this});
        }
        return value;
    }

    public void setValue(String value) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "150973")) {
            change.ipc$dispatch("150973", new Object[]{this, value});
            return;
        }
        this.value = value;
    }

    public void setName(String name) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "150969")) {
            change.ipc$dispatch("150969", new Object[]{this, name});
            return;
        }
        this.name = name;
    }

    @Override
    public int hashCode() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "150961")) {
            return (Integer) change.ipc$dispatch("150961", new Object[]{this});
        }
        // Takes the XOR of the name and value hashes with 0 for null. E.g. both fields null give
        // 0, and name "a" with value "b" hashes the same as name "b" with value "a", which equals
        // still tells apart.
        return (name != null ? name.hashCode() : 0) ^
                (value != null ? value.hashCode() : 0);
    }

    @Override
    public String toString() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "150980")) {
            return (String) change.ipc$dispatch("150980", new Object[]{this});
        }
        // Returns only the value, possibly null.
        return value;
    }

    @Override
    public boolean equals(Object obj) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "150945")) {
            return (Boolean) change.ipc$dispatch("150945", new Object[]{this, obj});
        }
        if (obj == null) {
            return false;
        }
        if (obj == this) {
            return true;
        }
        if (obj instanceof FoodSpec) {
            FoodSpec f = (FoodSpec) obj;
            // Reads through getName and getValue, whereas hashCode reads the fields directly.
            // TextUtils.equals counts two nulls as equal.
            return TextUtils.equals(getName(), f.getName()) && TextUtils.equals(getValue(), f.getValue());
        } else {
            return false;
        }
    }
}
