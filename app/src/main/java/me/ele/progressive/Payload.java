/*
 * Holds named values in a private map and offers chainable put and putAll, lookup by name, and
 * value-based equals and hashCode, so two payloads with the same entries compare equal and hash
 * alike.
 */
package me.ele.progressive;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class Payload implements Serializable {
    private static transient IpChange $ipChange;

    /**
     * A single shared instance; the no-argument Success and Failure constructors in Result2 both
     * hold it.
     */
    public static final Payload EMPTY = new Payload();

    private final Map<String, Object> mData = new HashMap<>();

    public Payload put(String name, Object value) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "83405")) {
            return (Payload) change.ipc$dispatch("83405", new Object[]{this, name, value});
        }
        // Returns this so puts can be chained; a repeated name overwrites the earlier value, and
        // HashMap accepts null names and values.
        mData.put(name, value);
        return this;
    }

    public Payload putAll(Payload payload) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "83416")) {
            return (Payload) change.ipc$dispatch("83416", new Object[]{this, payload});
        }
        // A null argument leaves this payload unchanged; on shared names the incoming values win.
        if (payload != null) {
            mData.putAll(payload.mData);
        }
        return this;
    }

    public Object get(String name) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "83386")) {
            return (Object) change.ipc$dispatch("83386", new Object[]{this, name});
        }
        // Returns null both for a missing name and for a name stored with a null value.
        return mData.get(name);
    }

    @Override
    public String toString() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "83426")) {
            return (String) change.ipc$dispatch("83426", new Object[]{this});
        }
        return "Data[" + mData + "]";
    }

    @Override
    public boolean equals(Object o) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "83371")) {
            return (Boolean) change.ipc$dispatch("83371", new Object[]{this, o});
        }
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Payload data = (Payload) o;
        return Objects.equals(mData, data.mData);
    }

    @Override
    public int hashCode() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "83392")) {
            return (Integer) change.ipc$dispatch("83392", new Object[]{this});
        }
        return Objects.hash(mData);
    }
}
