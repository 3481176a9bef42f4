/*
 * Reads the "android_wm_cep_muise" Orange group: isEnabled holds only when "enable" is exactly
 * "true", and getData returns the "data" value, or an empty string if it is absent, which
 * CepManager uses as the template version.
 */
package me.ele.wmdynamic.data;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.orange.OrangeConfig;

public class CepOrangeConfig {

    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(80543588);
    }

    private static final String CONFIG_GROUP = "android_wm_cep_muise";
    private static final String KEY_ENABLE = "enable";
    private static final String KEY_DATA = "data";
    private static final String VALUE_TRUE = "true";

    public static boolean isEnabled() {
        IpChange ipChange = $ipChange;
        boolean isSupport = AndroidInstantRuntime.support(ipChange, "42235");
        if (isSupport) {
            return (Boolean) ipChange.ipc$dispatch("42235", new Object[0]);
        }
        // Comparison is case-sensitive; "TRUE", an empty value or a missing key all give false.
        return VALUE_TRUE.equals(OrangeConfig.getInstance().getConfig(CONFIG_GROUP, KEY_ENABLE, ""));
    }

    public static String getData() {
        IpChange ipChange = $ipChange;
        boolean isSupport = AndroidInstantRuntime.support(ipChange, "42238");
        if (isSupport) {
            return (String) ipChange.ipc$dispatch("42238", new Object[0]);
        }
        // An empty result makes CepManager.updateTemplate release everything instead of loading a
        // template.
        return OrangeConfig.getInstance().getConfig(CONFIG_GROUP, KEY_DATA, "");
    }
}
