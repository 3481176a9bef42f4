/*
 * Keeps one shared, thread-safe set of popup names that the queries check; LBS_POPUP is the name
 * that the shortcut query uses.
 */
package me.ele.homepage.utils;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Tracks which home page popups are showing, by name.
 */
public class PopupStateManager {

    public static final String LBS_POPUP = "lbs_popup";

    private static final PopupStateManager INSTANCE = new PopupStateManager();

    private final Set<String> showing = ConcurrentHashMap.newKeySet();

    public static PopupStateManager getInstance() {
        return INSTANCE;
    }

    public boolean isPopupShowing(String name) {
        // The null check comes first because a ConcurrentHashMap key set throws
        // NullPointerException on contains(null).
        return name != null && showing.contains(name);
    }

    public boolean isLbsPopupShowing() {
        return isPopupShowing(LBS_POPUP);
    }
}
