/*
 * Plain holder for one filter entry: a key, a label, lists of names and values, a delimiter string
 * and a negation flag. Nothing here applies the filter. Each accessor reads or writes its field
 * unless the static $ipChange object supports the method's id; in that case the call is passed to
 * ipc$dispatch with the receiver and arguments, and the field is left untouched.
 */
package com.lorradex.feature;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.annotation.VersionInfo;

import java.util.List;

@VersionInfo(value = {0, 1, 453, 57})
public class FilterRule {
    private static transient IpChange $ipChange;

    // Starts as a comma until a setter call or a direct write replaces it. setDelimiter stores
    // null or "" without any check.
    public String delimiter = ",";
    public String key;
    public String label;
    // names and values start null, not as empty lists. Their getters return the stored list
    // itself, so changes a caller makes to it show up in this object.
    public List<String> names;
    // The explicit false matches Java's default for a boolean field, so the flag is off on any new
    // instance.
    public boolean negated = false;
    public List<String> values;

    public String getKey() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "190869")) {
            return (String) ipChange.ipc$dispatch("190869", new Object[]{this});
        }
        return this.key;
    }

    // Stores the key verbatim, with no trimming or null check.
    public void setKey(String key) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "190878")) {
            ipChange.ipc$dispatch("190878", new Object[]{this, key});
        } else {
            this.key = key;
        }
    }

    public String getLabel() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "190836")) {
            return (String) ipChange.ipc$dispatch("190836", new Object[]{this});
        }
        return this.label;
    }

    public void setLabel(String label2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "190838")) {
            ipChange.ipc$dispatch("190838", new Object[]{this, label2});
        } else {
            this.label = label2;
        }
    }

    public List<String> getValues() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "190857")) {
            return (List) ipChange.ipc$dispatch("190857", new Object[]{this});
        }
        return this.values;
    }

    public void setValues(List<String> values2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "190889")) {
            ipChange.ipc$dispatch("190889", new Object[]{this, values2});
        } else {
            this.values = values2;
        }
    }

    public List<String> getNames() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "190827")) {
            return (List) ipChange.ipc$dispatch("190827", new Object[]{this});
        }
        return this.names;
    }

    public void setNames(List<String> names2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "190844")) {
            ipChange.ipc$dispatch("190844", new Object[]{this, names2});
        } else {
            this.names = names2;
        }
    }

    public String getDelimiter() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "190851")) {
            return (String) ipChange.ipc$dispatch("190851", new Object[]{this});
        }
        return this.delimiter;
    }

    public void setDelimiter(String delimiter2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "190862")) {
            ipChange.ipc$dispatch("190862", new Object[]{this, delimiter2});
        } else {
            this.delimiter = delimiter2;
        }
    }

    public boolean isNegated() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "190831")) {
            // The dispatched value is cast to Boolean and unboxed, so it must be a non-null
            // Boolean.
            return ((Boolean) ipChange.ipc$dispatch("190831", new Object[]{this})).booleanValue();
        }
        return this.negated;
    }

    public void setNegated(boolean negated2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "190894")) {
            // The boolean is boxed with Boolean.valueOf because dispatch arguments are an Object
            // array.
            ipChange.ipc$dispatch("190894", new Object[]{this, Boolean.valueOf(negated2)});
        } else {
            this.negated = negated2;
        }
    }
}
