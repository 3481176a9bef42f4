/*
 * Collects key/value request parameters in one map and, when asked, merges in content
 * recommendation parameters for a given source. Those come from the function registered in
 * GardeLixAdapters. setParams and genTppBaseParam share mTppParams, so values set earlier stay
 * across calls. The merge returns that same live map rather than a new one.
 */
package com.taobao.taolive.room;

import com.gardelix.adapter.GardeLixAdapters;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taolive.sdk.adapter.network.INetDataObject;

import java.util.HashMap;
import java.util.Set;

public class TppBaseParam implements INetDataObject {
    /**
     * When AndroidInstantRuntime reports support for a method's id, the method hands its arguments
     * to this handler through ipc$dispatch and skips its own body.
     */
    private static transient IpChange $ipChange;
    public static final String ACTION_END_RECOMMEND = "endRecommend";
    public static final String ACTION_MORE_LIVE = "moreLives";
    private HashMap<String, String> mTppParams = new HashMap<>();

    static {
        ReportUtil.addClassCallTime(-1906194712);
        ReportUtil.addClassCallTime(-540945145);
    }

    /**
     * A later call with the same key replaces the earlier value, as HashMap.put does.
     */
    public void setParams(String key, String value) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "89962")) {
            this.mTppParams.put(key, value);
        } else {
            ipChange.ipc$dispatch("89962", new Object[]{this, key, value});
        }
    }

    public HashMap<String, String> genTppBaseParam(String source) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "89955")) {
            return (HashMap) ipChange.ipc$dispatch("89955", new Object[]{this, source});
        } else if (GardeLixAdapters.getIUbeeFunction() != null) {
            HashMap contentRecParams = GardeLixAdapters.getIUbeeFunction().getContentRecParams(source);
            // A null or empty result leaves the map as it was; otherwise each recommendation entry
            // overwrites any earlier value under the same key.
            if (!(contentRecParams == null || contentRecParams.size() <= 0)) {
                for (String key : (Set<String>) contentRecParams.keySet()) {
                    ((HashMap) this.mTppParams).put(key, contentRecParams.get(key));
                }
            }
            // The returned map is the instance field itself, so later setParams calls also change
            // what a caller already holds.
            return this.mTppParams;
        } else {
            return this.mTppParams;
        }
    }
}
