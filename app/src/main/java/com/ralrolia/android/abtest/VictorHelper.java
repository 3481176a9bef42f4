/*
 * Publishes per-spm experiment strings fetched from JarvisNetHook to the tracker. setupExperiment
 * empties the current spm maps and merges in the fetched spm-to-map result. updateTrackerParams
 * then, for each spm, joins the values filed under that spm's prefixes, sets the result as a
 * tracker param for that spm, and keeps non-blank results for getExperimentInfo.
 */
package com.ralrolia.android.abtest;

import com.alibaba.analytics.utils.StringUtils;
import com.ralrolia.android.abtest.utils.ABTMonitorUtils;
import com.ralrolia.android.ltracker.UTMonitor.LTracker;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

import me.ele.jvsabtest.JarvisNetHook;

public class VictorHelper {
    private static transient IpChange $ipChange;
    private final String EXPERIMENT_KEY = "_econfig_victor_abtest_map";
    private final Map<String, String> experimentInfo = new ConcurrentHashMap();
    /**
     * Maps each spm to a map whose values are the experiment strings joined for tracking;
     * cleanExperiments keeps the keys but empties the values.
     */
    private final Map<String, Map<String, String>> experimentMap = new ConcurrentHashMap();

    public void setupExperiment() {
        if (AndroidInstantRuntime.support($ipChange, "88595")) {
            $ipChange.ipc$dispatch("88595", new Object[]{this});
            return;
        }
        Map<String, Map<String, String>> spmExpInfo = JarvisNetHook.getVictorReportsInfo();
        // A null result leaves the previous maps and tracker params unchanged.
        if (spmExpInfo != null) {
            cleanExperiments();
            // Runs after the clearing, so spms in the new result get the fetched maps while spms
            // absent from it stay as empty maps.
            this.experimentMap.putAll(spmExpInfo);
            updateTrackerParams();
        }
    }

    private void updateTrackerParams() {
        if (AndroidInstantRuntime.support($ipChange, "88604")) {
            $ipChange.ipc$dispatch("88604", new Object[]{this});
            return;
        }
        this.experimentInfo.clear();
        for (String spm : this.experimentMap.keySet()) {
            // Only the values are joined, with dots. spm keys must be non-blank, because
            // getExperimentBySpm returns null for a blank spm and requireNonNull would then throw.
            String info = ABTMonitorUtils.join(Objects.requireNonNull(getExperimentBySpm(spm)).values(), ".");
            // Pushed for every spm, even when info is blank, so spms emptied by cleanExperiments
            // are updated too.
            LTracker.updateGlobalParams(spm, Collections.singletonMap("_econfig_victor_abtest_map", info));
            if (StringUtils.isNotBlank(info)) {
                this.experimentInfo.put(spm, info);
            }
        }
    }

    private void cleanExperiments() {
        if (AndroidInstantRuntime.support($ipChange, "88547")) {
            $ipChange.ipc$dispatch("88547", new Object[]{this});
            return;
        }
        // Each key stays with an empty map so updateTrackerParams still visits that spm.
        for (String key : this.experimentMap.keySet()) {
            this.experimentMap.put(key, new ConcurrentHashMap());
        }
    }

    public Map<String, String> getExperimentInfo() {
        if (AndroidInstantRuntime.support($ipChange, "88576")) {
            return (Map) $ipChange.ipc$dispatch("88576", new Object[]{this});
        }
        return this.experimentInfo;
    }

    // Merges the experiments registered for each spm prefix (up to five segments, first segment alone excluded).
    private Map<String, String> getExperimentBySpm(String spm) {
        if (AndroidInstantRuntime.support($ipChange, "88559")) {
            return (Map) $ipChange.ipc$dispatch("88559", new Object[]{this, spm});
        } else if (StringUtils.isBlank(spm)) {
            return null;
        } else {
            Map<String, String> results = new HashMap();
            String[] section = spm.split("\\.");
            String key = "";
            // For spm "x.y.z" the keys read are "x.y" and then "x.y.z"; an entry from the longer
            // prefix replaces one with the same key from the shorter.
            for (int i = 0; i < section.length && i < 5; i++) {
                if (StringUtils.isNotBlank(key)) {
                    key = key + ".";
                }
                key = key + section[i];
                if (i != 0) {
                    Map<String, String> map = (Map) this.experimentMap.get(key);
                    if (!(map == null || map.isEmpty())) {
                        results.putAll(map);
                    }
                }
            }
            return results;
        }
    }
}
