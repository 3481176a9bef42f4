/*
 * Keeps two stores keyed by event name: a queue of pending event beans and the time each event was
 * last recorded. addEvent, getSize and dumpList share the plain HashMap and LinkedLists, so they
 * are synchronized on this object. isTimeGapInvalid and recordTime skip the lock and use a
 * ConcurrentHashMap for the times. The gap check only starts blocking once recordTime has run for
 * that name.
 */
package com.taobao.highway.storage;

import android.text.TextUtils;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.highway.bean.HighwayEventBean;
import com.taobao.highway.config.HighwayConfigManager;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import me.ele.base.j.a_2;

public class HighwayEventStorage {
    private static final String TAG = "HighwayEventStorage";
    private Map<String, List<HighwayEventBean>> mEventHolder;
    private Map<String, Long> mEventTime;

    static {
        ReportUtil.addClassCallTime(-913233051);
    }

    public HighwayEventStorage() {
        // Guarded by this object's monitor in every method that reads or writes it.
        mEventHolder = new HashMap<>();
        // Concurrent so the unsynchronized time methods can run alongside the queue methods.
        mEventTime = new ConcurrentHashMap<>();
    }

    public synchronized void addEvent(final String eventName, final HighwayEventBean highwayEvent) {
        if (TextUtils.isEmpty(eventName)) {
            a_2.e(TAG, "addEvent: eventName is empty");
            return;
        }

        if (highwayEvent == null) {
            a_2.e(TAG, "addEvent: highwayEvent is null");
            return;
        }

        List<HighwayEventBean> list = mEventHolder.get(eventName);

        // no list for this event yet, so create one
        if (list == null) {
            list = new LinkedList<>();
            mEventHolder.put(eventName, list);
        }

        list.add(highwayEvent);
    }

    public synchronized int getSize(final String eventName) {
        if (TextUtils.isEmpty(eventName)) {
            a_2.e(TAG, "getSize: eventName is empty");
            return 0;
        }

        List<HighwayEventBean> list = mEventHolder.get(eventName);
        if (list != null) {
            return list.size();
        } else {
            return 0;
        }
    }

    public synchronized List<HighwayEventBean> dumpList(final String eventName) {
        if (TextUtils.isEmpty(eventName)) {
            a_2.e(TAG, "dumpList: eventName is empty");
            return null;
        }

        List<HighwayEventBean> list = mEventHolder.get(eventName);

        // Null means nothing was ever added for this name, while an empty list means an earlier
        // dump drained it.
        if (list == null) {
            return null;
        }

        // The copy is returned so the caller owns it while later addEvent calls append to the
        // retained, now empty, stored list.
        List<HighwayEventBean> mDumpList = new LinkedList<>();
        mDumpList.addAll(list);

        // as we dump the list, we should clear it
        list.clear();

        return mDumpList;
    }

    public boolean isTimeGapInvalid(final String eventName) {
        if (TextUtils.isEmpty(eventName)) {
            a_2.e(TAG, "isTimeGapInvalid: eventName is empty");
            // An empty name is treated as inside the gap, so callers will hold it back instead of
            // sending.
            return true;
        }

        Long time = mEventTime.get(eventName);
        if (time == null || time == 0) {
            // With no recorded time the event may go out at once.
            return false;
        }

        // The configured gap is in seconds: 1.5 becomes 1500 ms, so a time recorded 1000 ms ago
        // gives 1000 < 1500 and returns true.
        long gap = (long) (HighwayConfigManager.getInstance().getTimeGap(eventName) * 1000.0F);
        if (System.currentTimeMillis() - time < gap) {
            a_2.d(TAG, "isTimeGapInvalid: time gap is invalid - " + gap);
            return true;
        }
        return false;
    }

    public void recordTime(final String eventName) {
        if (TextUtils.isEmpty(eventName)) {
            a_2.e(TAG, "recordTime: eventName is empty");
            return;
        }

        mEventTime.put(eventName, System.currentTimeMillis());
    }
}
