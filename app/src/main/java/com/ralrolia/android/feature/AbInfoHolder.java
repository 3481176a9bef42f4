/*
 * Maps business scenes to alternative scene strings and is used by `RTFeature` when it resolves
 * queries. The map is created on the first `addAbInfo`; before that, lookups return null and
 * removals do nothing. Entries with a blank key or blank value are skipped, and existing keys are
 * overwritten. The map is a `ConcurrentHashMap`.
 */
package com.ralrolia.android.feature;

import com.alibaba.analytics.utils.StringUtils;
import com.alibaba.fastjson.JSONObject;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AbInfoHolder {
    private Map<String, String> abInfo;

    public void addAbInfo(JSONObject abInfo) {
        if (this.abInfo == null) {
            this.abInfo = new ConcurrentHashMap();
        }

        if (abInfo != null && !abInfo.isEmpty()) {
            Iterator iterator = abInfo.keySet().iterator();

            while (iterator.hasNext()) {
                String key = (String)iterator.next();
                if (StringUtils.isNotBlank(key) && StringUtils.isNotBlank(abInfo.getString(key))) {
                    this.abInfo.put(key, abInfo.getString(key));
                }
            }

        }
    }

    public void remove(String bizScene) {
        if (this.abInfo != null) {
            this.abInfo.remove(bizScene);
        }
    }

    public String getAbInfo(String bizScene) {
        return this.abInfo == null ? null : (String)this.abInfo.get(bizScene);
    }
}
