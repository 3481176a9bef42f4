/*
 * Holds the result of AdSessionManager.createSnapshot: the count of active sessions, the snapshot
 * time and the possibly shortened list of entries. fillJson writes the count and the list into an
 * object the caller supplies.
 */
package com.lorradex.session2;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.meta.VersionInfo;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@VersionInfo(value = {0, 1, 1224, 57})
public final class SessionSnapshot {
    private static transient IpChange $ipChange;

    // Counted before the list was capped, so it can be larger than sessions.size().
    public final int sessionCount;

    public final long startTime;
    public final List<SessionEntry> sessions;

    public SessionSnapshot(int i, long j, List<SessionEntry> list) {
        this.sessionCount = i;
        this.startTime = j;
        this.sessions = list;
    }

    public void fillJson(JSONObject jSONObject) throws JSONException {
        if (AndroidInstantRuntime.support($ipChange, "205443")) {
            $ipChange.ipc$dispatch("205443", new Object[]{this, jSONObject});
            return;
        }
        // A null target is ignored instead of failing.
        if (jSONObject != null) {
            jSONObject.put("active_ad_session_count", this.sessionCount);
            // Each element is the output of SessionEntry.toJson, in list order.
            jSONObject.put("active_ad_sessions", toJsonArray());
        }
    }

    private JSONArray toJsonArray() throws JSONException {
        if (AndroidInstantRuntime.support($ipChange, "205445")) {
            return (JSONArray) $ipChange.ipc$dispatch("205445", new Object[]{this});
        }
        JSONArray jSONArray = new JSONArray();
        List<SessionEntry> list = this.sessions;
        // A null list yields an empty array, so the key is still written.
        if (list == null) {
            return jSONArray;
        }
        int size = list.size();
        for (int i = 0; i < size; i++) {
            jSONArray.put(this.sessions.get(i).toJson());
        }
        return jSONArray;
    }
}
