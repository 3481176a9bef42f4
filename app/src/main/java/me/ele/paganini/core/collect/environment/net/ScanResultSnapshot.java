/*
 * Holds one Wi-Fi scan result as public fields, next to the ScanResult it was built from; both
 * constructors keep that reference and then pass it to the private native b.
 */
package me.ele.paganini.core.collect.environment.net;

import android.net.wifi.ScanResult;

import com.ali.security.MinosSecurityLoad_10a4827b6f021bccc362ddbaf330ff21;

/**
 * Scan result struct
 */

public class ScanResultSnapshot {

    public String ssid;
    public String bssid;
    public String capabilities;
    public int level;
    public int frequency;
    public float distance;

    private ScanResult scanResult;

    static {
        MinosSecurityLoad_10a4827b6f021bccc362ddbaf330ff21.SLoad("library-release_alijtca_plus");
    }

    public ScanResultSnapshot() {
        // No null check anywhere on this path, so native b receives null here.
        this(null);
    }

    public ScanResultSnapshot(ScanResult scanResult) {
        // The reference is stored before the native call, so it is already set while b runs.
        this.scanResult = scanResult;
        b(scanResult);
    }

    private native void b(ScanResult scanResult);

    public native void a(ScanResult scanResult);
}
