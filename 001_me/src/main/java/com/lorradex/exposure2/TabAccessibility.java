/*
 * Tracks which tab is selected and reports it as a string key, using static state meant for the
 * main thread. A selection arrives three ways: a direct selectTab call, syncSelectedTab reading
 * TabRegistry.getCurrentTabIndex while the anchor view is on screen, or a click or selected
 * accessibility event on a view bound by bindTabToView. getCurrentTab reads the key. On the main
 * thread it resolves it through resolveTabKey, which caches it for 15 seconds. On other threads it
 * returns the cached or a built key and posts refreshTask to the main thread.
 */
package com.lorradex.exposure2;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;

import com.lorradex.annotation.VersionInfo;
import com.lorradex.thread.ThreadUtils2;
import com.bytedance.component.sdk.annotation.MainThread;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

@VersionInfo(value = {0,1,315,72})
public final class TabAccessibility {
    // Holds the root passed to bindTabToView and each of its descendants; weak keys let a view be
    // collected once nothing else holds it.
    public static final Map<View, TabRegistry.TabInfo> tabByView = new WeakHashMap<>();
    // Marks views that already carry a TabAccessibilityDelegate, so installDelegate never wraps a
    // view twice; clearTabState empties it.
    public static final Map<View, Boolean> delegatedViews = new WeakHashMap<>();
    // -1 means no selection; volatile because buildTabKey reads it from non-main threads.
    public static volatile int selectedIndex = -1;
    // Shared by all delegates, so the 300 ms debounce applies across every bound view, not per
    // view.
    public static long lastEventTime = 0L;
    public static WeakReference<View> anchorView;
    // Gate checked first by syncSelectedTab; set by enableTabSwitch and by tryResolveFromActivity.
    public static boolean anchorVisible = false;
    // Reused as the out-parameter of getGlobalVisibleRect, so no Rect is allocated per visibility
    // check.
    public static final Rect visibleRect = new Rect();
    public static Field delegateField;
    // Once true, getExistingDelegate stops retrying reflection and returns null on every later
    // pre-29 call.
    public static boolean reflectionFailed = false;
    // Time currentTabKey was last stored; keys older than 15 s count as stale.
    public static long lastUpdateTime = 0L;
    // Number of resolves in a row that produced a "Tab-" placeholder key.
    public static int consecutiveTabCount = 0;
    public static volatile String currentTabKey = null;
    // True from the moment refreshTask is posted until it starts, so concurrent off-main callers
    // post it at most once.
    public static final AtomicBoolean scheduled = new AtomicBoolean(false);
    // Set by tryResolveFromActivity and only cleared in clearTabState, so the activity lookup runs
    // at most once between clears.
    public static final AtomicBoolean resolving = new AtomicBoolean(false);
    public static final Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            // Cleared before resolving, so a caller arriving during the run can post a fresh
            // refresh; any exception is swallowed.
            scheduled.set(false);
            try {
                TabAccessibility.resolveTabKey();
            } catch (Throwable ignored) {
            }
        }
    };

    // Resets selection, cached key and counters and re-arms the activity lookup; tabByView is left
    // intact and is cleared only by clearTabByView.
    @MainThread
    public static void clearTabState() {
        selectedIndex = -1;
        anchorVisible = false;
        resetTabState();
        resolving.set(false);
        consecutiveTabCount = 0;
        delegatedViews.clear();
    }

    @MainThread
    public static int getSelectedIndex() {
        return selectedIndex;
    }

    @MainThread
    public static void clearTabByView() {
        tabByView.clear();
    }

    // The key is stored right away with a new timestamp, so the next resolveTabKey within 15 s can
    // return it from cache.
    @MainThread
    public static void selectTab(int index) {
        selectedIndex = index;
        storeTabKey(tabKeyForIndex(index));
    }

    @MainThread
    public static void enableTabSwitch() {
        anchorVisible = true;
    }

    @MainThread
    public static void disableTabSwitch() {
        anchorVisible = false;
    }

    // A weak reference keeps the view collectable; passing null makes isAnchorVisible report
    // false.
    @MainThread
    public static void setAnchorView(View view) {
        anchorView = view == null ? null : new WeakReference<>(view);
    }

    // A cached placeholder key ("Tab-...") is only reused once it has been seen three times in a row.
    @MainThread
    private static String resolveTabKey() {
        long now = System.currentTimeMillis();
        String cached = currentTabKey;
        boolean cachedIsTab = cached != null && cached.startsWith("Tab-");
        boolean tooManyConsecutive = cachedIsTab && consecutiveTabCount >= 3;
        // Example: "Home" stored 5 s ago is returned at once, while "Tab-2" with a count of 1
        // falls through and is resolved again.
        if (cached != null && (!cachedIsTab || tooManyConsecutive) && now - lastUpdateTime < 15_000L) {
            return cached;
        }
        // May overwrite currentTabKey with the registry's current tab when the anchor is on
        // screen.
        syncSelectedTab();
        if (currentTabKey == null && (TabRegistry.getTabs() == null || TabRegistry.getTabs().isEmpty())) {
            tryResolveFromActivity();
        }
        String value = currentTabKey;
        // A missing key becomes "", which is cached like any other non-placeholder key and
        // returned for the next 15 s.
        if (value == null) {
            value = "";
        }
        boolean valueIsTab = value.startsWith("Tab-");
        // Example: after a real key, successive placeholders count 1, 2, 3; at 3 the next call
        // within 15 s reuses the cache.
        if (valueIsTab) {
            consecutiveTabCount = cachedIsTab ? consecutiveTabCount + 1 : 1;
        } else {
            consecutiveTabCount = 0;
        }
        currentTabKey = value;
        lastUpdateTime = now;
        return value;
    }

    // Picks the tab group for the current activity and selects its index, also opening the
    // syncSelectedTab gate; a null activity or an out-of-range index leaves the selection
    // untouched.
    @MainThread
    private static void tryResolveFromActivity() {
        if (resolving.get()) return;
        resolving.set(true);
        try {
            Activity activity = ActivityEventReporter.getCurrentActivity();
            if (activity == null) return;
            TabRegistry.TabGroup group = TabRegistry.findGroup(activity);
            if (group == null || group.tabs == null || group.tabs.isEmpty()) return;
            if (group.index < 0 || group.index >= group.tabs.size()) return;
            anchorVisible = true;
            selectTab(group.index);
        } catch (Throwable ignored) {
        }
    }

    public static String getCurrentTab() {
        if (isMainThread()) {
            return resolveTabKey();
        }
        // Example: off the main thread with a key stored 20 s ago, that stale key is still
        // returned and one refresh is posted.
        long now = System.currentTimeMillis();
        String cached = currentTabKey;
        boolean fresh = cached != null && now - lastUpdateTime < 15_000L;
        if (!fresh && scheduled.compareAndSet(false, true)) {
            ThreadUtils2.runOnMainThread(refreshTask);
        }
        if (fresh) {
            return cached;
        }
        if (cached != null) {
            return cached;
        }
        // With no cached key, the result is built from selectedIndex, or "" when nothing is
        // selected; it is not stored.
        String value = buildTabKey();
        if (value != null) {
            return value;
        }
        return "";
    }

    // Uses getCachedTabs and the tab name, unlike tabKeyForIndex: name "Home" at index 2 gives
    // "Home-Tab-2", no name gives "Tab-2", no selection gives null.
    private static String buildTabKey() {
        int index = selectedIndex;
        if (index < 0) return null;
        List<TabRegistry.TabInfo> tabs = TabRegistry.getCachedTabs();
        if (tabs != null && index < tabs.size()) {
            TabRegistry.TabInfo info = tabs.get(index);
            if (info != null && !TextUtils.isEmpty(info.name)) {
                return info.name + "-Tab-" + index;
            }
        }
        return "Tab-" + index;
    }

    @MainThread
    public static void resetTabState() {
        currentTabKey = null;
        lastUpdateTime = 0L;
        consecutiveTabCount = 0;
    }

    @MainThread
    public static void syncSelectedTab() {
        if (!anchorVisible) return;
        if (!isAnchorVisible()) return;
        int index = TabRegistry.getCurrentTabIndex();
        if (index < 0) return;
        boolean changed = index != selectedIndex;
        // The same index as before stores nothing, so lastUpdateTime is not refreshed.
        if (!changed && selectedIndex >= 0) return;
        if (changed) {
            selectedIndex = index;
        }
        String key = tabKeyForIndex(index);
        storeTabKey(key);
    }

    // The anchor counts as visible only when attached, VISIBLE, non-zero in size and at least
    // partly on screen.
    @MainThread
    private static boolean isAnchorVisible() {
        WeakReference<View> ref = anchorView;
        if (ref == null) return false;
        View view = ref.get();
        if (view == null) return false;
        if (!view.isAttachedToWindow()) return false;
        if (view.getVisibility() != View.VISIBLE) return false;
        if (view.getWidth() <= 0 || view.getHeight() <= 0) return false;
        return view.getGlobalVisibleRect(visibleRect);
    }

    // Example: index 1 with a null list, an index past the end, or an empty getKey all give
    // "Tab-1".
    public static String tabKeyForIndex(int index) {
        String key = "Tab-" + index;
        List<TabRegistry.TabInfo> tabs = TabRegistry.getTabs();
        if (tabs != null && index >= 0 && index < tabs.size()) {
            key = tabs.get(index).getKey();
            if (TextUtils.isEmpty(key)) {
                key = "Tab-" + index;
            }
        }
        return key;
    }

    @MainThread
    private static void storeTabKey(String key) {
        // Stores null as "" and restarts the 15 s freshness window.
        currentTabKey = key == null ? "" : key;
        lastUpdateTime = System.currentTimeMillis();
    }

    private static boolean isMainThread() {
        return Thread.currentThread() == Looper.getMainLooper().getThread();
    }

    // Binds only the children present at call time; views added later need another call.
    @MainThread
    public static void bindTabToView(View root, TabRegistry.TabInfo info) {
        if (root == null) return;
        tabByView.put(root, info);
        installDelegate(root);
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            int childCount = group.getChildCount();
            for (int i = 0; i < childCount; i++) {
                bindTabToView(group.getChildAt(i), info);
            }
        }
    }

    @MainThread
    private static void installDelegate(View view) {
        // Also skips views whose current delegate is already ours; otherwise the existing delegate
        // is wrapped so its behaviour keeps running first.
        if (delegatedViews.containsKey(view)) return;
        View.AccessibilityDelegate existing = getExistingDelegate(view);
        if (existing instanceof TabAccessibilityDelegate) return;
        view.setAccessibilityDelegate(new TabAccessibilityDelegate(existing));
        delegatedViews.put(view, Boolean.TRUE);
    }

    // Before API 29 there is no public getter, so the private field is read via reflection.
    @MainThread
    private static View.AccessibilityDelegate getExistingDelegate(View view) {
        // From API 29 the public getter is used and reflection is never tried.
        if (Build.VERSION.SDK_INT >= 29) {
            return view.getAccessibilityDelegate();
        }
        if (reflectionFailed) return null;
        try {
            if (delegateField == null) {
                Field field = View.class.getDeclaredField("mAccessibilityDelegate");
                field.setAccessible(true);
                delegateField = field;
            }
            Object value = delegateField.get(view);
            if (value instanceof View.AccessibilityDelegate) {
                return (View.AccessibilityDelegate) value;
            }
        } catch (Throwable ignored) {
            reflectionFailed = true;
        }
        return null;
    }

    // Forwards each event to the wrapped delegate, or to the default behaviour when there is none.
    // Then, for click or selected events on a bound view, it records that view's tab as selected.
    @VersionInfo(value = {0,1,315,167})
    public static final class TabAccessibilityDelegate extends View.AccessibilityDelegate {
        public final View.AccessibilityDelegate original;
        // Re-entrancy guard: a nested call made while forwarding goes only to the default
        // behaviour, so a wrapped delegate calling back cannot recurse without end.
        public boolean dispatching;

        public TabAccessibilityDelegate(View.AccessibilityDelegate original) {
            this.original = original;
        }

        @Override
        public void sendAccessibilityEvent(View host, int eventType) {
            if (dispatching) {
                super.sendAccessibilityEvent(host, eventType);
                return;
            }
            dispatching = true;
            try {
                if (original != null) {
                    original.sendAccessibilityEvent(host, eventType);
                } else {
                    super.sendAccessibilityEvent(host, eventType);
                }
            } finally {
                dispatching = false;
            }
            if (eventType != AccessibilityEvent.TYPE_VIEW_CLICKED
                    && eventType != AccessibilityEvent.TYPE_VIEW_SELECTED) {
                return;
            }
            long now = System.currentTimeMillis();
            // Example: two clicks 200 ms apart record only the first.
            if (now - lastEventTime < 300L) return;
            lastEventTime = now;
            TabRegistry.TabInfo info = tabByView.get(host);
            if (info == null) return;
            selectedIndex = info.index;
            // The key comes straight from TabInfo.getKey, with no "Tab-" fallback as in
            // tabKeyForIndex.
            storeTabKey(info.getKey());
            getSelectedIndex();
        }

    }

}
