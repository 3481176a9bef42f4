/*
 * Sends optional search diagnostics through ApfMonitor, gated by a tag string set with
 * setEnabledTags. reportTabs posts the tab count with a trace id. incrementCounter accumulates
 * named counts, and reportCounters sends them all and clears them. scheduleCtoutTimeout queues a
 * main-looper message per view holder that reports the holder's JS thread state after 5 seconds
 * unless cancelCtoutTimeout or cancelAllCtoutTimeouts removes it first.
 */
package me.ele.search.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.taobao.android.searchbaseframe.datasource.impl.bean.TabBean;
import com.taobao.android.weex_framework.module.LogFactory;
import com.taobao.android.weex_framework.module.MUSModuleManager;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import me.ele.search.XSearchActivity;
import me.ele.search.xsearch.muise.SearchMuiseViewHolder;
import me.ele.search.xsearch.muise.XSearchEventModule;

public class SearchTabTracker {
    public static final String tabsKey = "tabs";
    public static final String xsearchEventKey = "";
    public static final String ctoutKey = "ctout";
    private static final String counterKey = "";
    private static final String tabsReportName = "";
    private static final String counterReportName = "";
    private static final String ctoutReportName = "";
    /**
     * Tags are matched with contains, so a key counts as enabled when it appears anywhere in this
     * string.
     */
    private static String enabledTags = "";
    private static Handler timeoutHandler;
    private static ConcurrentHashMap<String, AtomicInteger> counters = new ConcurrentHashMap<>();

    /**
     * newEnabledTags must not be null, because contains is called on it right away.
     */
    public static void setEnabledTags(String newEnabledTags) {
        enabledTags = newEnabledTags;
        if (enabledTags.contains(xsearchEventKey)) {
            MUSModuleManager.registerModule("xsearchEvent", new LogFactory(XSearchEventModule.class), false);
        }
    }

    /**
     * The runnable reads tabs.size() later, so the list must still be valid when it runs.
     */
    public static void reportTabs(final Context context, final List<TabBean> tabs, final String traceId) {
        if (!TextUtils.isEmpty(enabledTags) && enabledTags.contains(tabsKey)) {
            SearchExecutor.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    HashMap<String, String> tagMap = new HashMap<>();
                    tagMap.put("size", Integer.toString(tabs.size()));
                    HashMap<String, Object> argMap = new HashMap<>();
                    argMap.put("trace", traceId);
                    ApfMonitor.getInstance().reportEvent(tabsReportName, 1, argMap, tagMap, null, context);
                }
            });
        }
    }

    /**
     * Missing tags start at 0, so the first increment records 1.
     */
    public static void incrementCounter(String tag) {
        AtomicInteger counter = counters.get(tag);
        if (counter == null) {
            counter = new AtomicInteger(0);
            counters.put(tag, counter);
        }
        counter.getAndAdd(1);
    }

    /**
     * Sends when the counter tag is enabled or when any counter exists. The values are copied out
     * and then the map is cleared, so the next report starts from zero.
     */
    public static void reportCounters(XSearchActivity context) {
        if (!TextUtils.isEmpty(enabledTags) && enabledTags.contains(counterKey) || counters.size() != 0) {
            HashMap<String, String> tagMap = new HashMap<>();
            tagMap.put("size", Integer.toString(counters.size()));
            HashMap<String, Object> argMap = new HashMap<>();
            for (String tag : counters.keySet()) {
                AtomicInteger counter = counters.get(tag);
                argMap.put(tag, counter.intValue());
            }
            counters.clear();
            ApfMonitor.getInstance().reportEvent(counterReportName, 1, argMap, tagMap, null, context);
        }
    }

    // Reports the holder's state unless the message is cancelled within 5 seconds.
    public static void scheduleCtoutTimeout(final SearchMuiseViewHolder vh) {
        // The handler is created lazily on the main looper. Each message uses the holder's
        // hashCode as its what value and the holder itself as obj.
        if (!TextUtils.isEmpty(enabledTags) && enabledTags.contains(ctoutKey)) {
            if (timeoutHandler == null) {
                timeoutHandler = new Handler(Looper.getMainLooper()) {
                    @Override
                    public void handleMessage(@NonNull Message msg) {
                        // Ignores any message whose obj is not a view holder.
                        if (msg.obj == null || !(msg.obj instanceof SearchMuiseViewHolder)) return;
                        Activity ctx = ((SearchMuiseViewHolder) msg.obj).getActivity();
                        String instanceId = MuiseUtils.dumpJsThreadStack(((SearchMuiseViewHolder) msg.obj).getInstance());
                        HashMap<String, Object> argMap = new HashMap<>();
                        argMap.put("state", instanceId);
                        ApfMonitor.getInstance().reportEvent(ctoutReportName, 1, argMap, new HashMap<String, String>(), null, ctx);
                    }
                };
            }
            // Reported after 5000 ms unless removed first.
            timeoutHandler.sendMessageDelayed(Message.obtain(timeoutHandler, vh.hashCode(), vh), 5000);
        }
    }

    /**
     * Removes every pending message with this hashCode as its what value.
     */
    public static void cancelCtoutTimeout(SearchMuiseViewHolder vh) {
        if (timeoutHandler != null) {
            timeoutHandler.removeMessages(vh.hashCode());
        }
    }

    /**
     * Drops the handler so that the next schedule creates a new one.
     */
    public static void cancelAllCtoutTimeouts() {
        if (timeoutHandler != null) {
            timeoutHandler.removeCallbacksAndMessages(null);
            timeoutHandler = null;
        }
    }
}
