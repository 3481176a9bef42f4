/*
 * Keeps six process-wide registries of page names in thread-safe collections. The add methods fill
 * them and the in/is methods query them with the same name string. Every method ignores a null
 * name: adding one does nothing and looking one up answers false. Adding a name twice changes
 * nothing in the sets, but for shadow pages a second call replaces the stored flag.
 */
package com.taobao.monitor.impl.processor.launcher;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * The pages that monitoring treats apart, by page (class) name: black-listed and white-listed
 * pages, shadow pages (whose visible time may not count invalid areas), canvas pages, pages
 * measured in a specific view area and activities whose windows are not watched.
 */
public class PageList {
    private static final Set<String> BLACK_PAGES = new CopyOnWriteArraySet<>();
    private static final Set<String> WHITE_PAGES = new CopyOnWriteArraySet<>();
    /**
     * This is a map because each shadow page carries its own flag. The key marks membership and
     * the value says whether invalid areas are left out.
     */
    private static final Map<String, Boolean> SHADOW_PAGES = new ConcurrentHashMap<>();
    private static final Set<String> CANVAS_PAGES = new CopyOnWriteArraySet<>();
    private static final Set<String> SPECIFIC_VIEW_AREA_PAGES = new CopyOnWriteArraySet<>();
    private static final Set<String> WINDOW_BLACK_LIST = new CopyOnWriteArraySet<>();

    public static void addBlackPage(String page) {
        if (page != null) {
            BLACK_PAGES.add(page);
        }
    }

    public static void addWhitePage(String page) {
        if (page != null) {
            WHITE_PAGES.add(page);
        }
    }

    public static void addShadowPage(String page, boolean minusInvalid) {
        if (page != null) {
            // Replaces any earlier flag. For example, addShadowPage("X", true) followed by
            // addShadowPage("X", false) leaves X a shadow page that does not leave out invalid
            // areas.
            SHADOW_PAGES.put(page, minusInvalid);
        }
    }

    public static void addCanvasPage(String page) {
        if (page != null) {
            CANVAS_PAGES.add(page);
        }
    }

    public static void addSpecificViewAreaPage(String page) {
        if (page != null) {
            SPECIFIC_VIEW_AREA_PAGES.add(page);
        }
    }

    public static void addWindowBlackList(String page) {
        if (page != null) {
            WINDOW_BLACK_LIST.add(page);
        }
    }

    public static boolean inBlackList(String page) {
        return page != null && BLACK_PAGES.contains(page);
    }

    public static boolean inWhiteList(String page) {
        return page != null && WHITE_PAGES.contains(page);
    }

    public static boolean inShadowPage(String page) {
        return page != null && SHADOW_PAGES.containsKey(page);
    }

    /** Whether a shadow page's visible time leaves out invalid areas. */
    public static boolean isShadowPageMinusInvalid(String page) {
        // ConcurrentHashMap.get(null) throws, so a null name is caught first. An unregistered page
        // yields null here, and the next line turns that into false instead of failing on
        // unboxing.
        Boolean minusInvalid = page == null ? null : SHADOW_PAGES.get(page);
        return minusInvalid != null && minusInvalid;
    }

    public static boolean inCanvasPage(String page) {
        return page != null && CANVAS_PAGES.contains(page);
    }

    public static boolean inSpecificViewAreaPage(String page) {
        return page != null && SPECIFIC_VIEW_AREA_PAGES.contains(page);
    }

    public static boolean inWindowBlackList(String page) {
        return page != null && WINDOW_BLACK_LIST.contains(page);
    }
}
