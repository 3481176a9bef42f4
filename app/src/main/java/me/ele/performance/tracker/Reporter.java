/*
 * Fans detected issues out to two groups: global listeners, held in a set and iterated under its
 * lock, and one business listener per scene or business key, held in a map.
 */
package me.ele.performance.tracker;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

import me.ele.performance.data.Issue;
import me.ele.performance.listener.ReportListener;

public class Reporter {
    private final HashSet<ReportListener> reportListeners = new HashSet();
    private final HashMap<String, ReportListener> businessListeners = new HashMap();

    public Reporter() {
    }

    public void onDetectIssue(Issue issue) {
        synchronized (this.reportListeners) {
            Iterator iterator = this.reportListeners.iterator();

            while (iterator.hasNext()) {
                ReportListener listener = (ReportListener) iterator.next();
                listener.onDetectIssue(issue);
            }

        }
    }

    public void onDetectIssue(String scene, Issue issue) {
        // The map is not synchronized, unlike reportListeners; only the listener registered under
        // exactly this scene key is called.
        ReportListener listener = (ReportListener) this.businessListeners.get(scene);
        if (listener != null) {
            listener.onDetectIssue(issue);
        }

    }

    /**
     * @param listener 监听事件上报
     */
    public void addReportListener(ReportListener listener) {
        synchronized (this.reportListeners) {
            this.reportListeners.add(listener);
        }
    }

    public void removeReportListener(ReportListener listener) {
        synchronized (this.reportListeners) {
            this.reportListeners.remove(listener);
        }
    }

    @Deprecated
    public HashSet<ReportListener> getReportListeners() {
        // Returns the live set, so a caller that iterates it outside the lock can race with add
        // and remove.
        return this.reportListeners;
    }

    /**
     * @param listener ，key 为注册的页面名称或者业务名称
     */
    public void addBusinessListener(ReportListener listener, String key) {
        // Each key holds a single listener; a second registration under the same key replaces the
        // first.
        this.businessListeners.put(key, listener);
    }

    public void removeBusinessListener(String key) {
        this.businessListeners.remove(key);
    }

    public boolean containsBusinessListener(String key) {
        return this.businessListeners.size() > 0 && this.businessListeners.containsKey(key);
    }
}
