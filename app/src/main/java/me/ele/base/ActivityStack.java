package me.ele.base;

import android.app.Activity;

import me.ele.filterbar.filter.view.SortFilterBar;

/**
 * The activity on top, as {@link ActivityTracker} follows it through the lifecycle callbacks.
 */
public class ActivityStack {
    private static final ActivityStack INSTANCE = new ActivityStack();

    public static ActivityStack getInstance() {
        return INSTANCE;
    }

    public static ActivityStack getInstance2() {
        return INSTANCE;
    }

    public Activity getTopActivity() {
        ActivityTracker tracker = ActivityTracker.getInstance2();
        return tracker == null ? null : tracker.getCurrentActivity();
    }

    public Activity getCurrentActivity() {
        return getTopActivity();
    }

    public Activity current() {
        return getTopActivity();
    }

    /** Asks the top activity, when it scrolls to a sort/filter bar, to do so. */
    public void notifyScrollToSortFilter() {
        Activity top = getTopActivity();
        if (top instanceof SortFilterBar.OnScrollToSortFilterListener) {
            ((SortFilterBar.OnScrollToSortFilterListener) top).onScrollToSortFilter();
        }
    }
}
