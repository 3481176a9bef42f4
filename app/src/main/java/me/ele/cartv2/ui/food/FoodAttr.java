/*
 * Holds one name and value pair for a food item, mapped to the JSON keys name and value. It can be
 * built with the two-argument constructor or with the empty one plus setters. Two instances are
 * equal when both strings match, with null matching null, and hashCode is kept consistent with
 * that.
 */
package me.ele.cartv2.ui.food;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import org.parceler.ParcelConstructor;

public class FoodAttr {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-278460528);
    }

    @JSONField(name = "name")
    protected String name;
    @JSONField(name = "value")
    protected String value;

    /**
     * Marked for Parceler as the constructor to use when rebuilding an instance; it takes name,
     * then value.
     */
    @ParcelConstructor
    public FoodAttr(String name, String value) {
        this.name = name;
        this.value = value;
    }

    /**
     * No-argument form for creation through setters or JSON mapping; both fields start null.
     */
    public FoodAttr() {
    }

    public String getName() {
        IpChange ipChange = $ipChange;
        return (AndroidInstantRuntime.support(ipChange, "7685")) ? (String) ipChange.ipc$dispatch("7685", new Object[]{this}) : this.name;
    }

    public String getValue() {
        IpChange ipChange = $ipChange;
        return (AndroidInstantRuntime.support(ipChange, "7690")) ? (String) ipChange.ipc$dispatch("7690", new Object[]{this}) : this.value;
    }

    public void setValue(String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7714")) {
            ipChange.ipc$dispatch("7714", new Object[]{this, str});
        } else {
            this.value = str;
        }
    }

    public void setName(String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7707")) {
            ipChange.ipc$dispatch("7707", new Object[]{this, str});
        } else {
            this.name = str;
        }
    }

    /**
     * XOR of the two string hashes, with null counted as 0. Example: name "a" (97) and value "b"
     * (98) give 3. Equal name and value give 0, and swapped pairs share a hash while staying
     * unequal.
     */
    public int hashCode() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7700")) {
            return ((Integer) ipChange.ipc$dispatch("7700", new Object[]{this})).intValue();
        }
        String str = this.name;
        int i = 0;
        int hashCode = str != null ? str.hashCode() : 0;
        String str2 = this.value;
        if (str2 != null) {
            i = str2.hashCode();
        }
        return hashCode ^ i;
    }

    public String toString() {
        IpChange ipChange = $ipChange;
        return (AndroidInstantRuntime.support(ipChange, "7729")) ? (String) ipChange.ipc$dispatch("7729", new Object[]{this}) : "FoodAttr{name='" + this.name + "', value='" + this.value + "'}";
    }

    /**
     * Compares both fields with the null-safe TextUtils.equals, so objects that are equal always
     * get equal hashCode values.
     */
    public boolean equals(Object obj) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7679")) {
            return ((Boolean) ipChange.ipc$dispatch("7679", new Object[]{this, obj})).booleanValue();
        } else if (obj == null) {
            return false;
        } else {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof FoodAttr)) {
                return false;
            }
            FoodAttr foodAttr = (FoodAttr) obj;
            return TextUtils.equals(this.name, foodAttr.name) && TextUtils.equals(this.value, foodAttr.value);
        }
    }
}
