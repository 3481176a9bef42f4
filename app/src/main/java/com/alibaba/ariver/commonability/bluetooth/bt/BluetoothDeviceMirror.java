/*
 * Copies the identifying fields of a BluetoothDevice into a plain object with public fields, whose
 * equality and hash depend only on deviceId. createMirror fills in the address, the name and the
 * type. RSSI, the advertised service UUIDs and the service data keep their Java defaults, and the
 * manufacturer and advertising data are set to empty strings.
 */
package com.alibaba.ariver.commonability.bluetooth.bt;

import android.bluetooth.BluetoothDevice;
import android.os.Build;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.List;
import java.util.Map;

public class BluetoothDeviceMirror {

    private static transient IpChange $ipChange;

    public int RSSI;
    public String advertisData;
    public List<String> advertisServiceUUIDs;
    public String deviceId;
    public String deviceName;
    public String localName;
    public String manufacturerData;
    public String name;
    public Map<String, String> serviceData;
    public String type;

    @Override
    public boolean equals(Object obj) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "250437")) {
            return ((Boolean) ipChange.ipc$dispatch("250437", new Object[]{this, obj})).booleanValue();
        }
        // Two mirrors are equal when their deviceId values match. A null deviceId on this side
        // compares unequal to everything, itself included.
        return this.deviceId != null ? this.deviceId.equals(((BluetoothDeviceMirror) obj).deviceId) : false;
    }

    @Override
    public int hashCode() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "250470")) {
            return ((Integer) ipChange.ipc$dispatch("250470", new Object[]{this})).intValue();
        }
        // Matches equals: equal deviceIds give equal hashes, so mirrors can be deduplicated in
        // sets or used as map keys.
        return this.deviceId.hashCode();
    }

    public static BluetoothDeviceMirror createMirror(BluetoothDevice info){
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "250425")) {
            return (BluetoothDeviceMirror) ipChange.ipc$dispatch("250425", new Object[]{info});
        }
        if (info == null){
            return null;
        }
        BluetoothDeviceMirror mirror = new BluetoothDeviceMirror();
        // deviceId is the device's hardware address, which equals and hashCode rely on.
        mirror.deviceId = info.getAddress();
        // All three name fields get the same value from getName(), which can be null when the name
        // is not known.
        mirror.localName = info.getName();
        mirror.deviceName = info.getName();
        mirror.name = info.getName();
        mirror.manufacturerData = "";
        mirror.advertisData = "";
        mirror.type = getType(info);
        return mirror;
    }

    private static String getType(BluetoothDevice device) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "250461")) {
            return (String) ipChange.ipc$dispatch("250461", new Object[]{device});
        }
        // Below API 18 the type cannot be read, so the result is null. From API 18 on, classic
        // devices map to "classic", LE devices to "le", and dual-mode or unknown devices to null.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            return null;
        }
        if (device.getType() == BluetoothDevice.DEVICE_TYPE_CLASSIC) {
            return "classic";
        }
        if (device.getType() == BluetoothDevice.DEVICE_TYPE_LE) {
            return "le";
        }
        return null;
    }
}
