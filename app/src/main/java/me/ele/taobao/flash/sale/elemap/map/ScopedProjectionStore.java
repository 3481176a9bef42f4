/*
 * Gathers projection outputs from several pages under keys unique to this instance and merges them
 * into one map. Each instance takes a process-wide number from PAGE_COUNTER, and allocatePageKey
 * adds a per-instance generation to form each page's key prefix. Pages commit with increasing
 * stamps: findPage drops stale, retired or post-dispose commits, and commitPage accepts a batch
 * only if every key carries the page prefix and every value passes the finite check. retirePage
 * marks a page's points invalid while keeping its last x/y. Every public method other than the
 * constructor is synchronized on the instance.
 */
package me.ele.taobao.flash.sale.elemap.map;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

/**
 * 按页面 key 隔离的投影输出存储。
 */
public final class ScopedProjectionStore {
    private static transient /* synthetic */ IpChange $ipChange;
    private static final AtomicLong PAGE_COUNTER = new AtomicLong();
    /**
     * Distinct per instance within the process; the constructor refuses a non-positive value,
     * which appears only if the counter wraps.
     */
    private final long pageId = PAGE_COUNTER.incrementAndGet();
    private final Map<String, PageEntry> pages = new HashMap<String, PageEntry>();
    private Map<String, Double> sharedValues = Collections.emptyMap();
    /**
     * Per-instance counter for page keys; allocatePageKey refuses to go past Long.MAX_VALUE rather
     * than wrap.
     */
    private long generation;
    /**
     * Set by commitPage; until then mergeOutputs returns a copy of the overlay alone.
     */
    private boolean dirty;
    private boolean disposed;

    public ScopedProjectionStore() {
        if (pageId <= 0L) {
            throw new IllegalStateException("projection page generation exhausted");
        }
    }

    public synchronized String allocatePageKey() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "142889")) {
            return (String) change.ipc$dispatch("142889", new Object[]{this});
        }
        if (disposed || generation == Long.MAX_VALUE) {
            throw new IllegalStateException("projection page unavailable");
        }
        generation++;
        // Example: pageId 3 on its second allocation gives "em3g2_". The trailing underscore keeps
        // "em3g1_" from being a prefix of "em3g12_", which the startsWith check in commitPage
        // relies on.
        String key = "em" + pageId + "g" + generation + "_";
        pages.put(key, new PageEntry());
        return key;
    }

    private PageEntry findPage(String pageKey, long stamp) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "142883")) {
            return (PageEntry) change.ipc$dispatch("142883", new Object[]{this, pageKey, stamp});
        }
        // Stamps must strictly increase per page. Example: after stamp 5 is accepted, another
        // commit with 5 or with 4 is dropped, and 6 is accepted.
        PageEntry page = pages.get(pageKey);
        if (disposed || page == null || page.retired || stamp <= page.stamp) {
            // 重复、乱序、页面已移除或 dispose 后的迟到提交全部丢弃，不改变上一份完整快照。
            return null;
        }
        return page;
    }

    public synchronized boolean commitPage(String pageKey, long stamp, Map<String, Double> values) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "142951")) {
            return ((Boolean) change.ipc$dispatch("142951", new Object[]{this, pageKey, stamp, values})).booleanValue();
        }
        PageEntry page = findPage(pageKey, stamp);
        if (page == null) {
            return false;
        }
        Map<String, Double> copy = new HashMap<String, Double>();
        for (Map.Entry<String, Double> value : values.entrySet()) {
            // For page "em3g2_", key "em3g2_x0" passes and "em3g1_x0" throws, so one page cannot
            // write another page's outputs.
            if (!value.getKey().startsWith(pageKey)
                    || MapUtils2.parseFiniteDouble(value.getValue()) == null) {
                throw new IllegalArgumentException("Invalid scoped projection output");
            }
            copy.put(value.getKey(), value.getValue());
        }
        // 新值一次性替换旧值；非法值不会留下半份投影。
        page.values = copy;
        // The stamp advances only after the whole batch passed, so a rejected batch can be retried
        // with the same stamp.
        page.stamp = stamp;
        dirty = true;
        return true;
    }

    public synchronized boolean commitPageAndShared(String pageKey, long stamp,
                                                    Map<String, Double> pageValues, boolean shared) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "142934")) {
            return ((Boolean) change.ipc$dispatch("142934", new Object[]{this, pageKey, stamp, pageValues, Boolean.valueOf(shared)})).booleanValue();
        }
        PageEntry page = findPage(pageKey, stamp);
        if (page == null) {
            return false;
        }
        if (shared) {
            // With shared set, pageValues becomes the base map mergeOutputs starts from; the
            // page's own values stay as they were and only its stamp moves.
            sharedValues = new HashMap<String, Double>(pageValues);
        }
        page.stamp = stamp;
        return true;
    }

    public synchronized Map<String, Double> mergeOutputs(Map<String, Double> portOverlay) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "142927")) {
            return (Map<String, Double>) change.ipc$dispatch("142927", new Object[]{this, portOverlay});
        }
        if (disposed) {
            return Collections.emptyMap();
        }
        if (!dirty) {
            return new HashMap<String, Double>(portOverlay);
        }
        // Shared values go in first and page values on top, so a page key overrides an equal
        // shared key; page keys cannot collide with each other because of their distinct prefixes.
        Map<String, Double> result = new HashMap<String, Double>(sharedValues);
        for (PageEntry page : pages.values()) {
            result.putAll(page.values);
        }
        return result;
    }

    public synchronized boolean retirePage(String pageKey) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "142912")) {
            return ((Boolean) change.ipc$dispatch("142912", new Object[]{this, pageKey})).booleanValue();
        }
        PageEntry page = pages.get(pageKey);
        if (disposed || page == null || page.retired) {
            return false;
        }
        // 标记 retired 后，迟到的提交都会被 findPage 拒绝。
        page.retired = true;
        // Clearing the page's values.isEmpty path covers pages that never had a commit accepted,
        // since PageEntry starts with an empty map.
        if (page.values.isEmpty()) {
            // 从未提交过投影的页面直接移除。
            pages.remove(pageKey);
        } else {
            Map<String, Double> retiredValues = new HashMap<String, Double>(page.values);
            // 该页所有 valid 置 0；只改已有 key 的值，遍历中不改变结构。
            for (String key : retiredValues.keySet()) {
                if (key.startsWith(pageKey + "valid")) {
                    retiredValues.put(key, 0.0);
                }
            }
            // x/y 保留原值，count 置 0。
            retiredValues.put(pageKey + "count", 0.0);
            page.values = retiredValues;
        }
        return dirty;
    }

    public synchronized void dispose() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "142904")) {
            change.ipc$dispatch("142904", new Object[]{this});
            return;
        }
        // From here mergeOutputs returns an empty map, commits and retirePage return false, and
        // allocatePageKey throws.
        disposed = true;
        pages.clear();
        sharedValues = Collections.emptyMap();
    }

    private static final class PageEntry {
        /**
         * Last accepted stamp. It starts at 0, so a page's first commit needs a stamp above 0.
         */
        long stamp;
        boolean retired;
        Map<String, Double> values = Collections.emptyMap();
    }
}
