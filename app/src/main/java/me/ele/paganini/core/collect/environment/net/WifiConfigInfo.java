/*
 * Holds fields taken from a WifiConfiguration. The constructor copies the SSID, passes the
 * configuration's string form to the native a, and then marks hasConfig.
 */
package me.ele.paganini.core.collect.environment.net;

import android.net.wifi.WifiConfiguration;

import com.ali.security.MinosSecurityLoad_fabf04000c1620d26bf316c3a14f61d8;

class WifiConfigInfo {
    public boolean hasConfig = false;
    public String ssid = null;
    public boolean hidden = false;
    public String password = null;
    public String keyManagement = null;
    public String protocols = null;

    static {
        MinosSecurityLoad_fabf04000c1620d26bf316c3a14f61d8.SLoad("library-release_alijtca_plus");
    }

    public native void a(String conf);

    public WifiConfigInfo(WifiConfiguration config) {
        // A null configuration leaves every field at its default, with hasConfig false.
        if (config == null) {
            return;
        }
        this.ssid = config.SSID;
        this.a(config.toString());
        // Set last, only after the native call has returned.
        this.hasConfig = true;
    }
}
