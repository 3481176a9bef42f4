/*
 * Answers A/B experiment questions for order screens. isNotVariantForAttribute asks JarvisTools
 * for the activated experiment with the given code, sending one parameter that maps valueKey to
 * attribute. It returns true unless the returned map's value under valueKey, turned into a string,
 * equals matchValue. isNotVariant delegates with empty match value and attribute. refresh,
 * isNewOrdersFragmentEnabled and isVariantEnabled use fixed behaviour and never consult an
 * experiment.
 */
package me.ele.order.utils;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;
import java.util.Map;

import me.ele.jvsabtest.JarvisTools;

public class OrderExperiments {
    private static transient IpChange $ipChange;

    public static final String NEW_ORDERS_SWITCH_CODE = "new_orders_fragment_90_switch";
    public static final String NEW_ORDERS_JARVIS_CODE = "new_orders_fragment_90_jarvis";

    public static boolean isNotVariant(@NonNull String expCode, @NonNull String valueKey) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "34859")) {
            return ((Boolean) ipChange.ipc$dispatch("34859", new Object[]{expCode, valueKey})).booleanValue();
        }
        return isNotVariantForAttribute(expCode, valueKey, "", "");
    }

    public static boolean isNotVariantForAttribute(@NonNull String expCode, @NonNull String valueKey, @NonNull String matchValue, @NonNull String attribute) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "34866")) {
            return ((Boolean) ipChange.ipc$dispatch("34866", new Object[]{expCode, valueKey, matchValue, attribute})).booleanValue();
        }
        Map<String, Object> params = new HashMap<>();
        params.put(valueKey, attribute);
        Map<String, Object> value = JarvisTools.activatedExprimentByCode(expCode, params);
        // A null result counts as not the variant. For example, {"k": 1} with matchValue "1" gives
        // "1" equals "1", so the method returns false. A missing key gives the string "null",
        // which returns true unless matchValue is "null".
        return value == null || !TextUtils.equals(String.valueOf(value.get(valueKey)), matchValue);
    }

    /**
     * Apart from the dispatch check this method does nothing.
     */
    public static void refresh() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "34852")) {
            ipChange.ipc$dispatch("34852", new Object[0]);
        }
    }

    public static boolean isNewOrdersFragmentEnabled() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "34886")) {
            return ((Boolean) ipChange.ipc$dispatch("34886", new Object[0])).booleanValue();
        }
        // Returns true whatever the experiment state is.
        return true;
    }

    public static boolean isVariantEnabled(@NonNull String expCode, @NonNull String staticVarAliasKey) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "34879")) {
            return ((Boolean) ipChange.ipc$dispatch("34879", new Object[]{expCode, staticVarAliasKey})).booleanValue();
        }
        // Returns false for any arguments.
        return false;
    }
}
