/*
 * Reports whether jst2 script injection is on, reading a boolean config that defaults to true.
 */
package me.ele.pha.config;

import com.taobao.pha.core.PHASDK;

public class Jst2Switch {
    public static boolean isJst2InjectionEnabled() {
        return PHASDK.configProvider().getBooleanConfig("__inject_jst2_script_for_data__", true);
    }

    private Jst2Switch() {
    }
}
