/*
 * Supplies a static table from route schemes to the dynamic-feature module that serves them,
 * filled on first use.
 */
package me.ele.dynamic;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;
import java.util.Map;

public class SchemeModuleMap {
    public static final String FEATURE_NAME = "dynamicfeature";
    private static transient IpChange $ipChange;
    public static Map<String, String> schemeModules = new HashMap();

    public interface ModuleNames {
        public static final String BATCH_ORDER_MODULE = "ebatchorder";
        public static final String LIVE_MODULE = "elive";
    }

    public static Map<String, String> getSchemeModules() {
        if (AndroidInstantRuntime.support($ipChange, "51120")) {
            return (Map) $ipChange.ipc$dispatch("51120", new Object[0]);
        }
        // Filled only while empty. The returned map is the shared static one, so entries a caller
        // adds persist, and once the map is non-empty they suppress this fill.
        if (schemeModules.size() == 0) {
            // All six batch-order schemes resolve to the same value as
            // ModuleNames.BATCH_ORDER_MODULE.
            schemeModules.put("eleme://batch_order_address", "ebatchorder");
            schemeModules.put("eleme://batch_order_invoices", "ebatchorder");
            schemeModules.put("eleme://batchOrderCheckout", "ebatchorder");
            schemeModules.put("eleme://batch_order_addAddress", "ebatchorder");
            schemeModules.put("eleme://batch_order_deliverTime", "ebatchorder");
            schemeModules.put("eleme://batch_order_addNotes", "ebatchorder");
        }
        return schemeModules;
    }
}
