/*
 * Mutable holder for one Wi-Fi snapshot, the connection info and the scan results, filled by
 * WifiScanner and emptied by clear before each update.
 */
package me.ele.normandie_lite.sampling.wifi;

import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;
import java.util.List;

public final class WifiData {
    /**
     * Null when no Wi-Fi network was connected or the lookup failed during the last update.
     */
    private WifiInfo wifiInfo;
    /**
     * Created once and never replaced, so clear empties it in place.
     */
    private List<ScanResult> scanResults = new ArrayList<>();

    private transient static IpChange $ipChange;

    public WifiInfo getWifiInfo () {
        if (AndroidInstantRuntime.support($ipChange, "85005")) {
            return (WifiInfo) $ipChange.ipc$dispatch("85005", new Object[]{this});
        } else {
            return wifiInfo;
        }
    }

    public void setWifiInfo (WifiInfo wifiInfo) {
        if (AndroidInstantRuntime.support($ipChange, "85035")) {
            $ipChange.ipc$dispatch("85035", new Object[]{this, wifiInfo});
        } else {
            this.wifiInfo = wifiInfo;
        }
    }

    public List<ScanResult> getScanResults () {

        if (AndroidInstantRuntime.support($ipChange, "85014")) {
            return (java.util.List<android.net.wifi.ScanResult>) $ipChange.ipc$dispatch("85014", new Object[]{this});
        } else {
            // Returns the live list itself, so a caller holding it sees it emptied and refilled by
            // the next update.
            return scanResults;
        }
    }

    public void addScanResult (ScanResult scanResult) {
        if (AndroidInstantRuntime.support($ipChange, "84992")) {
            $ipChange.ipc$dispatch("84992", new Object[]{this, scanResult});
        } else {
            // Appends without checking for duplicates or null, keeping the order of the scan.
            this.scanResults.add(scanResult);
        }
    }

    public void clear () {
        if (AndroidInstantRuntime.support($ipChange, "85019")) {
            $ipChange.ipc$dispatch("85019", new Object[]{this});
        } else {
            this.wifiInfo = null;
            scanResults.clear();
        }
    }
}
