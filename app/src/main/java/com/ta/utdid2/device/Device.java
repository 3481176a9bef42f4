/*
 * Holds one device's identifiers (deviceId, imei, imsi, utdid) together with a checksum and a
 * creation timestamp. Every getter and setter first passes the call to $ipChange when
 * AndroidInstantRuntime supports that method's key. Otherwise it reads or writes the field
 * directly. The identifier getters are public, but all setters are package-private, so only
 * classes in com.ta.utdid2.device can fill in or change a Device.
 */
package com.ta.utdid2.device;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class Device {
    private static transient IpChange $ipChange;
    /**
     * Stays 0 until setCheckSum is called; its accessors are package-private, so code outside this
     * package can neither read nor write it.
     */
    private long mCheckSum = 0;
    /**
     * Stays 0 until set; setCreateTimestamp stores any long it gets, with no unit or range check.
     */
    private long mCreateTimestamp = 0;
    /**
     * The string fields start as empty strings, so a new Device returns "" rather than null. The
     * setters store whatever they get, including null.
     */
    private String deviceId = "";
    private String imei = "";
    private String imsi = "";
    private String utdid = "";

    static {
        ReportUtil.addClassCallTime(70974342);
    }

    long getCheckSum() {
        // If AndroidInstantRuntime supports this key, $ipChange handles the call and the field is
        // not read.
        if (AndroidInstantRuntime.support($ipChange, "118569")) {
            return ((Long) $ipChange.ipc$dispatch("118569", new Object[]{this})).longValue();
        }
        return this.mCheckSum;
    }

    void setCheckSum(long sum) {
        if (AndroidInstantRuntime.support($ipChange, "118660")) {
            $ipChange.ipc$dispatch("118660", new Object[]{this, Long.valueOf(sum)});
            return;
        }
        this.mCheckSum = sum;
    }

    long getCreateTimestamp() {
        if (AndroidInstantRuntime.support($ipChange, "118584")) {
            return ((Long) $ipChange.ipc$dispatch("118584", new Object[]{this})).longValue();
        }
        return this.mCreateTimestamp;
    }

    void setCreateTimestamp(long create_timestamp) {
        if (AndroidInstantRuntime.support($ipChange, "118679")) {
            $ipChange.ipc$dispatch("118679", new Object[]{this, Long.valueOf(create_timestamp)});
            return;
        }
        this.mCreateTimestamp = create_timestamp;
    }

    public String getImei() {
        if (AndroidInstantRuntime.support($ipChange, "118635")) {
            return (String) $ipChange.ipc$dispatch("118635", new Object[]{this});
        }
        return this.imei;
    }

    /**
     * Any class can call getImei, but only code in this package can change the value.
     */
    void setImei(String imei) {
        if (AndroidInstantRuntime.support($ipChange, "118703")) {
            $ipChange.ipc$dispatch("118703", new Object[]{this, imei});
            return;
        }
        this.imei = imei;
    }

    public String getImsi() {
        if (AndroidInstantRuntime.support($ipChange, "118641")) {
            return (String) $ipChange.ipc$dispatch("118641", new Object[]{this});
        }
        return this.imsi;
    }

    void setImsi(String imsi) {
        if (AndroidInstantRuntime.support($ipChange, "118718")) {
            $ipChange.ipc$dispatch("118718", new Object[]{this, imsi});
            return;
        }
        this.imsi = imsi;
    }

    public String getDeviceId() {
        if (AndroidInstantRuntime.support($ipChange, "118619")) {
            return (String) $ipChange.ipc$dispatch("118619", new Object[]{this});
        }
        return this.deviceId;
    }

    void setDeviceId(String deviceId) {
        if (AndroidInstantRuntime.support($ipChange, "118690")) {
            $ipChange.ipc$dispatch("118690", new Object[]{this, deviceId});
            return;
        }
        this.deviceId = deviceId;
    }

    public String getUtdid() {
        if (AndroidInstantRuntime.support($ipChange, "118647")) {
            return (String) $ipChange.ipc$dispatch("118647", new Object[]{this});
        }
        return this.utdid;
    }

    /**
     * Like the other setters, this does no check, so a later setUtdid call simply replaces the
     * earlier value.
     */
    void setUtdid(String utdid) {
        if (AndroidInstantRuntime.support($ipChange, "118728")) {
            $ipChange.ipc$dispatch("118728", new Object[]{this, utdid});
            return;
        }
        this.utdid = utdid;
    }
}
