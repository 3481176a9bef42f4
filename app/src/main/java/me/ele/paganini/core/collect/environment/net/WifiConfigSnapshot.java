/*
 * Holds one Wi-Fi configuration as public fields that start disabled and null. A null
 * configuration leaves every default in place; otherwise the SSID is copied, the configuration's
 * text form is given to native a, and enabled becomes true.
 */
package me.ele.paganini.core.collect.environment.net;

import android.net.wifi.WifiConfiguration;

import com.ali.security.MinosSecurityLoad_10a4827b6f021bccc362ddbaf330ff21;

/**
 * Wifi configuration struct
 */

class WifiConfigSnapshot {

    public boolean enabled = false;
    public String ssid = null;
    public boolean hidden = false;
    public String keyManagement = null;
    public String preSharedKey = null;
    public String status = null;

    static {
        MinosSecurityLoad_10a4827b6f021bccc362ddbaf330ff21.SLoad("library-release_alijtca_plus");
    }

    public WifiConfigSnapshot(WifiConfiguration config) {
        // With no configuration, enabled stays false, which marks the object as empty.
        if (config == null) {
            return;
        }
        ssid = config.SSID;
        a(config.toString());
        // Set last, so enabled is true only if native a returned without throwing.
        enabled = true;
    }

    public native void a(final String config);
}
