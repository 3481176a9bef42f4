package me.ele.cart.util;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.cart.v2.pindan.MtopPindanData;

public class PindanUtils {

    private static transient IpChange $ipChange;

    /**
     * Returns false for null data without calling useV910Pindan, and otherwise returns that
     * method's answer unless the IpChange hook takes the call.
     */
    public static boolean isV910PindanEnabled(MtopPindanData pindanData) {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "27907") ? ((Boolean) ipChange.ipc$dispatch("27907", new Object[]{pindanData})).booleanValue() : pindanData != null && pindanData.useV910Pindan();
    }
}
