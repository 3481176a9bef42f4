/*
 * Keeps one shared registry of in-progress events, keyed by each event's key, tells the observer
 * manager as they begin, update and end, and sends each ended event's built map to the default
 * analytics tracker. beginEvent records a new key and stamps its start; endEvent or endEventByKey
 * removes it, computes its duration and logs it when its toLog flag is set. commitEvent runs begin
 * and end back to back without the end notification to observers. mCount follows the registry
 * size, and when an add pushes it above MAX_COUNT, up to DEL_COUNT of the oldest events by begin
 * time are dropped without being logged.
 */
package com.ralrolia.android.uef;

import com.alibaba.analytics.utils.StringUtils;
import com.alibaba.fastjson.JSONObject;
import com.ralrolia.android.uef.observer.UEFObserverMgr;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.ut.mini.UTAnalytics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class UEFEventTracker {
    private static transient IpChange $ipChange;
    private static final int DEL_COUNT = 50;
    private static final int MAX_COUNT = 500;
    /**
     * Incremented only when a new key is added and decremented on each removal, so it follows the
     * number of tracked events.
     */
    private AtomicInteger mCount = new AtomicInteger(0);
    private Map<String, UEFEvent> uefEventMap = new ConcurrentHashMap();

    private UEFEventTracker() {
    }

    /**
     * The holder class is initialized by the JVM on first access, which creates the single
     * instance lazily and thread-safely without explicit locking.
     */
    public static UEFEventTracker getInstance() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93848")) {
            return (UEFEventTracker) ipChange.ipc$dispatch("93848", new Object[0]);
        }
        return SingletonHolder.instance;
    }

    /**
     * Never returns null: an unknown key yields a fresh, untracked event with that key, which the
     * caller can fill in and pass to beginEvent.
     */
    public UEFEvent getEventByKey(String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93842")) {
            return (UEFEvent) ipChange.ipc$dispatch("93842", new Object[]{this, str});
        }
        UEFEvent uEFEvent = this.uefEventMap.get(str);
        return uEFEvent == null ? new UEFEvent(str) : uEFEvent;
    }

    public void beginEvent(UEFEvent uEFEvent) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93765")) {
            ipChange.ipc$dispatch("93765", new Object[]{this, uEFEvent});
            return;
        }
        beginEvent(uEFEvent, false);
    }

    /**
     * When z is true, the event's current state is logged before it is tracked; a null event or an
     * empty key is otherwise ignored.
     */
    public void beginEvent(UEFEvent uEFEvent, boolean z) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "93776")) {
            if (uEFEvent != null) {
                if (z) {
                    sendLog(uEFEvent);
                }
                String key = uEFEvent.getKey();
                if (!StringUtils.isEmpty(key)) {
                    UEFEvent put = this.uefEventMap.put(key, uEFEvent);
                    // Putting the old event back keeps the first event under a key; the new one is
                    // not begun, counted or announced.
                    if (put != null) {
                        this.uefEventMap.put(key, put);
                        return;
                    }
                    this.mCount.incrementAndGet();
                    // Stamped before the observers are told, so they see the begin time.
                    uEFEvent.begin();
                    UEFObserverMgr.inst.beginEvent(uEFEvent);
                    // Eviction is started only from here, right after an add pushes the count
                    // above MAX_COUNT.
                    if (this.mCount.get() > MAX_COUNT) {
                        removeOldEvent();
                        return;
                    }
                    return;
                }
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("93776", new Object[]{this, uEFEvent, Boolean.valueOf(z)});
    }

    public void updateEvent(UEFEvent uEFEvent) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93866")) {
            ipChange.ipc$dispatch("93866", new Object[]{this, uEFEvent});
            return;
        }
        updateEvent(uEFEvent, false);
    }

    public void updateEvent(UEFEvent uEFEvent, boolean z) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "93874")) {
            // The log is sent before the tracked check, so with z an untracked event is still
            // logged; observers hear only about events whose key is tracked.
            if (z) {
                sendLog(uEFEvent);
            }
            if (uEFEvent != null && this.uefEventMap.containsKey(uEFEvent.getKey())) {
                UEFObserverMgr.inst.updateEvent(uEFEvent);
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("93874", new Object[]{this, uEFEvent, Boolean.valueOf(z)});
    }

    public void endEventByKey(String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93830")) {
            ipChange.ipc$dispatch("93830", new Object[]{this, str});
            return;
        }
        if (this.uefEventMap.containsKey(str)) {
            // The event is looked up again after the check; if another thread ended it in between,
            // getEventByKey returns a new untracked event and endEvent does nothing.
            endEvent(getEventByKey(str));
        }
    }

    public void endEvent(UEFEvent uEFEvent) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93808")) {
            ipChange.ipc$dispatch("93808", new Object[]{this, uEFEvent});
            return;
        }
        endEvent(uEFEvent, true);
    }

    public void commitEvent(UEFEvent uEFEvent) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93784")) {
            ipChange.ipc$dispatch("93784", new Object[]{this, uEFEvent});
            return;
        }
        // If the key is already tracked, beginEvent keeps the stored event, and the end step then
        // removes that key and logs this event.
        beginEvent(uEFEvent);
        endEvent(uEFEvent, false);
    }

    public Map<String, JSONObject> commitEvent(UEFEvent uEFEvent, boolean z) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93792")) {
            return (Map) ipChange.ipc$dispatch("93792", new Object[]{this, uEFEvent, Boolean.valueOf(z)});
        } else if (z) {
            return UEFObserverMgr.inst.postEventSync(uEFEvent);
        } else {
            commitEvent(uEFEvent);
            return null;
        }
    }

    /**
     * Acts only on a tracked key: removes it, lowers the count, computes the duration, and then,
     * when z is set, notifies the observers before the log is sent.
     */
    private void endEvent(UEFEvent uEFEvent, boolean z) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "93817")) {
            if (uEFEvent != null && this.uefEventMap.containsKey(uEFEvent.getKey())) {
                this.uefEventMap.remove(uEFEvent.getKey());
                this.mCount.decrementAndGet();
                uEFEvent.end();
                if (z) {
                    UEFObserverMgr.inst.endEvent(uEFEvent);
                }
                if (uEFEvent.getToLog()) {
                    sendLog(uEFEvent);
                }
            }
        } else {
            ipChange.ipc$dispatch("93817", new Object[]{this, uEFEvent, Boolean.valueOf(z)});
        }
    }

    private void sendLog(UEFEvent uEFEvent) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93857")) {
            ipChange.ipc$dispatch("93857", new Object[]{this, uEFEvent});
        } else if (uEFEvent != null) {
            // build returns null for a blank eventId, so such events are never sent.
            Map<String, String> build = uEFEvent.build();
            if (build != null && !build.isEmpty()) {
                build.put("_uef_callback_label_", "1");
                UTAnalytics.getInstance().getDefaultTracker().send(build);
            }
        }
    }

    // Drops up to DEL_COUNT of the oldest tracked events once more than MAX_COUNT are pending
    private void removeOldEvent() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93852")) {
            ipChange.ipc$dispatch("93852", new Object[]{this});
        } else if (this.mCount.get() > MAX_COUNT) {
            synchronized (this) {
                // Checked again under the lock so that threads that all passed the first check do
                // not each evict another batch.
                if (this.mCount.get() > MAX_COUNT) {
                    // Snapshot of the entries, sorted by ascending begin time so the oldest come
                    // first.
                    List arrayList = new ArrayList(this.uefEventMap.entrySet());
                    Collections.sort(arrayList, new Comparator<Map.Entry<String, UEFEvent>>() {
                        private static transient IpChange $ipChange;

                        @Override
                        public int compare(Map.Entry<String, UEFEvent> entry, Map.Entry<String, UEFEvent> entry2) {
                            IpChange ipChange = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange, "93710")) {
                                return ((Integer) ipChange.ipc$dispatch("93710", new Object[]{this, entry, entry2})).intValue();
                            }
                            UEFEvent value = entry.getValue();
                            UEFEvent value2 = entry2.getValue();
                            if (value == null || value2 == null) {
                                return 1;
                            }
                            if (value.getBeginTime() > value2.getBeginTime()) {
                                return 1;
                            }
                            if (value.getBeginTime() < value2.getBeginTime()) {
                                return -1;
                            }
                            return 0;
                        }
                    });
                    int i = 0;
                    Iterator it = arrayList.iterator();
                    while (it.hasNext()) {
                        // Only removals that actually happen count toward the batch, since another
                        // thread may have ended an entry after the snapshot; for example, 501
                        // tracked events lose their 50 oldest, leaving 451.
                        if (this.uefEventMap.remove((String) ((Map.Entry) it.next()).getKey()) != null) {
                            this.mCount.decrementAndGet();
                            i++;
                        }
                        if (i >= DEL_COUNT) {
                            return;
                        }
                    }
                }
            }
        }
    }

    /**
     * Holds the single tracker; loaded only when getInstance first reads it.
     */
    private static class SingletonHolder {
        private static UEFEventTracker instance = new UEFEventTracker();

        private SingletonHolder() {
        }
    }
}
