/*
 * Acts as an ArrayList that writes a debug log with a stack trace whenever a null element is
 * inserted by set, add or addAll, then performs the insert unchanged, so nulls are still stored.
 * Each override first offers the call to the $ipChange dispatcher. checkLogNullObject holds the
 * null scan that both addAll variants share.
 */
package me.ele.android.lmagex.model;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import me.ele.android.lmagex.utils.MagexLogger;

public class WatchArrayList<T> extends ArrayList<T> {
    private static transient IpChange $ipChange;
    private static final String TAG = "WatchArrayList";

    public T set(int index, T element) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "75699")) {
            return (T)change.ipc$dispatch("75699", new Object[]{this, index, element});
        } else {
            // The null is only logged, not rejected; super.set still stores it and returns the old
            // element.
            if (element == null) {
                MagexLogger.logDebugPlain("WatchArrayList", "watch set null object" + MagexLogger.stackTraceString());
            }

            return super.set(index, element);
        }
    }

    public boolean add(T t) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "75652")) {
            return (Boolean)change.ipc$dispatch("75652", new Object[]{this, t});
        } else {
            // Logs before the append so the stack trace shows which caller added the null.
            if (t == null) {
                MagexLogger.logDebugPlain("WatchArrayList", "watch set null object," + MagexLogger.stackTraceString());
            }

            return super.add(t);
        }
    }

    public void add(int index, T element) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "75665")) {
            change.ipc$dispatch("75665", new Object[]{this, index, element});
        } else {
            if (element == null) {
                MagexLogger.logDebugPlain("WatchArrayList", "watch set null object," + MagexLogger.stackTraceString());
            }

            super.add(index, element);
        }
    }

    public boolean addAll(@NonNull Collection<? extends T> c) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "75676")) {
            return (Boolean)change.ipc$dispatch("75676", new Object[]{this, c});
        } else {
            // The whole collection is scanned before the insert, which walks it once more than
            // plain addAll does.
            checkLogNullObject(c);
            return super.addAll(c);
        }
    }

    public boolean addAll(int index, @NonNull Collection<? extends T> c) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "75681")) {
            return (Boolean)change.ipc$dispatch("75681", new Object[]{this, index, c});
        } else {
            checkLogNullObject(c);
            return super.addAll(index, c);
        }
    }

    /**
     * The collection must not be null, since its iterator is read directly. The scan stops at the
     * first null, so one call logs at most one line, and an empty collection logs nothing.
     */
    public static void checkLogNullObject(@NonNull Collection collection) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "75691")) {
            change.ipc$dispatch("75691", new Object[]{collection});
        } else {
            boolean hasNull = false;
            Iterator iterator = collection.iterator();

            while (iterator.hasNext()) {
                Object e = iterator.next();
                if (e == null) {
                    hasNull = true;
                    break;
                }
            }

            // The log sits outside the loop so a collection with many nulls still yields a single
            // entry.
            if (hasNull) {
                MagexLogger.logDebugPlain("WatchArrayList", "watch set null object," + MagexLogger.stackTraceString());
            }

        }
    }
}
