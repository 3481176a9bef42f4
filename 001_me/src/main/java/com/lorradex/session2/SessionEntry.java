/*
 * Holds one ad session: the ad info, the time it was recorded and the last time it was touched,
 * with rules that decide whether it is active at a given time and whether it has timed out. A
 * lastSeen of 0 marks an entry that has never been touched. toJson turns the ad info into the
 * per-session object that SessionSnapshot puts into its array.
 */
package com.lorradex.session2;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.appinfo.AppInfo2;
import com.lorradex.jankwatch.AppRuntime;
import com.lorradex.meta.VersionInfo;

import org.json.JSONException;
import org.json.JSONObject;

@VersionInfo(value = {0, 1, 1224, 39})
public final class SessionEntry {
    private static transient IpChange $ipChange;

    public final AppInfo2 adInfo;
    // Stays 0 until setLastSeen is called; AdSessionManager writes it from touchSession under its
    // lock.
    public long lastSeen;

    public final long startTime;

    public SessionEntry(AppInfo2 appInfo2, long j) {
        this.adInfo = appInfo2;
        this.startTime = j;
    }

    public AppInfo2 adInfo() {
        if (AndroidInstantRuntime.support($ipChange, "205452")) {
            return (AppInfo2) $ipChange.ipc$dispatch("205452", new Object[]{this});
        }
        return this.adInfo;
    }

    public void setLastSeen(long j) {
        if (AndroidInstantRuntime.support($ipChange, "205454")) {
            $ipChange.ipc$dispatch("205454", new Object[]{this, Long.valueOf(j)});
            return;
        }
        this.lastSeen = j;
    }

    public boolean isActiveAt(long j, boolean z) {
        if (AndroidInstantRuntime.support($ipChange, "205456")) {
            return ((Boolean) $ipChange.ipc$dispatch("205456", new Object[]{this, Long.valueOf(j), Boolean.valueOf(z)})).booleanValue();
        }
        // Times before the recording moment are never active.
        if (j < this.startTime) {
            return false;
        }
        long j2 = this.lastSeen;
        // An untouched entry stays active for any later time.
        if (j2 <= 0) {
            return true;
        }
        // 当前广告的会话允许 5 秒宽限
        if (z) {
            // Example: with lastSeen 3000 and j 7000, the entry is active with the grace (7000 <=
            // 8000) and inactive without it (7000 > 3000).
            return j <= j2 + 5000;
        }
        return j <= j2;
    }

    public boolean isExpired(long j) {
        if (AndroidInstantRuntime.support($ipChange, "205447")) {
            return ((Boolean) $ipChange.ipc$dispatch("205447", new Object[]{this, Long.valueOf(j)})).booleanValue();
        }
        long j2 = this.lastSeen;
        // Untouched entries never expire here. Example with a timeout of 30000 and lastSeen 10000:
        // j 40000 is kept and j 40001 expires, because the gap must strictly exceed the timeout.
        return j2 > 0 && j - j2 > AppRuntime.getInstance().getSessionTimeout();
    }

    public JSONObject toJson() throws JSONException {
        if (AndroidInstantRuntime.support($ipChange, "205449")) {
            return (JSONObject) $ipChange.ipc$dispatch("205449", new Object[]{this});
        }
        JSONObject jSONObject = new JSONObject();
        // adInfo must be non-null here; entries built by AdSessionManager always get a non-null
        // info.
        jSONObject.put("ad_session", this.adInfo.getDeepLink());
        jSONObject.put("req_id", this.adInfo.getPrivacyUrl());
        jSONObject.put("rit", this.adInfo.getDownloadUrl());
        jSONObject.put("creative_id", this.adInfo.getAppName());
        jSONObject.put("ad_id", this.adInfo.getAuthority());
        jSONObject.put("ad_slot_type", this.adInfo.getStatus());
        return jSONObject;
    }
}
