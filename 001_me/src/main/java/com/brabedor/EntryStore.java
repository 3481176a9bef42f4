/*
 * Keeps lists of CacheEntry objects in a named preferences file, stored as one JSON string under a
 * key, and reads them back. saveEntries writes an object whose member names are entry ids,
 * loadEntries parses that object back into entries, and clearValue writes an empty string, which
 * loadEntries reads as an empty list. Each public method first asks the IpChange hook whether it
 * supports the method's id and, if so, forwards its arguments there instead of running its own
 * body.
 */
package com.brabedor;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.bridge2.SharedPreferencesManager;
import com.lorradex.download10.DownloadManager2;
import com.lorradex.download8.CacheEntry;
import com.lorradex.zs.VersionInfo;

import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

@VersionInfo(value = {0, 1, 686, 57})
public class EntryStore {
    // When set and supporting a method's id, this hook takes over that call.
    private static transient IpChange $ipChange;

    /**
     * Reads the entries stored as a JSON object under the given key of the given preferences file.
     */
    @NonNull
    public CopyOnWriteArrayList<CacheEntry> loadEntries(String fileName, String key) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "209672")) {
            return (CopyOnWriteArrayList) change.ipc$dispatch("209672", new Object[]{this, fileName, key});
        }
        CopyOnWriteArrayList<CacheEntry> entries = new CopyOnWriteArrayList<>();
        // Any parsing failure ends reading early, but entries already added are still returned.
        try {
            String json = SharedPreferencesManager.getSharedPreferences2(DownloadManager2.getContext(), fileName, 0).getString(key, "");
            // A missing key or a cleared value gives the empty default, so an empty list comes
            // back without parsing.
            if (!TextUtils.isEmpty(json)) {
                JSONObject object = new JSONObject(json);
                Iterator<String> iterator = object.keys();
                while (iterator.hasNext()) {
                    // Entries for which fromJson returns null are dropped.
                    CacheEntry entry = CacheEntry.fromJson(object.optJSONObject(iterator.next()));
                    if (entry != null) {
                        entries.add(entry);
                    }
                }
            }
        } catch (Exception e) {}
        return entries;
    }

    /**
     * Stores the entries as a JSON object keyed by entry id.
     */
    public void saveEntries(String fileName, String key, CopyOnWriteArrayList<CacheEntry> entries) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "209686")) {
            change.ipc$dispatch("209686", new Object[]{this, fileName, key, entries});
            return;
        }
        if (entries == null) {
            return;
        }
        JSONObject object = new JSONObject();
        // If put or toJson throws, the loop stops and the members gathered so far are still
        // written below.
        try {
            for (CacheEntry entry : entries) {
                if (entry != null) {
                    // Entries sharing an id collapse into one member, and the last one wins: two
                    // entries with id 7 leave a single member "7".
                    object.put(String.valueOf(entry.id), entry.toJson());
                }
            }
        } catch (Exception e) {}
        // apply queues the write, so this returns before it reaches storage.
        SharedPreferencesManager.getSharedPreferences2(DownloadManager2.getContext(), fileName, 0).edit().putString(key, object.toString()).apply();
    }

    public void clearValue(String fileName, String key) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "209660")) {
            change.ipc$dispatch("209660", new Object[]{this, fileName, key});
            return;
        }
        // A blank file name or key makes clearing do nothing.
        if (!TextUtils.isEmpty(fileName) && !TextUtils.isEmpty(key)) {
            SharedPreferencesManager.getSharedPreferences2(DownloadManager2.getContext(), fileName, 0).edit().putString(key, "").apply();
        }
    }
}
