/*
 * Passes only the first Activity dispatched to an instance on to its observer and to the static
 * global listener; every later dispatch on that instance does nothing, since the counter is never
 * reset. With no allowed names (null or empty list), a set observer gets that first Activity once.
 * With a non-empty list it is called once for each entry that differs from the dispatched name:
 * entries [A, B] with name A give one call, name C gives two, and entries [A] with name A give
 * none.
 */
package me.ele.altriax.launcher.bootstrap.ele.strategy;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * This class propagates the first dispatched Activity only.
 *
 */
public class SingleShotObserver implements ActivityObserver {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(1891826423);
        ReportUtil.addClassCallTime(-599018499);
    }

    @Nullable
    private ActivityCallback observer;
    private List<String> allowedNames = new ArrayList<>();
    /**
     * Moves from 0 to 1 on the first dispatch; compareAndSet lets exactly one of several
     * concurrent first calls through.
     */
    private AtomicInteger dispatchCount = new AtomicInteger(0);
    /**
     * Static, so it is shared by all instances and the last setGlobalListener call wins; each
     * instance's own first dispatch reaches it.
     */
    private static GlobalActivityListener globalListener;

    public interface ActivityCallback {
        void onActivity(@NonNull Activity activity, @NonNull Bundle bundle);
    }

    public interface GlobalActivityListener {
        void onActivity(@NonNull Activity activity, @NonNull Bundle bundle);
    }

    @Override
    public void dispatch(@NonNull Activity activity, @NonNull String name, @NonNull Bundle bundle) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "61409")) {
            change.ipc$dispatch("61409", new Object[]{this, activity, name, bundle});
            return;
        }
        // Every dispatch after the first fails this test and returns without calling anyone.
        if (dispatchCount.compareAndSet(0, 1)) {
            if (observer != null && allowedNames != null && allowedNames.size() > 0) {
                for (String allowedName : allowedNames) {
                    if (!name.equals(allowedName)) {
                        observer.onActivity(activity, bundle);
                    }
                }
            } else if (observer != null) {
                observer.onActivity(activity, bundle);
            }
            // Called even when the observer was skipped for every allowed name or was never set.
            if (globalListener != null) {
                globalListener.onActivity(activity, bundle);
            }
        }
    }

    public void setAllowedNames(@NonNull List<String> names) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "61428")) {
            change.ipc$dispatch("61428", new Object[]{this, names});
            return;
        }
        // Keeps the caller's list itself, so later edits to that list change which names the first
        // dispatch compares against.
        allowedNames = names;
    }

    public void setObserver(@NonNull ActivityCallback activityCallback) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "61425")) {
            change.ipc$dispatch("61425", new Object[]{this, activityCallback});
            return;
        }
        observer = activityCallback;
    }

    public static void setGlobalListener(@NonNull GlobalActivityListener callback) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "61420")) {
            change.ipc$dispatch("61420", new Object[]{callback});
            return;
        }
        globalListener = callback;
    }
}
