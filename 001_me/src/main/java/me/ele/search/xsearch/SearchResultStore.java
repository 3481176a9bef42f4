/*
 * Keeps per-tab search state in memory: a response meta and a medical list view, both keyed by tab
 * id. The setters create a tab's entry on first write through getOrCreate. The getters return null
 * for an empty id or an unknown tab, and clear drops every tab at once. Each method first asks
 * AndroidInstantRuntime whether the shared $ipChange supports its key; if it does, the call is
 * forwarded to ipc$dispatch and the local body is skipped.
 */
package me.ele.search.xsearch;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;
import java.util.Map;

import me.ele.search.biz.model.SearchResponseMeta;

public class SearchResultStore {
    private static transient IpChange $ipChange;
    /**
     * One entry holds both values for a tab, so setting one value leaves the other as it was.
     */
    private final Map<String, Entry2> entries = new HashMap();

    public static class Entry2 {
        public SearchResponseMeta meta;
        public XSearchMedicalListView bundle;
    }

    public void setMeta(String tabId, SearchResponseMeta meta) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4624")) {
            ipChange.ipc$dispatch("4624", new Object[]{this, tabId, meta});
        } else if (!TextUtils.isEmpty(tabId)) {
            getOrCreate(tabId).meta = meta;
        }
    }

    public SearchResponseMeta getMeta(String tabId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4600")) {
            return (SearchResponseMeta) ipChange.ipc$dispatch("4600", new Object[]{this, tabId});
        } else if (TextUtils.isEmpty(tabId) || this.entries.get(tabId) == null) {
            return null;
        } else {
            return this.entries.get(tabId).meta;
        }
    }

    public void setBundle(String tabId, XSearchMedicalListView bundle) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4634")) {
            ipChange.ipc$dispatch("4634", new Object[]{this, tabId, bundle});
        } else if (!TextUtils.isEmpty(tabId)) {
            getOrCreate(tabId).bundle = bundle;
        }
    }

    public XSearchMedicalListView getBundle(String tabId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4606")) {
            return (XSearchMedicalListView) ipChange.ipc$dispatch("4606", new Object[]{this, tabId});
        } else if (TextUtils.isEmpty(tabId) || this.entries.get(tabId) == null) {
            return null;
        } else {
            return this.entries.get(tabId).bundle;
        }
    }

    public void clear() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4617")) {
            ipChange.ipc$dispatch("4617", new Object[]{this});
        } else {
            // Removes meta and bundle for all tabs, so every getter returns null until the next
            // set.
            this.entries.clear();
        }
    }

    private Entry2 getOrCreate(String tabId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4591")) {
            return (Entry2) ipChange.ipc$dispatch("4591", new Object[]{this, tabId});
        }
        // Reuses an existing entry, so setMeta("a") followed by setBundle("a") fills the same
        // Entry2.
        Entry2 entry = this.entries.get(tabId);
        if (entry != null) {
            return entry;
        }
        Entry2 entry2 = new Entry2();
        this.entries.put(tabId, entry2);
        return entry2;
    }
}
