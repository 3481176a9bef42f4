/*
 * Keeps, per Activity, the MistItems created for it and clears them when that Activity is
 * destroyed. The constructor hooks the application's activity lifecycle so that destruction calls
 * releaseContextItems. trackItem files an item under a key derived from its Activity and attaches
 * a Releasable that calls untrackItem, and untrackItem drops a single item. All three methods
 * share one map and touch it only while holding that map's lock, and they ignore contexts that are
 * not Activities.
 */
package me.ele.component.mist;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.lorrezo.android.mist.core.internal.TemplateSystem;
import com.lorrezo.android.mist.flex.MistItem;
import com.lorrezo.android.mist.flex.Releasable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the manager of MistItem.
 * This manager binds items to their Context (Activity), and triggers release after the context is destroyed.
 */
public class MistItemRecycler {
    /**
     * Key is the decimal string of the Activity's hashCode; the value holds the items in the order
     * they were tracked, repeats included.
     */
    private final Map<String, List<MistItem>> itemsByContext;
    
    
    /**
     * With a null application no lifecycle callback is registered, so items are cleared only if
     * releaseContextItems is called directly.
     */
    public MistItemRecycler(Application application) {
        this.itemsByContext = new HashMap<>();
        if (application != null) {
            application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                }
    
                @Override
                public void onActivityStarted(Activity activity) {
                }
    
                @Override
                public void onActivityResumed(Activity activity) {
                }
    
                @Override
                public void onActivityPaused(Activity activity) {
    
                }
    
                @Override
                public void onActivityStopped(Activity activity) {
                }
    
                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                }
    
                @Override
                public void onActivityDestroyed(Activity activity) {
                    // Only destruction matters to this recycler; every other callback is left
                    // empty.
                    releaseContextItems(activity);
                }
            });
        }
    }

    /**
     * 跟踪item
     */
    public void trackItem(Context context, MistItem item) {
        if (item == null) {
            return;
        }
        // currently we only handle with activity lifecycle
        if (!(context instanceof Activity)) {
            return;
        }
        Activity activity = (Activity) context;
        // Items for an Activity that is finishing or already destroyed are cleared at once rather
        // than stored, so nothing is kept for an Activity on its way out.
        if (activity.isDestroyed() || activity.isFinishing()) {
            // avoid track if the activity has already finished/destroyed
            item.clear();
            return;
        }
        synchronized (itemsByContext) {
            // untrackItem and releaseContextItems rebuild this same key, so all of them need the
            // same Activity instance, or one with the same hashCode, to find the list.
            String key = String.valueOf(context.hashCode());
            List<MistItem> items = itemsByContext.get(key);
            if (items == null) {
                items = new ArrayList<>();
                itemsByContext.put(key, items);
            }
            // The Releasable captures this context and this item, so releasing it removes exactly
            // this item from this Activity's list.
            item.putStatefulObject("recycler_manager", new Releasable() {
                @Override
                public void release() {
                    untrackItem(context, item);
                }
            });
            // Tracking the same item twice adds it twice, and each untrackItem call removes only
            // the first match.
            items.add(item);
        }
    }

    /**
     * 取消跟踪item
     */
    public void untrackItem(Context context, MistItem item) {
        if (context == null) {
            return;
        }
    
        // currently we only handle with activity lifecycle
        if (!(context instanceof Activity)) {
            return;
        }
    
        synchronized (itemsByContext) {
            String key = String.valueOf(context.hashCode());
            List<MistItem> items = itemsByContext.get(key);
            // A missing list means the Activity was never tracked or was already released, and
            // nothing happens; an emptied list stays in the map until releaseContextItems removes
            // it.
            if (items != null && !items.isEmpty()) {
                items.remove(item);
            }
        }
    }

    /**
     * Apply the release operation of all items belonging to the specific context
     */
    public void releaseContextItems(Context context) {
        // clear all template model for current context first
        TemplateSystem.getInstance().clearTemplateModelImpl(context);
        
        // The template model clearing above runs even for null or non-Activity contexts; only the
        // item bookkeeping below is skipped for them.
        if (context == null) {
            return;
        }

        // currently we only handle with activity lifecycle
        if (!(context instanceof Activity)) {
            return;
        }

        synchronized (itemsByContext) {
            String key = String.valueOf(context.hashCode());
            // The entry is removed rather than read, so a second release for the same Activity
            // finds nothing and clears no item twice.
            List<MistItem> items = itemsByContext.remove(key);
            if (items != null && !items.isEmpty()) {
                for (MistItem item : items) {
                    // Each clear is guarded on its own, so one failing item does not stop the rest
                    // from being cleared.
                    try {
                        item.clear();
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
