/*
 * Builds the experiment tags attached to tracking data from namespace configuration, kept in two
 * parallel views. For each namespace, setupNamespace files its valid experiments under every
 * configured spm code in experimentMap, and setupNamespace2 keeps its active experiments in
 * abtestMap. Each of them skips a namespace whose change key equals the one it last stored.
 * updateTrackerParams then joins, per spm, the experiments found under that spm's prefixes into
 * experimentInfo. updateTrackerParams2 joins every active experiment plus the strings from
 * updateExperisByWeb into one global property, and setupExperiment runs these steps in that order
 * over a whole namespace set.
 */
package com.ralrolia.android.abtest;

import com.alibaba.analytics.utils.StringUtils;
import com.alibaba.fastjson.JSONArray;
import com.ralrolia.android.abtest.utils.ABTMonitorUtils;
import com.ralrolia.android.econfig.model.ExperiDO;
import com.ralrolia.android.econfig.model.ExtInfos;
import com.ralrolia.android.econfig.model.NameSpaceDO;
import com.ralrolia.android.econfig.model.SpmInfo;
import com.ralrolia.android.ltracker.UTMonitor.LTracker;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;

public class EConfigHelper {
    private static transient IpChange $ipChange;

    /**
     * Experiment strings of one namespace; getConfigExperiInfo builds a fresh one per update, and
     * it is stored under that namespace's name in the map of each spm it lists.
     */
    private static class ConfigExperiInfo {
        public Set<String> experiInfo;
        public String namespace;

        private ConfigExperiInfo() {
            this.experiInfo = new HashSet();
        }
    }

    public static final String COMMON_SPM = "a2ogi.bx1179739";
    private final String EXPERIMENT_KEY = "_econfig_abtest_map";
    /**
     * Last change key accepted by setupNamespace per namespace name; an equal key on a later call
     * means nothing changed and the namespace is skipped.
     */
    private final Map<String, String> updatedList = new ConcurrentHashMap();
    /**
     * Valid, active experiments per namespace name, refilled in place by setupNamespace2 and read
     * by updateTrackerParams2.
     */
    private final Map<String, List<ExperiDO>> abtestMap = new ConcurrentHashMap();
    /**
     * Last key accepted by setupNamespace2; it is kept apart from updatedList because this key
     * leaves out the spm codes.
     */
    private final Map<String, String> updatedList2 = new ConcurrentHashMap();
    /**
     * Maps each spm code to a map from namespace name to that namespace's experiments;
     * cleanExperiments empties an spm's entry but does not remove it.
     */
    private final Map<String, Map<String, ConfigExperiInfo>> experimentMap = new ConcurrentHashMap();
    /**
     * Maps each spm to its dot-joined experiment string, rebuilt by updateTrackerParams; an spm
     * whose result is blank has no entry.
     */
    private final Map<String, String> experimentInfo = new ConcurrentHashMap();
    /**
     * spm codes each namespace was last filed under, used to take it out of spms it no longer
     * lists.
     */
    private final Map<String, Set<String>> spmForNamespace = new ConcurrentHashMap();
    private String globalExperiInfo;
    /**
     * Strings received through updateExperisByWeb, merged into the global string alongside the
     * namespace experiments.
     */
    private final Set<String> experisByWeb = new CopyOnWriteArraySet();

    public void setupExperiment(Set<NameSpaceDO> nameSpaceSet) {
        if (AndroidInstantRuntime.support($ipChange, "88687")) {
            $ipChange.ipc$dispatch("88687", new Object[]{this, nameSpaceSet});
        } else if (nameSpaceSet != null) {
            // Empties each spm's namespace map before the namespaces are filed again.
            cleanExperiments();
            for (NameSpaceDO namespace : nameSpaceSet) {
                setupNamespace(namespace);
                setupNamespace2(namespace);
            }
            // Both tracker updates run only after every namespace has been processed, so each
            // joined string reflects the whole set.
            updateTrackerParams();
            updateTrackerParams2();
        }
    }

