/*
 * Logs search tab data and named counters through SearchMonitor, gated by a filter string.
 * setLogFilter stores the filter and, when the filter matches, registers an event module with
 * MUSModuleManager. logTabs sends the tab count on SearchThreadPool only when the filter contains
 * "tabs". incrementCounter adds up counts per tag, and reportCounters sends them all as one event
 * and then clears them.
 */
package me.ele.search.utils;

import android.content.Context;
import android.text.TextUtils;

import com.taobao.android.searchbaseframe.datasource.impl.bean.TabBean;
import com.taobao.android.weex_framework.module.LogFactory;
import com.taobao.android.weex_framework.module.MUSModuleManager;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import me.ele.search.XSearchActivity;
import me.ele.search.xsearch.muise.XSearchEventModule;

/**
 * Record the behavior of tab.
 */

public class SearchTabLogger {

    public static final String TABS_KEY = "tabs";
    public static final String EMPTY_KEY_B = "";

    private static final String BLANK_KEY_C = "";
    private static final String BLANK_KEY_D = "";
    private static final String BLANK_KEY_E = "";
    private static String logFilter = "";
    /**
     * Tag-to-count map filled by incrementCounter and drained by reportCounters.
     */
    private static ConcurrentHashMap<String, AtomicInteger> counterMap = new ConcurrentHashMap<>();

    /**
     * A null filter throws NullPointerException at the contains check; any non-null value replaces
     * the previous filter.
     */
    public static void setLogFilter(String filter) {
        logFilter = filter;
        if (logFilter.contains(BLANK_KEY_C)) {
            MUSModuleManager.registerModule("xsearchEvent",
                    new LogFactory(XSearchEventModule.class), false);
        }
    }

    /**
     * Returns right away unless the filter is set and contains "tabs". The list is only read when
     * the queued task runs, after this method returns.
     */
    public static void logTabs(final Context context, final List<TabBean> tabs, final String trace) {
        if (TextUtils.isEmpty(logFilter)) {
            return;
        }
        if (!logFilter.contains(TABS_KEY)) {
            return;
        }
        SearchThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                HashMap<String, String> dimensionMap = new HashMap<>();
                dimensionMap.put("size", Integer.toString(tabs.size()));
                HashMap<String, Object> measureMap = new HashMap<>();
                measureMap.put("trace", trace);
                SearchMonitor.getInstance().logEvent("", 1L, measureMap, dimensionMap, null,
                        context);
            }
        });
    }

    /**
     * The first call for a tag creates a counter at zero and each call adds one, so three calls
     * with "x" report x as 3.
     */
    public static void incrementCounter(String tag) {
        AtomicInteger counter = counterMap.get(tag);
        if (counter == null) {
            counter = new AtomicInteger(0);
            counterMap.put(tag, counter);
        }
        counter.getAndAdd(1);
    }

    public static void reportCounters(XSearchActivity activity) {
        // Skips only when the filter does not match and no counters exist. Stored counters are
        // sent even without a matching filter.
        if ((TextUtils.isEmpty(logFilter) || !(logFilter.contains(BLANK_KEY_D))) && counterMap.size() == 0) {
            return;
        }
        HashMap<String, String> dimensionMap = new HashMap<>();
        dimensionMap.put("size", Integer.toString(counterMap.size()));
        HashMap<String, Object> measureMap = new HashMap<>();
        for (String key : counterMap.keySet()) {
            int value = counterMap.get(key).intValue();
            measureMap.put(key, value);
        }

        // Clearing after copying lets the next report count from zero.
        counterMap.clear();
        SearchMonitor.getInstance().logEvent("", 1L, measureMap, dimensionMap, null,
                activity);

    }

}
