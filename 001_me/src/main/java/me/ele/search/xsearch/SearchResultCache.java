/*
 * Stores search data in memory, keyed by string, where each key owns one Entry2 holding a response
 * meta and a list view that are written and read separately. The put methods create the entry on
 * first use through entryFor, so a meta and a payload stored under the same string share one
 * entry. The get methods never create entries and return null when the key, entry or field is
 * missing. Null or empty keys are ignored on write and give null on read, and clear drops every
 * entry.
 */
package me.ele.search.xsearch;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;
import java.util.Map;

import me.ele.search.biz.model.SearchResponseMeta;

public class SearchResultCache {
    private static transient IpChange $ipChange;

    /**
     * One map serves both tab ids and tags, so putMeta("a") and putPayload("a") fill the same
     * Entry2.
     */
    private final Map<String, Entry2> entries = new HashMap<>();

    public static class Entry2 {
        public SearchResponseMeta meta;
        public XSearchListView payload;
    }

    public void putMeta(String tabIdSec, SearchResponseMeta meta) {
        IpChange change = $ipChange;
        // When support reports a handler for this id, the call and its arguments go to
        // ipc$dispatch and the body below is skipped; the other methods follow the same pattern.
        if (AndroidInstantRuntime.support(change, "19807")) {
            change.ipc$dispatch("19807", new Object[]{this, tabIdSec, meta});
            return;
        }
        if (TextUtils.isEmpty(tabIdSec)) {
            return;
        }
        // Sets only meta, so a payload already stored under this key is kept; a null meta leaves
        // the entry in place with an empty field.
        entryFor(tabIdSec).meta = meta;
    }

    public SearchResponseMeta getMeta(String tabIdSec) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "19799")) {
            return (SearchResponseMeta)change.ipc$dispatch("19799", new Object[]{this, tabIdSec});
        }
        if (TextUtils.isEmpty(tabIdSec)) {
            return null;
        }
        Entry2 entry2 = entries.get(tabIdSec);
        return entry2 != null ? entry2.meta : null;
    }

    public void putPayload(String tag, XSearchListView payload) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "19808")) {
            change.ipc$dispatch("19808", new Object[]{this, tag, payload});
            return;
        }
        if (TextUtils.isEmpty(tag)) {
            return;
        }
        entryFor(tag).payload = payload;
    }

    public XSearchListView getPayload(String tag) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "19803")) {
            return (XSearchListView)change.ipc$dispatch("19803", new Object[]{this, tag});
        }
        if (TextUtils.isEmpty(tag)) {
            return null;
        }
        Entry2 entry2 = entries.get(tag);
        return entry2 != null ? entry2.payload : null;
    }

    public void clear() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "19806")) {
            change.ipc$dispatch("19806", new Object[]{this});
            return;
        }
        entries.clear();
    }

    private Entry2 entryFor(String tag) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "19793")) {
            return (Entry2)change.ipc$dispatch("19793", new Object[]{this, tag});
        }
        // Get-or-create: the first put for a key inserts an empty Entry2, and later puts reuse it.
        Entry2 entry = entries.get(tag);
        if (entry == null) {
            entry = new Entry2();
            entries.put(tag, entry);
        }
        return entry;
    }
}
