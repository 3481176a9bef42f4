/*
 * Keeps a process-wide list of weak references to activities in push order, treated as a stack
 * whose last element is the top. Lifecycle callbacks push and pop entries. Before a launch,
 * handleActivityStack reads the list to decide whether to flag the intent and whether to finish
 * the activities above an earlier instance of the target class. clearActivityStack nulls the list,
 * after which only peekTopActivity, which checks for null, can still be called.
 */
package com.taobao.update.activitymanager;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ActivityStackManager {
    private static transient IpChange $ipChange;
    private static ActivityStackManager sInstance;
    /**
     * Index 0 is the oldest push; the last index is the top.
     */
    private List<WeakReference<Activity>> activityList = new ArrayList<WeakReference<Activity>>();

    private ActivityStackManager() {
    }

    public static synchronized ActivityStackManager getInstance() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154513")) {
            return (ActivityStackManager) change.ipc$dispatch("154513", new Object[0]);
        }
        if (sInstance == null) {
            sInstance = new ActivityStackManager();
        }
        return sInstance;
    }

    // Applies single-top / clear-top semantics for the target activity to the tracked stack and the intent.
    public void handleActivityStack(String className, Intent intent, int flags, int launchMode) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154522")) {
            change.ipc$dispatch("154522", new Object[]{this, className, intent, flags, launchMode});
            return;
        }
        // Class name of the top activity, or null for an empty list.
        String name = activityList.size() > 0 ? activityList.get(activityList.size() - 1).get().getClass().getName() : null;
        // First case: the target is already on top, with launchMode 1 or bit 536870912 set in
        // flags; only that bit is added to the intent and nothing is finished. Example: top A,
        // className A, launchMode 1.
        if (TextUtils.equals(name, className) && (launchMode == 1 || (flags & 536870912) == 536870912)) {
            intent.addFlags(536870912);
        } else if (launchMode == 2 || launchMode == 3 || (flags & 67108864) == 67108864) {
            int index = 0;
            boolean found = false;
            while (true) {
                if (index >= activityList.size()) {
                    break;
                }
                WeakReference<Activity> weakReference = activityList.get(index);
                if (weakReference != null && weakReference.get() != null && weakReference.get().getClass().getName().equals(className)) {
                    found = true;
                    break;
                }
                index++;
            }
            // If found at index i, the live activities above it are finished, the entries after i
            // are removed and bit 536870912 is added. For [A, B, C] with className A, B and C are
            // finished, leaving [A]. If not found, the intent and list are left unchanged.
            if (found) {
                for (WeakReference<Activity> next : activityList.subList(index + 1, activityList.size())) {
                    if (next != null && next.get() != null) {
                        next.get().finish();
                    }
                }
                // Clearing the subList view removes the range from the backing list; it runs after
                // the loop so the view is not changed mid-iteration.
                activityList.subList(index + 1, activityList.size()).clear();
                intent.addFlags(536870912);
            }
        }
    }

    public Activity peekTopActivity() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154551")) {
            return (Activity) change.ipc$dispatch("154551", new Object[]{this});
        } else if (activityList != null && activityList.size() > 0) {
            WeakReference<Activity> weakReference = activityList.get(activityList.size() - 1);
            if (weakReference == null || weakReference.get() == null) {
                return null;
            }
            return weakReference.get();
        } else {
            return null;
        }
    }

    public void pushToActivityStack(Activity activity) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154567")) {
            change.ipc$dispatch("154567", new Object[]{this, activity});
            return;
        }
        activityList.add(new WeakReference<Activity>(activity));
    }

    public void popFromActivityStack(Activity activity) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154559")) {
            change.ipc$dispatch("154559", new Object[]{this, activity});
            return;
        }
        // Matches by identity, not equals; cleared references stay in the list.
        for (int i = 0; i < activityList.size(); i++) {
            WeakReference weakReference = activityList.get(i);
            if (!(weakReference == null || weakReference.get() == null || weakReference.get() != activity)) {
                activityList.remove(weakReference);
            }
        }
    }

    public void clearActivityStack() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154494")) {
            change.ipc$dispatch("154494", new Object[]{this});
            return;
        }
        // Each live activity not already finishing is finished; a Throwable ends the loop and is
        // swallowed, and the finally block nulls the list either way.
        try {
            for (WeakReference<Activity> weakReference : activityList) {
                if (!(weakReference == null || weakReference.get() == null || weakReference.get().isFinishing())) {
                    weakReference.get().finish();
                }
            }
        } catch (Throwable ignored) {
        } finally {
            activityList = null;
        }
    }

    public boolean isActivityStackEmpty() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154547")) {
            return ((Boolean) change.ipc$dispatch("154547", new Object[]{this})).booleanValue();
        } else if (activityList.size() == 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Counts every entry, including references whose activities were already collected.
     */
    public int sizeOfActivityStack() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154572")) {
            return ((Integer) change.ipc$dispatch("154572", new Object[]{this})).intValue();
        }
        return activityList.size();
    }
}