    public boolean setupNamespace2(NameSpaceDO namespace) {
        if (AndroidInstantRuntime.support($ipChange, "88730")) {
            return ((Boolean) $ipChange.ipc$dispatch("88730", new Object[]{this, namespace})).booleanValue();
        } else if (namespace == null) {
            return false;
        } else {
            // A null key means md5 or the namespace name is blank; that case and an unchanged key
            // both return false without touching abtestMap.
            String namespaceKey2 = getNamespaceKey2(namespace);
            if (StringUtils.isBlank(namespaceKey2) || namespaceKey2.equals(this.updatedList2.get(namespace.namespace))) {
                return false;
            }
            // An existing list is cleared and refilled instead of replaced, so the same list
            // object stays in abtestMap.
            List<ExperiDO> expDOList = (List) this.abtestMap.get(namespace.namespace);
            if (expDOList == null) {
                expDOList = new CopyOnWriteArrayList();
                this.abtestMap.put(namespace.namespace, expDOList);
            } else {
                expDOList.clear();
            }
            List<ExperiDO> expHitInfos = namespace.expHitInfos;
            if (expHitInfos != null && !expHitInfos.isEmpty()) {
                for (ExperiDO experiDO : expHitInfos) {
                    // Unlike getConfigExperiInfo, inactive experiments are left out here.
                    if (experiDO != null && experiDO.isValid() && !experiDO.isInactive()) {
                        expDOList.add(experiDO);
                    }
                }
            }
            // The key is stored only after the list is rebuilt, so the same key on a later call
            // returns false early.
            this.updatedList2.put(namespace.namespace, namespaceKey2);
            return true;
        }
    }

    public boolean setupNamespace(NameSpaceDO namespace) {
        if (AndroidInstantRuntime.support($ipChange, "88705")) {
            return ((Boolean) $ipChange.ipc$dispatch("88705", new Object[]{this, namespace})).booleanValue();
        }
        if (namespace == null) {
            return false;
        }
        // This key includes the spm codes, so a change to the spm list alone also triggers an
        // update.
        String namespaceKey = getNamespaceKey(namespace);
        if (StringUtils.isBlank(namespaceKey) || namespaceKey.equals(this.updatedList.get(namespace.namespace))) {
            return false;
        }
        // Collects the spm codes listed this time, compared below with the set from the previous
        // update.
        Set<String> newSpmSet = new HashSet();
        ExtInfos extInfos = namespace.bizInfos;
        if (extInfos != null) {
            List<SpmInfo> spmInfos = extInfos.getConfigSpmInfos();
            if (!(spmInfos == null || spmInfos.isEmpty())) {
                // One ConfigExperiInfo object is shared by every spm this namespace lists.
                ConfigExperiInfo it = getConfigExperiInfo(namespace);
                for (SpmInfo spmInfo : spmInfos) {
                    if (!(spmInfo == null || StringUtils.isBlank(spmInfo.spmCode))) {
                        newSpmSet.add(spmInfo.spmCode);
                        String key = spmInfo.spmCode;
                        Map<String, ConfigExperiInfo> namespaceMap = (Map) this.experimentMap.get(key);
                        if (namespaceMap == null) {
                            namespaceMap = new ConcurrentHashMap();
                            this.experimentMap.put(key, namespaceMap);
                        }
                        // Putting under the namespace name replaces whatever this namespace had
                        // filed before under the same spm.
                        namespaceMap.put(it.namespace, it);
                    }
                }
            }
        }
        // Example: filed before under a.b and a.c, now listing only a.b; a.b already got the new
        // entry above, and the namespace is removed from a.c's map here.
        Set<String> oldSpmSet = (Set) this.spmForNamespace.get(namespace.namespace);
        if (!(oldSpmSet == null || oldSpmSet.isEmpty())) {
            for (String oldSpm : oldSpmSet) {
                if (!newSpmSet.contains(oldSpm)) {
                    Map<String, ConfigExperiInfo> map = (Map) this.experimentMap.get(oldSpm);
                    if (map != null) {
                        map.remove(namespace.namespace);
                    }
                }
            }
        }
        // If bizInfos or its spm list is null or empty, newSpmSet is empty, so the namespace has
        // been taken out of every spm it was under.
        this.updatedList.put(namespace.namespace, namespaceKey);
        this.spmForNamespace.put(namespace.namespace, newSpmSet);
        return true;
    }

