/*
 * Handles exposure log records. parseLogMap splits the inherited logMap's "spm" entry into its
 * first two and first three dot-separated segments, then looks up this page's exposure config
 * under the three-segment form. The event name, cache spm and biz type are all built from those
 * parsed fields, so parseLogMap has to run first. Every method first hands its call to a
 * registered patch when AndroidInstantRuntime reports one.
 */
package com.ralrolia.android.lbehavor.interceptor;

import com.alibaba.analytics.utils.StringUtils;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.ralrolia.android.lbehavor.LBehavor;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class ExposeInterceptor extends BaseInterceptor {
    private transient static IpChange $ipChange;

    private String spmab;
    private String spmabc;
    /**
     * Exposure settings for this spmabc; stays null when the context's config has no matching
     * entry.
     */
    private JSONObject exposeConfig;

    @Override
    public JSONObject getSubConfig() {
        if (AndroidInstantRuntime.support($ipChange, "92999")) {
            return (JSONObject) $ipChange.ipc$dispatch("92999", new Object[]{this});
        }
        return exposeConfig;
    }

    @Override
    public void parseLogMap() {
        if (AndroidInstantRuntime.support($ipChange, "93002")) {
            $ipChange.ipc$dispatch("93002", new Object[]{this});
            return;
        }
        String spm = logMap.get("spm");
        if (StringUtils.isNotBlank(spm)) {
            // split takes a regex, so the dot is escaped. For example, "a.b.c.d" gives spmab "a.b"
            // and spmabc "a.b.c", while "a.b" has too few parts and leaves both fields unset.
            String[] spm_arr = spm.split("\\.");
            if (spm_arr.length >= 3) {
                spmab = spm_arr[0] + "." + spm_arr[1];
                spmabc = spm_arr[0] + "." + spm_arr[1] + "." + spm_arr[2];
            }
        }
        JSONObject allExposeConfig = LBehavor.instance.getBehavorContext().getExposeConfig();
        if (allExposeConfig != null && StringUtils.isNotBlank(spmabc) && allExposeConfig.containsKey(spmabc)) {
            exposeConfig = allExposeConfig.getJSONObject(spmabc);
        }
    }

    @Override
    public String getEventName() {
        if (AndroidInstantRuntime.support($ipChange, "92991")) {
            return (String) $ipChange.ipc$dispatch("92991", new Object[]{this});
        }
        // For example, spmabc "a.b.c" yields "behavor.expose.a.b.c".
        return "behavor.expose" + "." + spmabc;
    }

    @Override
    public String getCacheSpm() {
        if (AndroidInstantRuntime.support($ipChange, "92984")) {
            return (String) $ipChange.ipc$dispatch("92984", new Object[]{this});
        }
        return spmabc;
    }

    @Override
    public String getBizType() {
        if (AndroidInstantRuntime.support($ipChange, "92970")) {
            return (String) $ipChange.ipc$dispatch("92970", new Object[]{this});
        }
        // The first non-blank value wins: the record's own entry, then the list for the
        // three-segment spm, then the list for the two-segment spm.
        String biztype = logMap.get("lbehavor_biztype");
        if (StringUtils.isBlank(biztype)) {
            biztype = LBehavor.instance.getBehavorContext().getBizListBySpm(spmabc);
        }
        if (StringUtils.isBlank(biztype)) {
            biztype = LBehavor.instance.getBehavorContext().getBizListBySpm(spmab);
        }
        return biztype;
    }

    @Override
    public void createBehavorData() throws JSONException {
        if (AndroidInstantRuntime.support($ipChange, "92956")) {
            $ipChange.ipc$dispatch("92956", new Object[]{this});
            return;
        }
        // Created here because the action type is written before the base step runs.
        if (behavorData == null) {
            behavorData = new JSONObject();
        }
        behavorData.put("lbehavor_actiontype", "expose");
        super.createBehavorData();
        // Written after the base step, so the raw "spm" string is what stays under "spmid".
        behavorData.put("spmid", logMap.get("spm"));
    }

    @Override
    public String getCacheKey() {
        if (AndroidInstantRuntime.support($ipChange, "92978")) {
            return (String) $ipChange.ipc$dispatch("92978", new Object[]{this});
        }
        return "expose_list";
    }
}
