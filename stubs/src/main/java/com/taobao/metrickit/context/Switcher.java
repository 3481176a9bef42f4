// Stand-in for the metric SDK's feature switches (com.taobao.metrickit.context.Switcher): the switches
// come from the SDK's remote config, which is not had here, so no switch is on.
package com.taobao.metrickit.context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Switcher {
    private static final Map<String, Boolean> SWITCHES = new ConcurrentHashMap<>();

    /** Whether the named switch is on; off when the config does not name it. */
    public static boolean isSwitchOn(String name) {
        Boolean on = name == null ? null : SWITCHES.get(name);
        return on != null && on;
    }
}
