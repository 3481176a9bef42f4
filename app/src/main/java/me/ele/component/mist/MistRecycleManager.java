/*
 * Tracks Mist items per Activity so they can be cleared when that Activity is destroyed. The
 * constructor hooks an ActivityLifecycleCallbacks into the Application whose only active callback,
 * onActivityDestroyed, calls releaseActivity. bindItem adds an item to the list stored under its
 * Activity's key and attaches a Releasable that calls unbindItem, so an item released on its own
 * drops out of the list. releaseActivity removes the whole list and clears each item. All access
 * to the map and its lists happens inside synchronized blocks on the map.
 */
package me.ele.component.mist;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorrezo.android.mist.core.internal.TemplateSystem;
import com.lorrezo.android.mist.flex.MistItem;
import com.lorrezo.android.mist.flex.Releasable;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MistRecycleManager {
    private static transient IpChange $ipChange;
    /**
     * Key is the decimal string of the Activity's hashCode, so contexts with equal hash codes
     * share one list; a list may hold the same item more than once if it is bound repeatedly.
     */
    private final Map<String, List<MistItem>> itemsByActivity = new HashMap<>();

    static {
        ReportUtil.addClassCallTime(-701571466);
    }

    public MistRecycleManager(Application application) {
        // With a null application nothing is registered, and lists are only emptied when callers
        // invoke releaseActivity or unbindItem themselves.
        if (application != null) {
            application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                private static transient IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(99687811);
                    ReportUtil.addClassCallTime(-1894394539);
                }

                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "48419")) {
                        change.ipc$dispatch("48419", new Object[]{this, activity, savedInstanceState});
                        return;
                    }

                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "48433")) {
                        change.ipc$dispatch("48433", new Object[]{this, activity});
                        return;
                    }

                    // Runs for every Activity in the app, including ones that never bound an item;
                    // releaseActivity then clears template models and finds no list.
                    releaseActivity(activity);
                }

                @Override
                public void onActivityStarted(Activity activity) {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "48466")) {
                        change.ipc$dispatch("48466", new Object[]{this, activity});
                        return;
                    }

                }

                @Override
                public void onActivityResumed(Activity activity) {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "48449")) {
                        change.ipc$dispatch("48449", new Object[]{this, activity});
                        return;
                    }

                }

                @Override
                public void onActivityPaused(Activity activity) {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "48441")) {
                        change.ipc$dispatch("48441", new Object[]{this, activity});
                        return;
                    }

                }

                @Override
                public void onActivityStopped(Activity activity) {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "48473")) {
                        change.ipc$dispatch("48473", new Object[]{this, activity});
                        return;
                    }

                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "48456")) {
                        change.ipc$dispatch("48456", new Object[]{this, activity, outState});
                        return;
                    }

                }
            });
        }
    }

    public void bindItem(final Context context, final MistItem item) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "48878")) {
            change.ipc$dispatch("48878", new Object[]{this, context, item});
            return;
        }

        if (item == null) {
            return;
        }
        // Items from non-Activity contexts are left untouched and untracked.
        if (!(context instanceof Activity)) {
            return;
        }

        Activity activity = (Activity) context;
        // A destroyed or finishing Activity gets no new entries; the item is cleared immediately
        // and nothing is attached to it.
        if (activity.isDestroyed() || activity.isFinishing()) {
            item.clear();
            return;
        }

        synchronized (itemsByActivity) {
            String key = String.valueOf(context.hashCode());
            List<MistItem> items = itemsByActivity.get(key);
            if (items == null) {
                items = new ArrayList<>();
                itemsByActivity.put(key, items);
            }
            // The Releasable is stored under the key recycler_manager and captures this context
            // and item, so when the item releases it, unbindItem removes it from the same list.
            item.putStatefulObject("recycler_manager", new Releasable() {
                private static transient IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(99687812);
                    ReportUtil.addClassCallTime(1731428328);
                }

                @Override
                public void release() {
                    IpChange change1 = $ipChange;
                    if (AndroidInstantRuntime.support(change1, "49045")) {
                        change1.ipc$dispatch("49045", new Object[]{this});
                        return;
                    }

                    unbindItem(context, item);
                }
            });
            items.add(item);
        }
    }

    public void unbindItem(Context context, MistItem item) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "48841")) {
            change.ipc$dispatch("48841", new Object[]{this, context, item});
            return;
        }

        // Null and non-Activity contexts are ignored, matching the only contexts bindItem could
        // have stored.
        if (context == null) {
            return;
        }
        if (!(context instanceof Activity)) {
            return;
        }

        synchronized (itemsByActivity) {
            String key = String.valueOf(context.hashCode());
            List<MistItem> items = itemsByActivity.get(key);
            if (items == null || items.isEmpty()) {
                return;
            }
            // Removes only the first entry equal to the item; an emptied list stays in the map
            // until releaseActivity removes it.
            items.remove(item);
        }
    }

    public void releaseActivity(Context context) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "48853")) {
            change.ipc$dispatch("48853", new Object[]{this, context});
            return;
        }

        // Template models for the context are cleared first, before the null and Activity checks,
        // so this step also runs for null or non-Activity contexts.
        TemplateSystem.getInstance().clearTemplateModelImpl(context);

        if (context == null) {
            return;
        }
        if (!(context instanceof Activity)) {
            return;
        }

        synchronized (itemsByActivity) {
            String key = String.valueOf(context.hashCode());
            // Removing the list before clearing means any unbindItem call for this context made on
            // this thread while items clear, through the reentrant lock, finds no list and
            // returns.
            List<MistItem> items = itemsByActivity.remove(key);
            if (items == null || items.isEmpty()) {
                return;
            }
            for (MistItem item : items) {
                // Each clear is caught separately so one failing item does not stop the rest from
                // being cleared.
                try {
                    item.clear();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