    private ConfigExperiInfo getConfigExperiInfo(NameSpaceDO namespace) {
        if (AndroidInstantRuntime.support($ipChange, "88608")) {
            return (ConfigExperiInfo) $ipChange.ipc$dispatch("88608", new Object[]{this, namespace});
        } else if (namespace == null) {
            return null;
        } else {
            // Collects every valid experiment, inactive ones included, using each ExperiDO's
            // experiInfo() string.
            ConfigExperiInfo configExperiInfo = new ConfigExperiInfo();
            configExperiInfo.namespace = namespace.namespace;
            if (!(namespace.expHitInfos == null || namespace.expHitInfos.isEmpty())) {
                for (ExperiDO experiDO : namespace.expHitInfos) {
                    if (experiDO != null && experiDO.isValid()) {
                        configExperiInfo.experiInfo.add(experiDO.experiInfo());
                    }
                }
            }
            return configExperiInfo;
        }
    }

    /**
     * Callers pass a non-null namespace. Example: md5 "m1", name "ns" and spm codes "a.b" then
     * "a.c" give "m1nsa.ba.c"; codes are appended in list order, so reordering them changes the
     * key.
     */
    private String getNamespaceKey(NameSpaceDO namespace) {
        if (AndroidInstantRuntime.support($ipChange, "88664")) {
            return (String) $ipChange.ipc$dispatch("88664", new Object[]{this, namespace});
        } else if (StringUtils.isBlank(namespace.md5) || StringUtils.isBlank(namespace.namespace)) {
            return null;
        } else {
            StringBuilder namespaceKey = new StringBuilder(namespace.md5 + namespace.namespace);
            ExtInfos extInfos = namespace.bizInfos;
            if (extInfos != null) {
                List<SpmInfo> spmInfos = extInfos.getConfigSpmInfos();
                if (!(spmInfos == null || spmInfos.isEmpty())) {
                    for (SpmInfo spmInfo : spmInfos) {
                        if (!(spmInfo == null || !StringUtils.isNotBlank(spmInfo.spmCode))) {
                            namespaceKey.append(spmInfo.spmCode);
                        }
                    }
                }
            }
            return namespaceKey.toString();
        }
    }

    /**
     * Only md5 and the name, so a change to spm codes alone does not trigger setupNamespace2;
     * example: "m1" and "ns" give "m1ns".
     */
    private String getNamespaceKey2(NameSpaceDO namespace) {
        if (AndroidInstantRuntime.support($ipChange, "88674")) {
            return (String) $ipChange.ipc$dispatch("88674", new Object[]{this, namespace});
        } else if (StringUtils.isBlank(namespace.md5) || StringUtils.isBlank(namespace.namespace)) {
            return null;
        } else {
            return namespace.md5 + namespace.namespace;
        }
    }

    private void cleanExperiments() {
        if (AndroidInstantRuntime.support($ipChange, "88586")) {
            $ipChange.ipc$dispatch("88586", new Object[]{this});
            return;
        }
        // Keys stay with empty values, so updateTrackerParams still visits those spms and finds
        // nothing for them unless they are filed again.
        for (String key : this.experimentMap.keySet()) {
            this.experimentMap.put(key, new ConcurrentHashMap());
        }
    }

    public void updateTrackerParams() {
        if (AndroidInstantRuntime.support($ipChange, "88758")) {
            $ipChange.ipc$dispatch("88758", new Object[]{this});
            return;
        }
        // Cleared first, so an spm whose experiments are gone drops out instead of keeping its old
        // string.
        this.experimentInfo.clear();
        for (String spm : this.experimentMap.keySet()) {
            // experimentMap keys are non-blank spm codes, so a map, not null, comes back and
            // joinExperis can require it; it pools the experiments under the spm's prefixes, not
            // only the exact key.
            Map<String, ConfigExperiInfo> infoMap = getExperimentBySpm(spm);
            String info = joinExperis(infoMap);
            if (StringUtils.isNotBlank(info)) {
                this.experimentInfo.put(spm, info);
            }
        }
    }

