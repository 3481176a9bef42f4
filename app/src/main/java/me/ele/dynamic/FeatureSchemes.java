/*
 * Holds built-in dynamic feature names and a fallback route-to-feature table, used when no table
 * comes from the asset. getSchemes fills the shared static map on first use with the batch-order
 * routes, all mapped to the ebatchorder feature. It returns the live map, so a caller that changes
 * it changes it for every later caller.
 */
package me.ele.dynamic;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;
import java.util.Map;

public class FeatureSchemes {
    private static transient IpChange $ipChange;
    /**
     * Also used as a log tag by the interceptor.
     */
    public static final String FEATURE_CATEGORY = "dynamicfeature";
    public static Map<String, String> schemeMap = new HashMap();
    /**
     * Groups of feature names. Each value matches a FeatureNames constant.
     */
    public static String[] batchOrderFeatures = {"ebatchorder"};
    public static String[] shootFeatures = {"taopai_sdk", "taopai_lab", "lshoot"};
    public static String[] playerFeatures = {"aliyunplayer"};
    public static String[] opencvFeatures = {"opencv"};
    public static String[] traceFeatures = {"checkSDK", "trace_plugin"};
    public static String[] liveFeatures = {"elive", "e3darcamera"};

    public interface FeatureNames {
        public static final String ALIYUN_PLAYER = "aliyunplayer";
        public static final String BEHAVIX_SDK = "behavix_sdk";
        public static final String CHECK_SDK = "checkSDK";
        public static final String E3D_ARCAMERA = "e3darcamera";
        public static final String ECAMERA = "ecamera";
        public static final String EBATCH_ORDER = "ebatchorder";
        public static final String ELIVE = "elive";
        public static final String LSHOOT = "lshoot";
        public static final String OPENCV = "opencv";
        public static final String SCAN = "scan";
        public static final String TAOBAO_AV_SDK_NATIVE = "taobaoavsdk_native";
        public static final String TAOPAI_LAB = "taopai_lab";
        public static final String TAOPAI_SDK = "taopai_sdk";
        public static final String TRACE_PLUGIN = "trace_plugin";
    }

    public static Map<String, String> getSchemes() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "65045")) {
            return (Map) change.ipc$dispatch("65045", new Object[0]);
        }
        // Defaults are added only while the map is empty. Once anything is in it, the map is
        // returned as it is.
        if (schemeMap.size() == 0) {
            schemeMap.put("eleme://batch_order_address", "ebatchorder");
            schemeMap.put("eleme://batch_order_invoices", "ebatchorder");
            schemeMap.put("eleme://batchOrderCheckout", "ebatchorder");
            schemeMap.put("eleme://batch_order_addAddress", "ebatchorder");
            schemeMap.put("eleme://batch_order_deliverTime", "ebatchorder");
            schemeMap.put("eleme://batch_order_addNotes", "ebatchorder");
        }
        return schemeMap;
    }
}
