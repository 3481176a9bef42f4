/*
 * Persists ad download events in the SharedPreferences file "sp_ad_download_event", one entry per
 * event, keyed by the decimal string of its id, with the event's JSON as the value. loadEvents
 * reads every entry back into a fresh ConcurrentHashMap keyed by id and drops entries that cannot
 * be parsed. saveEvents and removeEvents do not write on the calling thread: they hand a Runnable
 * to TaskExecutor2, which edits the file and commits with apply. A load therefore reflects a save
 * only once that Runnable has run. All callers share the single instance returned by getInstance.
 */
package com.lorradex.download8;

import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.annotation.VersionInfo;
import com.lorradex.bridge2.SharedPreferencesManager;
import com.lorradex.download10.DownloadManager2;
import com.lorradex.download6.TaskExecutor2;
import com.lorradex.model.AdEvent;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 该类通过 SharedPreferences 持久化存储广告下载事件对象
 */
@VersionInfo(value = {0, 1, 189, 257})
public class AdDownloadEventStore {
    private static transient IpChange $ipChange;

    // Private so that the holder below creates the only instance.
    private AdDownloadEventStore(){}

    public static AdDownloadEventStore getInstance() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "227035")) {
            return (AdDownloadEventStore) ipChange.ipc$dispatch("227035", new Object[0]);
        }
        // The holder class is initialised on first access, so the instance is built the first time
        // this returns.
        return SingletonHolder.get();
    }

    // Static bridge that lets the anonymous Runnables in saveEvents and removeEvents reach the
    // private getPrefs.
    public static SharedPreferences prefsOf(AdDownloadEventStore adDownloadEventStore) {
        return adDownloadEventStore.getPrefs();
    }

    private SharedPreferences getPrefs() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "227020")) {
            return (SharedPreferences) ipChange.ipc$dispatch("227020", new Object[]{this});
        }
        // The preferences are looked up on each call rather than cached, using the context held by
        // DownloadManager2.
        return SharedPreferencesManager.getSharedPreferences2(DownloadManager2.getContext(), "sp_ad_download_event", 0);
    }

    @VersionInfo(value = {0, 1, 189, 725})
    private static class SingletonHolder {
        public static AdDownloadEventStore INSTANCE = new AdDownloadEventStore();

        public static AdDownloadEventStore get() {
            return INSTANCE;
        }
    }

    @NonNull
    public ConcurrentHashMap<Long, AdEvent> loadEvents() {
        Map<String, ?> all;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "227000")) {
            return (ConcurrentHashMap) ipChange.ipc$dispatch("227000", new Object[]{this});
        }
        ConcurrentHashMap<Long, AdEvent> concurrentHashMap = new ConcurrentHashMap<>();
        SharedPreferences prefs = getPrefs();
        if ((all = prefs.getAll()) == null) {
            return concurrentHashMap;
        }
        Iterator<? extends Map.Entry<String, ?>> it = all.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, ?> next = it.next();
            if (next.getValue() != null) {
                try {
                    // A key that is not a number throws NumberFormatException, and a value that is
                    // not valid JSON throws from JSONObject; the empty catch skips that entry and
                    // keeps going.
                    long longValue = Long.valueOf(next.getKey()).longValue();
                    AdEvent event = AdEvent.fromJson(new JSONObject(String.valueOf(next.getValue())));
                    // Only positive ids are kept, so an event saved with id -5 under key "-5" is
                    // written but never loaded back.
                    if (longValue > 0 && event != null) {
                        concurrentHashMap.put(Long.valueOf(longValue), event);
                    }
                } catch (Exception ignored) {
                }
            }
        }
        return concurrentHashMap;
    }

    // Wraps the single event in a list so it takes the same queued write path as a batch.
    public void saveEvent(AdEvent adEvent) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "227041")) {
            ipChange.ipc$dispatch("227041", new Object[]{this, adEvent});
            return;
        }
        ArrayList arrayList = new ArrayList();
        arrayList.add(adEvent);
        saveEvents(arrayList);
    }

    // The lock only covers queuing the Runnable; the writes themselves happen later, outside it. A
    // null or empty collection queues nothing.
    public synchronized void saveEvents(final Collection<AdEvent> collection) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "227052")) {
            ipChange.ipc$dispatch("227052", new Object[]{this, collection});
        } else if (collection == null || collection.isEmpty()) {
        } else {
            TaskExecutor2.getInstance().execute(new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    IpChange ipChange2 = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange2, "227097")) {
                        ipChange2.ipc$dispatch("227097", new Object[]{this});
                        return;
                    }
                    SharedPreferences.Editor edit = AdDownloadEventStore.prefsOf(AdDownloadEventStore.this).edit();
                    for (AdEvent adEvent : collection) {
                        // Null events and events with id 0 are skipped, so they never reach the
                        // file.
                        if (adEvent != null && adEvent.getId() != 0) {
                            // Saving an event whose id is already stored overwrites the earlier
                            // JSON.
                            edit.putString(String.valueOf(adEvent.getId()), adEvent.toJson().toString());
                        }
                    }
                    edit.apply();
                }
            }, true);
        }
    }

    // Keys must be the decimal id strings written by saveEvents; a key that is not stored leaves
    // the file unchanged.
    public void removeEvents(final List<String> list) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "227059")) {
            ipChange.ipc$dispatch("227059", new Object[]{this, list});
        } else if (list == null || list.isEmpty()) {
        } else {
            TaskExecutor2.getInstance().execute(new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    IpChange ipChange2 = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange2, "226960")) {
                        ipChange2.ipc$dispatch("226960", new Object[]{this});
                        return;
                    }
                    SharedPreferences.Editor edit = AdDownloadEventStore.prefsOf(AdDownloadEventStore.this).edit();
                    for (String key : list) {
                        edit.remove(key);
                    }
                    edit.apply();
                }
            }, true);
        }
    }
}
