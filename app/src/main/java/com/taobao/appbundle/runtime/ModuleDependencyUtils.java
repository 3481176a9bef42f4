/*
 * Holds a fixed, hard-coded table from module name to the names of the modules it depends on,
 * filled once in the static initializer, and answers lookups from it.
 */
package com.taobao.appbundle.runtime;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 模块依赖存储及查询工具，以模块名为key
 */
public class ModuleDependencyUtils {
    private static transient IpChange $ipChange;

    /**
     * Filled only in the static block below, and each value list stays mutable.
     */
    private static final Map<String, List<String>> sModuleDeps = new HashMap<>();
    static {
        // Each entry gets a new list with one dependency added.
        sModuleDeps.put("DigitalHome4Android",new ArrayList<String>());
        sModuleDeps.get("DigitalHome4Android").add("TB3DSpace");
        sModuleDeps.put("fm_android",new ArrayList<String>());
        sModuleDeps.get("fm_android").add("industry");
        sModuleDeps.put("image_search_xr_aar",new ArrayList<String>());
        sModuleDeps.get("image_search_xr_aar").add("TB3DSpace");

    }

    public static List<String> getDependencies(String moduleName) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "167708")) {
            return (List) change.ipc$dispatch("167708", new Object[]{moduleName});
        }
        // A known name returns the stored list itself, so changes a caller makes to it alter the
        // table for later lookups. An unknown name, including null since HashMap accepts null
        // keys, gets a new empty list each time.
        if(sModuleDeps.containsKey(moduleName)) {
            return sModuleDeps.get(moduleName);
        } else {
            return new ArrayList<String>();
        }
    }

}
