/*
 * Name and value pair for a food specification, mapped to the JSON keys name and value. It is
 * Serializable and annotated for Parceler bean serialization, which FoodSpec$$Parcelable carries
 * out. Equality and hashing depend on both strings, with null matching null.
 */
package me.ele.cartv2.ui.food;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

import org.parceler.Parcel;
import org.parceler.ParcelConstructor;

@Parcel(Parcel.Serialization.BEAN)
public class FoodSpec implements Serializable {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-277928614);
        ReportUtil.addClassCallTime(1028243835);
    }

    @JSONField(name = "name")
    protected String name;
    @JSONField(name = "value")
    protected String value;

    /**
     * Constructor Parceler uses when rebuilding; FoodSpec$$Parcelable.read passes name, then
     * value.
     */
    @ParcelConstructor
    public FoodSpec(String name, String value) {
        this.name = name;
        this.value = value;
    }

    /**
     * No-argument form for bean-style creation; both fields start null.
     */
    public FoodSpec() {
    }

    public String getName() {
        IpChange ipChange = $ipChange;
        return (AndroidInstantRuntime.support(ipChange, "7652")) ? (String) ipChange.ipc$dispatch("7652", new Object[]{this}) : this.name;
    }

    public String getValue() {
        IpChange ipChange = $ipChange;
        return (AndroidInstantRuntime.support(ipChange, "7663")) ? (String) ipChange.ipc$dispatch("7663", new Object[]{this}) : this.value;
    }

    public void setValue(String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7692")) {
            ipChange.ipc$dispatch("7692", new Object[]{this, str});
        } else {
            this.value = str;
        }
    }

    public void setName(String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7683")) {
            ipChange.ipc$dispatch("7683", new Object[]{this, str});
        } else {
            this.name = str;
        }
    }

    /**
     * XOR of the name and value hashes, with null counted as 0. Name "a" and value "b" give 97 ^
     * 98 = 3, and identical name and value give 0.
     */
    public int hashCode() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7672")) {
            return ((Integer) ipChange.ipc$dispatch("7672", new Object[]{this})).intValue();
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
        return (AndroidInstantRuntime.support(ipChange, "7699")) ? (String) ipChange.ipc$dispatch("7699", new Object[]{this}) : "FoodSpec{name='" + this.name + "', value='" + this.value + "'}";
    }

    /**
     * Compares through the getters rather than the fields, using the null-safe TextUtils.equals,
     * which keeps it consistent with hashCode.
     */
    public boolean equals(Object obj) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7646")) {
            return ((Boolean) ipChange.ipc$dispatch("7646", new Object[]{this, obj})).booleanValue();
        } else if (obj == null) {
            return false;
        } else {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof FoodSpec)) {
                return false;
            }
            FoodSpec foodSpec = (FoodSpec) obj;
            return TextUtils.equals(getName(), foodSpec.getName()) && TextUtils.equals(getValue(), foodSpec.getValue());
        }
    }
}
