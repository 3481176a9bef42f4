/*
 * Returns a fresh mutable HashMap on each call, so a caller can add its own entries without
 * affecting any other caller's map.
 */
package me.ele.newretail.utils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds the shared "is_nr" parameter map.
 */
public class NrParamsUtil {

    private static transient IpChange $ipChange;

    public static Map<String,String> createNrParams(){
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "7674")) {
            return (Map<String, String>) change.ipc$dispatch("7674", new Object[0]);
        }
        Map<String,String> params = new HashMap<>();
        // The flag is the string "1", not a number or boolean.
        params.put("is_nr","1");
        return params;
    }
}
