// Stand-in for the open-platform core's ISwitchService: the host's remote switches.
package com.taobao.wopccore.service;

/** Registered with WopcServiceManager by the host. */
public interface ISwitchService {
    /** The switch's value, or null when the host has none. */
    String getSwitch(String key);
}
