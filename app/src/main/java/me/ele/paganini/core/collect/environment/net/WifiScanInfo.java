/*
 * Describes one Wi-Fi scan result. Java code only stores the ScanResult and passes it to the
 * native b from the constructor; it never assigns the public fields.
 */
package me.ele.paganini.core.collect.environment.net;

import android.net.wifi.ScanResult;

import com.ali.security.MinosSecurityLoad_fabf04000c1620d26bf316c3a14f61d8;

public class WifiScanInfo {

    public String ssid;
    public String bssid;
    public String capabilities;
    public int level;
    public int frequency;
    public float distance;

    private ScanResult scanResult;

    static {
        MinosSecurityLoad_fabf04000c1620d26bf316c3a14f61d8.SLoad("library-release_alijtca_plus");
    }

    private native void b(final ScanResult r);

    public native void a(ScanResult r);

    public WifiScanInfo() {
        // The no-argument form passes null through, so b also receives null.
        this(null);
    }

    public WifiScanInfo(final ScanResult r) {
        this.scanResult = r;
        this.b(r);
    }

}
