// Stand-in for the prefetch scheduler SDK's page-state record (com.taobao.android.tschedule.TScheduleStatus).
package com.taobao.android.tschedule;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Remembers the page URL that each module shows now and which modules changed since their work last ran. */
public class TScheduleStatus {
    private static final Map<String, String> pageUrls = new LinkedHashMap<>();
    private static final List<String> changeFlags = new ArrayList<>();

    public static synchronized void updatePageUrl(String module, String url) {
        if (module == null) {
            return;
        }
        String old = pageUrls.put(module, url);
        if ((old == null ? url != null : !old.equals(url)) && !changeFlags.contains(module)) {
            changeFlags.add(module);
        }
    }

    public static synchronized String getPageUrl(String module) {
        return pageUrls.get(module);
    }

    /** True while no module has a page URL recorded. */
    public static synchronized boolean isPageUrlEmpty() {
        for (String url : pageUrls.values()) {
            if (url != null && !url.isEmpty()) {
                return false;
            }
        }
        return true;
    }

    public static synchronized List<String> getChangeFlags() {
        return new ArrayList<>(changeFlags);
    }

    public static synchronized void finishChange(String module) {
        changeFlags.remove(module);
    }
}
