/*
 * Decides whether the mini app relationship is shown as "add" or "subscribe", and which label text
 * to display for it. addEnable combines a value stored in local shared preferences with the remote
 * flag read by isTriverAddEnable. getPubRelationshipType turns that result into a
 * RelationshipType, and getPubRelationText picks the configured label override for the subscribe
 * case or falls back to the enum's text. Every config read catches any Throwable, logs it and
 * returns a default.
 */
package com.alibaba.triver.kit.utils;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.triver.kit.api.proxy.IConfigProxy;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.Map;

public class KitUtils {
    /**
     * When this is set and AndroidInstantRuntime.support accepts a method's id, each method
     * forwards its arguments here and returns that result instead of running its own body.
     */
    private static transient IpChange $ipChange;

    /**
     * Name of the shared preferences file that addEnable reads the relation value from.
     */
    private static final String LOCAL_SWITCH_SP_NAME= "homepage_biz_switch";

    public static boolean addEnable() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "169685")) {
            return (boolean) ipChange.ipc$dispatch("169685", new Object[0]);
        }
        try {
            // Only the exact value "isAdd" under key miniAppRelation counts; a missing key gives
            // null, which fails the equals check. Mode 0 is Context.MODE_PRIVATE.
            String relation = RVProxy.get(RVEnvironmentService.class).getApplicationContext().getSharedPreferences(LOCAL_SWITCH_SP_NAME, 0).getString("miniAppRelation", null);
            boolean triverAddEnable = isTriverAddEnable();
            // Both conditions must hold: relation "isAdd" with config triverAddEnable "false"
            // still returns false.
            return "isAdd".equals(relation) && triverAddEnable;
        } catch(Throwable th) {
            RVLogger.e("KitUtils", "addEnable error", th);
            // Any failure, such as a missing environment service or context, means subscribe is
            // used.
            return false;
        }
    }

    public static String getPriSubscribeString() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "169706")) {
            return (String) ipChange.ipc$dispatch("169706", new Object[0]);
        }
        try {
            Map<String, String> config = RVProxy.get(IConfigProxy.class).getConfigsByGroup("triver_common_config");
            // A missing group or key falls through to the SUBSCRIBE enum text below.
            if (!(config == null || config.get("priSubscribeString") == null)) {
                return config.get("priSubscribeString");
            }
        } catch (Throwable th) {
            RVLogger.e("KitUtils", "getNewSubscribeString error", th);
        }
        return RelationshipType.SUBSCRIBE.getText();
    }

    public static RelationshipType getPubRelationshipType() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "169722")) {
            return (RelationshipType) ipChange.ipc$dispatch("169722", new Object[0]);
        }
        // addEnable swallows its own errors, so this always resolves to one of the two types.
        if (addEnable()) {
            return RelationshipType.ADD;
        }
        return RelationshipType.SUBSCRIBE;
    }

    public static String getPubRelationText() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "169717")) {
            return (String) ipChange.ipc$dispatch("169717", new Object[0]);
        }
        RelationshipType relationshipType = getPubRelationshipType();
        // Only SUBSCRIBE consults the pubSubscribeString override; ADD always uses its enum text.
        if (relationshipType == RelationshipType.SUBSCRIBE) {
            try {
                Map<String, String> config = RVProxy.get(IConfigProxy.class).getConfigsByGroup("triver_common_config");
                if (!(config == null || config.get("pubSubscribeString") == null)) {
                    return config.get("pubSubscribeString");
                }
            } catch (Throwable th) {
                RVLogger.e("KitUtils", "getNewSubscribeString error", th);
            }
        }
        return relationshipType.getText();
    }

    public static boolean isTriverAddEnable() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "169728")) {
            return ((Boolean) ipChange.ipc$dispatch("169728", new Object[0])).booleanValue();
        }
        try {
            Map<String, String> config = RVProxy.get(IConfigProxy.class).getConfigsByGroup("triver_common_config");
            if (!(config == null || config.get("triverAddEnable") == null)) {
                // Boolean.parseBoolean is true only for "true" in any case, so "1" or "yes"
                // disable adding.
                return Boolean.parseBoolean(config.get("triverAddEnable"));
            }
        } catch (Throwable th) {
            RVLogger.e("KitUtils", "isTriverAddEnable error", th);
        }
        // Defaults to enabled when the key or group is absent, so addEnable then depends on the
        // stored preference alone.
        return true;
    }

    public enum RelationshipType {
        SUBSCRIBE("订阅", "subscription"),
        ADD("添加", "add");
        
        private String name;
        private String text;

        /**
         * The first argument is stored as text and the second as name, so getText returns the
         * first string and getName the second.
         */
        private RelationshipType(String str, String str2) {
            this.text = str;
            this.name = str2;
        }

        public String getText() {
            return this.text;
        }

        public String getName() {
            return this.name;
        }
    }
}