    public void updateTrackerParams2() {
        if (AndroidInstantRuntime.support($ipChange, "88772")) {
            $ipChange.ipc$dispatch("88772", new Object[]{this});
            return;
        }
        // The set removes duplicates, so an experiment active in two namespaces, or also sent from
        // the web, appears once.
        Set<String> globInfo = new CopyOnWriteArraySet();
        for (String ns : this.abtestMap.keySet()) {
            List<ExperiDO> expDOList = (List) this.abtestMap.get(ns);
            if (!(expDOList == null || expDOList.isEmpty())) {
                for (ExperiDO experiDO : expDOList) {
                    if (experiDO != null) {
                        globInfo.add(experiDO.experiInfo());
                    }
                }
            }
        }
        if (!this.experisByWeb.isEmpty()) {
            globInfo.addAll(this.experisByWeb);
        }
        // CopyOnWriteArraySet iterates in insertion order, so namespace experiments come before
        // the web strings in the joined result.
        this.globalExperiInfo = ABTMonitorUtils.join(globInfo, ".");
        // Written on every call, even when no experiment remains, so the global property never
        // keeps experiments that were removed.
        LTracker.updateGlobalProperty("_econfig_abtest_map", this.globalExperiInfo);
    }

    public void updateExperisByWeb(JSONArray experis) {
        if (AndroidInstantRuntime.support($ipChange, "88748")) {
            $ipChange.ipc$dispatch("88748", new Object[]{this, experis});
            return;
        }
        // A null array keeps the previous web strings, but the global string is still rebuilt
        // below.
        if (experis != null) {
            this.experisByWeb.clear();
            for (int idx = 0; idx < experis.size(); idx++) {
                String expInfoWeb = experis.getString(idx);
                // Only strings that split into exactly two parts on underscores are kept: "12_34"
                // passes, while "1234" and "1_2_3" do not.
                if (StringUtils.isNotBlank(expInfoWeb) && expInfoWeb.split("_").length == 2) {
                    this.experisByWeb.add(expInfoWeb);
                }
            }
        }
        updateTrackerParams2();
    }

    private String joinExperis(Map<String, ConfigExperiInfo> experimentMap) {
        if (AndroidInstantRuntime.support($ipChange, "88678")) {
            return (String) $ipChange.ipc$dispatch("88678", new Object[]{this, experimentMap});
        }
        Collection<ConfigExperiInfo> configExperiInfos = Objects.requireNonNull(experimentMap).values();
        // A set merges experiments that several namespaces share under one spm.
        Set<String> experis = new HashSet();
        for (ConfigExperiInfo configExperiInfo : configExperiInfos) {
            if (!(configExperiInfo == null || configExperiInfo.experiInfo.isEmpty())) {
                experis.addAll(configExperiInfo.experiInfo);
            }
        }
        return ABTMonitorUtils.join(experis, ".");
    }

    // Merges the experiments registered for each spm prefix (up to five segments, first segment alone excluded).
    private Map<String, ConfigExperiInfo> getExperimentBySpm(String spm) {
        if (AndroidInstantRuntime.support($ipChange, "88629")) {
            return (Map) $ipChange.ipc$dispatch("88629", new Object[]{this, spm});
        } else if (StringUtils.isBlank(spm)) {
            return null;
        } else {
            Map<String, ConfigExperiInfo> results = new HashMap();
            String[] section = spm.split("\\.");
            String key = "";
            // For spm "a.b.c.d.e.f" the keys read are "a.b", "a.b.c", "a.b.c.d" and "a.b.c.d.e";
            // longer prefixes are merged later, so their entry wins when one namespace sits under
            // several.
            for (int i = 0; i < section.length && i < 5; i++) {
                if (StringUtils.isNotBlank(key)) {
                    key = key + ".";
                }
                key = key + section[i];
                if (i != 0) {
                    Map<String, ConfigExperiInfo> map = (Map) this.experimentMap.get(key);
                    if (!(map == null || map.isEmpty())) {
                        results.putAll(map);
                    }
                }
            }
            return results;
        }
    }

    /**
     * Returns the live map, so callers see later rebuilds, including the moment it is cleared.
     */
    public Map<String, String> getExperimentInfo() {
        if (AndroidInstantRuntime.support($ipChange, "88649")) {
            return (Map) $ipChange.ipc$dispatch("88649", new Object[]{this});
        }
        return this.experimentInfo;
    }

    public String getGlobalExperiInfo() {
        if (AndroidInstantRuntime.support($ipChange, "88653")) {
            return (String) $ipChange.ipc$dispatch("88653", new Object[]{this});
        }
        return this.globalExperiInfo;
    }
}
