/*
 * Mutable holder of statistics fields with no validation and no Serializable marker; only toString
 * has logic, quoting each string field and appending stat unquoted.
 */
package com.taobao.slide.model;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class StatData {
    private static transient IpChange $ipChange;
    public String appSnapshotVersion;
    public String bizId;
    public String etag;
    public String podver;
    public int stat;

    @Override
    public String toString() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "154955")) {
            return (String) ipChange.ipc$dispatch("154955", new Object[]{this});
        }
        // A null string field prints as bizId='null', since concatenation renders null as that
        // text.
        return "StatData{bizId='" + this.bizId + '\'' + ", etag='" + this.etag + '\'' + ", podver='" + this.podver + '\'' + ", appSnapshotVersion='" + this.appSnapshotVersion + '\'' + ", stat=" + this.stat + '}';
    }
}
