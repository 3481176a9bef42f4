/*
 * Holds six string fields, each read and written through a matching getter and setter with no
 * validation and no derived state. Every accessor first lets the $ipChange hook take the call;
 * otherwise it reads or assigns its field directly. Fields therefore start as null and keep
 * whatever value, null included, was last set.
 */
package com.alipay.user.mobile.info;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class TidInfo {
    /**
     * While AndroidInstantRuntime.support accepts an accessor's id, that accessor's call is handed
     * to ipc$dispatch along with this object and any argument.
     */
    private static transient IpChange $ipChange;
    // 信任设备ID
    private String mspTid;
    /**
     * 基于clientKey的tid信息
     */
    private String mspClientKey;

    /**
     * Nothing in this class fills these fields; they stay null until a caller sets them.
     */
    private String mspImei;

    private String mspImsi;

    private String vImei;

    private String vImsi;

    static {
        ReportUtil.addClassCallTime(-620689156);
    }

    public String getMspTid() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "162114")) {
            return (String) change.ipc$dispatch("162114", new Object[]{this});
        }
        return mspTid;
    }

    /**
     * Stores the reference as given, with no trimming and no null check, so getMspTid afterwards
     * returns exactly this value.
     */
    public void setMspTid(String mspTid) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "162157")) {
            change.ipc$dispatch("162157", new Object[]{this, mspTid});
            // This return stops a forwarded call from also assigning the field; each setter has
            // the same early return.
            return;
        }
        this.mspTid = mspTid;
    }

    public String getMspClientKey() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "162081")) {
            return (String) change.ipc$dispatch("162081", new Object[]{this});
        }
        // This getter and the others return the field as stored, so a caller receives null for any
        // field never set.
        return mspClientKey;
    }

    public void setMspClientKey(String mspClientKey) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "162136")) {
            change.ipc$dispatch("162136", new Object[]{this, mspClientKey});
            return;
        }
        this.mspClientKey = mspClientKey;
    }

    public String getMspImei() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "162094")) {
            return (String) change.ipc$dispatch("162094", new Object[]{this});
        }
        return mspImei;
    }

    public void setMspImei(String mspImei) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "162140")) {
            change.ipc$dispatch("162140", new Object[]{this, mspImei});
            return;
        }
        this.mspImei = mspImei;
    }

    public String getMspImsi() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "162099")) {
            return (String) change.ipc$dispatch("162099", new Object[]{this});
        }
        return mspImsi;
    }

    public void setMspImsi(String mspImsi) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "162148")) {
            change.ipc$dispatch("162148", new Object[]{this, mspImsi});
            return;
        }
        this.mspImsi = mspImsi;
    }

    public String getVImei() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "162121")) {
            return (String) change.ipc$dispatch("162121", new Object[]{this});
        }
        return vImei;
    }

    public void setVImei(String vImei) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "162162")) {
            change.ipc$dispatch("162162", new Object[]{this, vImei});
            return;
        }
        this.vImei = vImei;
    }

    public String getVImsi() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "162130")) {
            return (String) change.ipc$dispatch("162130", new Object[]{this});
        }
        return vImsi;
    }

    public void setVImsi(String vImsi) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "162169")) {
            change.ipc$dispatch("162169", new Object[]{this, vImsi});
            return;
        }
        this.vImsi = vImsi;
    }

}
