/*
 * Keeps search state in memory for each non-empty string key. Each key gets an entry with three
 * independent slots: a string value, a SearchResponseMeta and an XSearchListView. Every setter
 * goes through getOrCreateEntry, so writing one slot creates the entry on first use and leaves the
 * other two slots unchanged. Null or empty keys are ignored on write, and reads for them return ""
 * for the value and null for the other two slots. clear drops every entry at once.
 */
package me.ele.search.xsearch;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;
import java.util.Map;

import me.ele.search.biz.model.SearchResponseMeta;

public class SearchStateCache {
    private static transient IpChange $ipChange;

    /**
     * Slots start as null. An entry created only by setMeta or setExtra has a null value, so
     * getValue returns null for that key, while a key with no entry returns "".
     */
    private static class Entry2 {
        public String value;
        public SearchResponseMeta meta;
        public XSearchListView extra;

        static {
            ReportUtil.addClassCallTime(-526656569);
        }
    }


    private final Map<String, Entry2> entries = new HashMap<>();

    static {
        ReportUtil.addClassCallTime(1515503949);
    }

    public String getValue(String key) {
        // When AndroidInstantRuntime.support reports the hook in $ipChange active for this method
        // id, the call goes to ipc$dispatch and the body below is skipped; every method here
        // starts with the same check.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29653")) {
            return (String) ipChange.ipc$dispatch("29653", new Object[]{this, key});
        }
        if (TextUtils.isEmpty(key)) {
            return "";
        }
        Entry2 entry2 = this.entries.get(key);
        return entry2 != null ? entry2.value : "";
    }

    public void setValue(String key, String value) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29674")) {
            ipChange.ipc$dispatch("29674", new Object[]{this, key, value});
        } else if (!TextUtils.isEmpty(key)) {
            getOrCreateEntry(key).value = value;
        }
    }

    public void clearValue(String key) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29632")) {
            ipChange.ipc$dispatch("29632", new Object[]{this, key});
        } else if (!TextUtils.isEmpty(key)) {
            // Only the value slot is reset and the meta and extra slots stay; an unknown key gets
            // a new entry whose value is "" instead of staying absent.
            getOrCreateEntry(key).value = "";
        }
    }

    public void setMeta(String key, SearchResponseMeta meta) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29671")) {
            ipChange.ipc$dispatch("29671", new Object[]{this, key, meta});
        } else if (!TextUtils.isEmpty(key)) {
            getOrCreateEntry(key).meta = meta;
        }
    }

    public SearchResponseMeta getMeta(String key) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29646")) {
            return (SearchResponseMeta) ipChange.ipc$dispatch("29646", new Object[]{this, key});
        }
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        Entry2 entry2 = this.entries.get(key);
        return entry2 != null ? entry2.meta : null;
    }

    public void setExtra(String key, XSearchListView listView) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29690")) {
            ipChange.ipc$dispatch("29690", new Object[]{this, key, listView});
        } else if (!TextUtils.isEmpty(key)) {
            getOrCreateEntry(key).extra = listView;
        }
    }

    public XSearchListView getExtra(String key) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29661")) {
            return (XSearchListView) ipChange.ipc$dispatch("29661", new Object[]{this, key});
        }
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        Entry2 entry2 = this.entries.get(key);
        return entry2 != null ? entry2.extra : null;
    }

    public void clear() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29665")) {
            ipChange.ipc$dispatch("29665", new Object[]{this});
        } else {
            this.entries.clear();
        }
    }

    private Entry2 getOrCreateEntry(String key) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29640")) {
            return (Entry2) ipChange.ipc$dispatch("29640", new Object[]{this, key});
        }
        // Look up first, insert only on a miss, so a repeated key always returns the same entry
        // object and later setters update that shared entry.
        Entry2 entry2 = this.entries.get(key);
        if (entry2 == null) {
            entry2 = new Entry2();
            this.entries.put(key, entry2);
        }
        return entry2;
    }
}
