/*
 * Keeps one app-wide list of open activities in push order, plus a lookup from each activity's
 * hashCode to its record. Records can be found for a live activity, by position, or by class name.
 * pushActivity adds to both structures, removeActivity takes the record out of both from any
 * position, and the query methods only read. Records are handed out by reference, so extras added
 * through addExtras show through any record a caller already holds.
 */
package me.ele.android.wm_framework;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

import me.ele.base.utils.CollectionUtils2;

/**
 * 页面栈
 */

public class PageStack {
    private static transient IpChange $ipChange;

    /**
     * The instance is created when getInstance first touches this holder class, and class
     * initialization runs that creation once.
     */
    private static class SingletonHolder {
        private static PageStack instance = new PageStack();
    }

    public static PageStack getInstance() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "35389")) {
            return (PageStack) ipChange.ipc$dispatch("35389", new Object[0]);
        }
        return SingletonHolder.instance;
    }

    /**
     * The bottom is the first pushed activity and the top the most recent; records are matched by
     * reference, since PageRecord does not override equals.
     */
    private Stack<PageRecord> pageStack = new Stack<>();
    /**
     * Keyed by Activity.hashCode, so two live activities with equal hash codes would share a slot,
     * and the later push replaces the earlier lookup entry.
     */
    private Map<Integer, PageRecord> pageRecords = new HashMap<>();

    private PageStack() {
    }

    public void pushActivity(Activity activity) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "35461")) {
            ipChange.ipc$dispatch("35461", new Object[]{this, activity});
            return;
        }
        PageRecord pageRecord = new PageRecord();
        pageRecord.className = activity.getClass().getCanonicalName();
        Intent intent = activity.getIntent();
        if (intent != null) {
            // extras stays null when the activity has no intent, which later makes addExtras a
            // no-op for this record.
            pageRecord.extras = intent.getExtras();
        }
        pageStack.push(pageRecord);
        pageRecords.put(activity.hashCode(), pageRecord);
    }

    /**
     * Writes each map entry into the record's existing bundle as a string, overwriting keys
     * already present. Nothing happens when the activity has no record, the record has no bundle,
     * or the map is empty.
     */
    public void addExtras(Activity activity, HashMap<String, String> extras) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "35473")) {
            ipChange.ipc$dispatch("35473", new Object[]{this, activity, extras});
            return;
        }
        PageRecord pageRecord = pageRecords.get(activity.hashCode());
        if (pageRecord == null)
            return;
        Bundle bundle = pageRecord.extras;
        if (bundle == null)
            return;
        if (CollectionUtils2.isMapEmpty(extras))
            return;

        for (String key : extras.keySet()) {
            bundle.putString(key, extras.get(key));
        }
    }

    public void removeActivity(Activity activity) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "35468")) {
            ipChange.ipc$dispatch("35468", new Object[]{this, activity});
            return;
        }
        // The record is found by hash code, then removed from the list by identity wherever it
        // sits, not only from the top.
        PageRecord pageRecord = pageRecords.remove(activity.hashCode());
        if (pageRecord != null) {
            if (!pageStack.isEmpty()) {
                pageStack.remove(pageRecord);
            }
        }
    }

    public boolean isTopActivity(Activity activity) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "35447")) {
            return ((Boolean) ipChange.ipc$dispatch("35447", new Object[]{this, activity})).booleanValue();
        }
        if (activity == null)
            return false;
        // An empty stack counts any non-null activity as the top one.
        if (pageStack.isEmpty()) {
            return true;
        }
        // 若当前Activity还未入Stack，也算作是顶部Activity
        PageRecord pageRecord = pageRecords.get(activity.hashCode());
        if (pageRecord == null)
            return true;
        return pageRecord == getTopRecord();
    }

    public PageRecord getPreviousRecord() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "35438")) {
            return (PageRecord) ipChange.ipc$dispatch("35438", new Object[]{this});
        }
        int size = pageStack.size();
        // With size 3, the previous record is at index 1, just below the top; with fewer than two
        // records there is none.
        if (size <= 1)
            return null;
        return pageStack.get(size - 2);
    }

    public PageRecord getTopRecord() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "35396")) {
            return (PageRecord) ipChange.ipc$dispatch("35396", new Object[]{this});
        }
        if (pageStack.isEmpty())
            return null;
        return pageStack.peek();
    }

    public PageRecord findByClassName(String className) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "35409")) {
            return (PageRecord) ipChange.ipc$dispatch("35409", new Object[]{this, className});
        }
        if (pageStack.isEmpty())
            return null;
        int size = pageStack.size();
        // Scans from the top down, so the most recently pushed record with that name wins; e.g.
        // the list A, B, A returns the upper A.
        while (size > 0) {
            PageRecord pageRecord = pageStack.get(size - 1);
            if (className.equals(pageRecord.className)) {
                return pageRecord;
            }
            size--;
        }
        return null;
    }

    public PageRecord findByClassNames(List<String> classNames) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "35421")) {
            return (PageRecord) ipChange.ipc$dispatch("35421", new Object[]{this, classNames});
        }
        if (pageStack.isEmpty())
            return null;
        int size = pageStack.size();
        while (size > 0) {
            PageRecord pageRecord = pageStack.get(size - 1);
            // Same top-down scan: the first record whose class name appears in the list is
            // returned, whatever the list's own order.
            if (classNames.contains(pageRecord.className)) {
                return pageRecord;
            }
            size--;
        }
        return null;
    }
}
