package me.ele.shopping.biz.model;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class StatusNumbers {
    private static transient IpChange $ipChange;
    @SerializedName("code")
    int code;
    @SerializedName("numbers")
    List<String> numbers;

    public int getCode() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "50820")) {
            return ((Integer) ipChange.ipc$dispatch("50820", new Object[]{this})).intValue();
        }
        // Stays 0 when the code key is absent, as Gson leaves an unset int at its default.
        return this.code;
    }

    public List<String> getNumbers() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "50832")) {
            return (List) ipChange.ipc$dispatch("50832", new Object[]{this});
        }
        // Returns null, not an empty list, when the numbers key is absent.
        return this.numbers;
    }
}
