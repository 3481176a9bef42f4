/*
 * Keeps the current namespace index in memory, restores it from the econfig.index file and writes
 * each new index on the disk thread. cache compares an incoming index with the current one by
 * namespace name and sets hasChanged on each incoming entry. It merges probe results into the old
 * entries and replaces the list otherwise, returning the names that dropped out. The query methods
 * all read the single volatile mIndex. load and cache swap mIndex as a whole object.
 */
package com.ralrolia.android.econfig.cache;

import android.text.TextUtils;

import com.ralrolia.android.econfig.ThreadFactory;
import com.ralrolia.android.econfig.model.IndexDO;
import com.ralrolia.android.econfig.model.NameSpaceDO;
import com.ralrolia.android.econfig.util.EConfigLog;
import com.ralrolia.android.econfig.util.EConfigMonitor;
import com.ralrolia.android.econfig.util.EConfigUtils;
import com.ralrolia.android.econfig.util.FileUtil;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class IndexCache {
    private static transient IpChange $ipChange;
    public static final String INDEX_STORE_NAME = "econfig.index";
    private static final String TAG = "IndexCache";
    /**
     * Starts as an empty IndexDO so that queries made before load() do not meet a null index;
     * volatile makes a swap by load or cache visible to other threads.
     */
    private volatile IndexDO mIndex = new IndexDO();

    public void load() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "89037")) {
            ipChange.ipc$dispatch("89037", new Object[]{this});
            return;
        }
        IndexDO indexDO = (IndexDO) FileUtil.restoreObject(INDEX_STORE_NAME);
        if (indexDO != null) {
            if (EConfigLog.isPrintLog(2)) {
                EConfigLog.i(TAG, "load", "indexDO", EConfigUtils.formatIndexDO(indexDO));
            }
            this.mIndex = indexDO;
            return;
        }
        // A missing or unreadable index file leads to clearing the cache files. A failure to clear
        // is logged rather than thrown, and mIndex keeps its previous value.
        EConfigLog.w(TAG, "load fail");
        try {
            FileUtil.clearCacheFile();
        } catch (Throwable th) {
            EConfigLog.e(TAG, "load clean cache exception", th, new Object[0]);
        }
    }

    /**
     * Returns the namespaces removed by a full index. Example: old {a,b,c} and new {b,c,d} returns
     * [a]; d gets hasChanged=true, and b and c get it only if they are not equal to their old
     * entries. For a probe, old {a,b} and probe {b'} returns [], and indexDO ends up holding
     * {a,b'}.
     */
    public List<String> cache(final IndexDO indexDO) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "88975")) {
            return (List) ipChange.ipc$dispatch("88975", new Object[]{this, indexDO});
        }
        Map<String, NameSpaceDO> formatMergedNamespaceMap = formatMergedNamespaceMap(this.mIndex.allNamespaces);
        Map<String, NameSpaceDO> formatMergedNamespaceMap2 = formatMergedNamespaceMap(indexDO.allNamespaces);
        ArrayList arrayList = new ArrayList();
        // A probe carries only part of the index, so names missing from it do not count as
        // removals.
        if (!indexDO.fromProbe) {
            arrayList.addAll(formatMergedNamespaceMap.keySet());
            arrayList.removeAll(formatMergedNamespaceMap2.keySet());
        }
        for (Map.Entry<String, NameSpaceDO> entry : formatMergedNamespaceMap2.entrySet()) {
            String key = entry.getKey();
            NameSpaceDO nameSpaceDO = formatMergedNamespaceMap.get(key);
            NameSpaceDO value = entry.getValue();
            if (nameSpaceDO == null) {
                value.hasChanged = true;
            } else {
                // NameSpaceDO.equals decides what counts as a change; the flag is written on the
                // incoming object, which becomes part of the new index.
                boolean z = !value.equals(nameSpaceDO);
                if (z && EConfigLog.isPrintLog(2)) {
                    EConfigLog.i(TAG, "cache", "compare change NameSpaceDO", EConfigUtils.formatNamespaceDO(value));
                }
                value.hasChanged = z;
            }
            if (indexDO.fromProbe) {
                // Overwrites the old entry in the map, not in the old list, so the previous
                // IndexDO is left as it was.
                formatMergedNamespaceMap.put(key, value);
            }
            EConfigMonitor.slsMonitor("index", "reach_config", value);
        }
        // The merged values come out of a HashMap, so the new list order is unspecified.
        if (indexDO.fromProbe && indexDO.allNamespaces != null) {
            indexDO.allNamespaces.clear();
            indexDO.allNamespaces.addAll(formatMergedNamespaceMap.values());
        }
        // mIndex is swapped before the write is queued. The runnable reads mIndex when it runs, so
        // if another cache() call comes first, the newer index is written, possibly twice.
        this.mIndex = indexDO;
        ThreadFactory.executeDisk(new Runnable() {
            private static transient IpChange $ipChange;

            @Override
            public void run() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "89046")) {
                    ipChange.ipc$dispatch("89046", new Object[]{this});
                    return;
                }
                FileUtil.persistObject(IndexCache.this.mIndex, IndexCache.INDEX_STORE_NAME);
            }
        });
        return arrayList;
    }

    /**
     * Returns an empty map for null or empty input; when two entries share a namespace name, the
     * later one wins.
     */
    private Map<String, NameSpaceDO> formatMergedNamespaceMap(List<NameSpaceDO> list) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "88986")) {
            return (Map) ipChange.ipc$dispatch("88986", new Object[]{this, list});
        }
        HashMap hashMap = new HashMap();
        if (list == null || list.isEmpty()) {
            return hashMap;
        }
        for (NameSpaceDO nameSpaceDO : list) {
            hashMap.put(nameSpaceDO.namespace, nameSpaceDO);
        }
        return hashMap;
    }

    public IndexDO getIndex() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "89019")) {
            return (IndexDO) ipChange.ipc$dispatch("89019", new Object[]{this});
        }
        return this.mIndex;
    }

    /**
     * A copy, so changes to the set do not touch the index. Duplicates collapse according to
     * NameSpaceDO's equals and hashCode.
     */
    public Set<NameSpaceDO> getAllNameSpaces() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "88999")) {
            return (Set) ipChange.ipc$dispatch("88999", new Object[]{this});
        }
        HashSet hashSet = new HashSet();
        hashSet.addAll(this.mIndex.allNamespaces);
        return hashSet;
    }

    /**
     * Only entries with hasChanged are candidates. When z is false, changed HIGH-level entries are
     * always included; other changed entries are included only when their name is in set. Example:
     * a changed HIGH entry "x" that is not in set is returned when z is false and left out when z
     * is true.
     */
    public Set<NameSpaceDO> getUpdateNameSpaces(Set<String> set, boolean z) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "89030")) {
            return (Set) ipChange.ipc$dispatch("89030", new Object[]{this, set, Boolean.valueOf(z)});
        }
        HashSet hashSet = new HashSet();
        for (NameSpaceDO nameSpaceDO : this.mIndex.allNamespaces) {
            if (nameSpaceDO.hasChanged) {
                if (!z && "HIGH".equals(nameSpaceDO.loadLevel)) {
                    hashSet.add(nameSpaceDO);
                } else if (set != null && set.contains(nameSpaceDO.namespace)) {
                    hashSet.add(nameSpaceDO);
                }
            }
        }
        return hashSet;
    }

    public NameSpaceDO getNameSpace(String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "89024")) {
            return (NameSpaceDO) ipChange.ipc$dispatch("89024", new Object[]{this, str});
        }
        // The elapsed time is logged in microseconds. An empty name returns before any log line is
        // written.
        long nanoTime = System.nanoTime();
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        for (NameSpaceDO nameSpaceDO : this.mIndex.allNamespaces) {
            if (str.equals(nameSpaceDO.namespace)) {
                EConfigLog.d(TAG, "time (getNameSpace)", "time: " + String.valueOf((System.nanoTime() - nanoTime) / 1000));
                return nameSpaceDO;
            }
        }
        EConfigLog.d(TAG, "time (getNameSpace)", "time: " + String.valueOf((System.nanoTime() - nanoTime) / 1000));
        return null;
    }

    public String getAppIndexVersion() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "89011")) {
            return (String) ipChange.ipc$dispatch("89011", new Object[]{this});
        } else if (this.mIndex.appIndexVersion == null) {
            return "0";
        } else {
            return this.mIndex.appIndexVersion;
        }
    }
}
