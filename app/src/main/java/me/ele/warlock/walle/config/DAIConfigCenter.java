/*
 * Reads three feature switches for the ELEM_DAI namespace from Orange remote config, falling back
 * to copies kept in Hawk local storage when the remote value is null or empty. update() registers
 * a listener that copies the current remote values into Hawk each time this namespace changes. The
 * getters read Orange first and consult Hawk only on an empty result, and checkBehaviorR combines
 * the two boolean switches. Every method first checks the static $ipChange hook and, when it is
 * set, forwards the call to it instead of running its own body.
 */
package me.ele.warlock.walle.config;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.IpChange;
import com.orhanobut.hawk.Hawk;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.orange.OConfigListener;
import com.taobao.orange.OrangeConfig;

import java.util.Map;

import me.ele.base.AppLogger;

public class DAIConfigCenter {

    /**
     * When non-null, each method passes its call to this object's ipc$dispatch, with a signature
     * string and its arguments, and returns whatever that gives back.
     */
    public static transient volatile IpChange $ipChange;
    public static final String NAMESPACE = "ELEM_DAI";
    public static final String O_KEY_ELEM_BEHAVIOR_R_ENABLE = "ELEM_BEHAVIOR_R_ENABLE";
    public static final String O_KEY_ELEM_BR_RULES = "ELEM_BR_RULES";
    public static final String O_KEY_ELEM_WALLE_ENABLE = "ELEM_WALLE_ENABLE";
    private static final String TAG = "DAIConfigCenter";

    static {
        ReportUtil.addClassCallTime(-1075742322);
    }

    public static void update() {
        IpChange change = $ipChange;
        if (change == null || !(change instanceof IpChange)) {
            // Each call to update() registers a new listener object; the trailing false is passed
            // to Orange as given.
            OrangeConfig.getInstance().registerListener(new String[]{NAMESPACE}, new OConfigListener() {

                public static transient volatile IpChange $ipChange;

                @Override
                public void onConfigUpdate(String namespace, Map<String, String> map) {
                    IpChange ipChange = $ipChange;
                    if (ipChange == null || !(ipChange instanceof IpChange)) {
                        AppLogger.log("ElemWalle", DAIConfigCenter.TAG, "orange config update: " + namespace);
                        // The map argument is not read; values are fetched again through getConfig
                        // before being mirrored.
                        if (TextUtils.equals(namespace, DAIConfigCenter.NAMESPACE)) {
                            // Cache the latest values so they are available when the remote config is empty
                            Hawk.putAsync(DAIConfigCenter.O_KEY_ELEM_WALLE_ENABLE, OrangeConfig.getInstance().getConfig(DAIConfigCenter.NAMESPACE, DAIConfigCenter.O_KEY_ELEM_WALLE_ENABLE, "false"));
                            Hawk.putAsync(DAIConfigCenter.O_KEY_ELEM_BEHAVIOR_R_ENABLE, OrangeConfig.getInstance().getConfig(DAIConfigCenter.NAMESPACE, DAIConfigCenter.O_KEY_ELEM_BEHAVIOR_R_ENABLE, "false"));
                            Hawk.putAsync(DAIConfigCenter.O_KEY_ELEM_BR_RULES, OrangeConfig.getInstance().getConfig(DAIConfigCenter.NAMESPACE, DAIConfigCenter.O_KEY_ELEM_BR_RULES, ""));
                        }
                    } else {
                        ipChange.ipc$dispatch("onConfigUpdate.(Ljava/lang/String;Ljava/util/Map;)V", new Object[]{this, namespace, map});
                    }
                }
            }, false);
        } else {
            change.ipc$dispatch("update.()V", new Object[0]);
        }
    }

    public static boolean isWalleEnable() {
        IpChange change = $ipChange;
        if (change != null && (change instanceof IpChange)) {
            return ((Boolean) change.ipc$dispatch("isWalleEnable.()Z", new Object[0])).booleanValue();
        }
        // A null default makes an absent key count as empty, so the Hawk copy is used instead;
        // e.g. remote absent and Hawk holding "true" gives true. Anything other than exactly
        // "true", including null from both sources, gives false.
        String config = OrangeConfig.getInstance().getConfig(NAMESPACE, O_KEY_ELEM_WALLE_ENABLE, null);
        if (TextUtils.isEmpty(config)) {
            config = (String) Hawk.get(O_KEY_ELEM_WALLE_ENABLE);
        }
        return TextUtils.equals(config, "true");
    }

    public static boolean isBehaviorREnable() {
        IpChange change = $ipChange;
        if (change != null && (change instanceof IpChange)) {
            return ((Boolean) change.ipc$dispatch("isBehaviorREnable.()Z", new Object[0])).booleanValue();
        }
        String config = OrangeConfig.getInstance().getConfig(NAMESPACE, O_KEY_ELEM_BEHAVIOR_R_ENABLE, null);
        if (TextUtils.isEmpty(config)) {
            config = (String) Hawk.get(O_KEY_ELEM_BEHAVIOR_R_ENABLE);
        }
        return TextUtils.equals(config, "true");
    }

    public static String getBrRules() {
        IpChange change = $ipChange;
        if (change != null && (change instanceof IpChange)) {
            return (String) change.ipc$dispatch("getBrRules.()Ljava/lang/String;", new Object[0]);
        }
        // The Hawk lookup also defaults to "", so a key missing in both places yields an empty
        // string.
        String config = OrangeConfig.getInstance().getConfig(NAMESPACE, O_KEY_ELEM_BR_RULES, "");
        if (TextUtils.isEmpty(config)) {
            return (String) Hawk.get(O_KEY_ELEM_BR_RULES, "");
        }
        return config;
    }

    public static boolean checkBehaviorR() {
        IpChange change = $ipChange;
        if (change == null || !(change instanceof IpChange)) {
            // Short-circuits: isBehaviorREnable is not read when the walle switch is off.
            return isWalleEnable() && isBehaviorREnable();
        }
        return ((Boolean) change.ipc$dispatch("checkBehaviorR.()Z", new Object[0])).booleanValue();
    }

    public static String getConfigValue(String key) {
        IpChange change = $ipChange;
        if (change == null || !(change instanceof IpChange)) {
            // No Hawk fallback here, so an absent key returns null.
            return OrangeConfig.getInstance().getConfig(NAMESPACE, key, null);
        }
        return (String) change.ipc$dispatch("getConfigValue.(Ljava/lang/String;)Ljava/lang/String;", new Object[]{key});
    }
}
