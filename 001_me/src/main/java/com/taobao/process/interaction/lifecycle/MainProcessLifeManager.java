/*
 * Relays activity lifecycle events from any process, identified by pid and activity hash code, to
 * callbacks registered in the main process through a single shared instance. It tracks activities
 * of other processes that have started but not stopped. When a process-destroyed event arrives, it
 * replays the missing stop events before forwarding the destruction, so listeners see a consistent
 * sequence. Outside the main process, every registration and dispatch call does nothing. Each
 * public method first asks AndroidInstantRuntime.support about its id; when that returns true, the
 * call goes to ipc$dispatch and returns early.
 */
package com.taobao.process.interaction.lifecycle;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.process.interaction.utils.ProcessUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import me.ele.base.log.LogUtil2;

/**
 * The class implements the same callback interface it stores, so events reach it through that
 * interface and it re-sends each one to the registered list.
 */
public class MainProcessLifeManager implements MultiProcessLifeCycleCallback {
    private static transient IpChange $ipChange;
    private static final String TAG = "MainProcessLifeManager";

    /**
     * Builds the instance lazily with double-checked locking; because sInstance is volatile, a
     * thread that sees a non-null value also sees the constructor's writes.
     */
    public static MainProcessLifeManager getInstance() {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "234238")) {
            return (MainProcessLifeManager) ipChange.ipc$dispatch("234238", new Object[0]);
        }
        if (sInstance == null) {
            synchronized (MainProcessLifeManager.class) {
                if (sInstance == null) {
                    sInstance = new MainProcessLifeManager();
                }
            }
        }
        return sInstance;
    }

    private static volatile MainProcessLifeManager sInstance;

    /**
     * Writes the static process flag, so sIsMainProcess stays false until the first getInstance
     * call completes.
     */
    MainProcessLifeManager() {
        sIsMainProcess = ProcessUtils.isMainProcess();
        mHandler = new Handler(Looper.getMainLooper());
    }


    /**
     * Registered listeners, notified in registration order for every event.
     */
    private List<MultiProcessLifeCycleCallback> mList = new ArrayList<>();
    // Activities of other processes that were started but not yet stopped, keyed by pid
    private Map<Integer, List<Integer>> mMap = new ConcurrentHashMap<>();


    public void registerActivityLifecycleCallbacks(MultiProcessLifeCycleCallback mCallBack) {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "234289")) {
            ipChange.ipc$dispatch("234289", new Object[]{this, mCallBack});
            return;
        }
        // Outside the main process, registration is silently dropped. Inside it, a callback
        // already present (by equals) is not added twice, so each listener gets one notification
        // per event.
        if (sIsMainProcess) {
            if (!mList.contains(mCallBack)) {
                mList.add(mCallBack);
            }
        }
    }

    public void unregisterActivityLifecycleCallbacks(MultiProcessLifeCycleCallback mCallBack) {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "234291")) {
            ipChange.ipc$dispatch("234291", new Object[]{this, mCallBack});
            return;
        }
        if (sIsMainProcess) {
            // Removes one occurrence; removing a callback that was never registered leaves the
            // list unchanged.
            mList.remove(mCallBack);
        }
    }

    private Handler mHandler;
    private static boolean sIsMainProcess;

    @Override
    public void onActivityCreated(final int pid, final int hashCode, final Activity mActivity, final Bundle savedInstanceState) {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "234243")) {
            ipChange.ipc$dispatch("234243", new Object[]{this, new Integer(pid), new Integer(hashCode), mActivity, savedInstanceState}); return;
        }
        if (sIsMainProcess) {
            LogUtil2.e(TAG, "onActivityCreated:" + pid + ", " + hashCode);
            // The same pid, hash code, activity and bundle go to each callback unchanged, and
            // creation records nothing in mMap.
            for (MultiProcessLifeCycleCallback cb : mList) {
                cb.onActivityCreated(pid, hashCode, mActivity, savedInstanceState);
            }
        }
    }

    @Override
    public void onActivityDestroyed(final int pid, final int hashCode, final Activity mActivity) {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "234253")) {
            ipChange.ipc$dispatch("234253", new Object[]{this, new Integer(pid), new Integer(hashCode), mActivity}); return;
        }
        if (sIsMainProcess) {
            LogUtil2.d(TAG, "onActivityDestroyed:" + pid + ", " + hashCode);
            for (MultiProcessLifeCycleCallback cb : mList) {
                cb.onActivityDestroyed(pid, hashCode, mActivity);
            }
        }
    }

    @Override
    public void onActivityPaused(final int pid, final int hashCode, final Activity mActivity) {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "234260")) {
            ipChange.ipc$dispatch("234260", new Object[]{this, new Integer(pid), new Integer(hashCode), mActivity}); return;
        }
        if (sIsMainProcess) {
            LogUtil2.d(TAG, "onActivityPaused:" + pid + ", " + hashCode);
            for (MultiProcessLifeCycleCallback cb : mList) {
                cb.onActivityPaused(pid, hashCode, mActivity);
            }
        }
    }

    @Override
    public void onActivityResumed(final int pid, final int hashCode, final Activity mActivity) {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "234264")) {
            ipChange.ipc$dispatch("234264", new Object[]{this, new Integer(pid), new Integer(hashCode), mActivity}); return;
        }
        if (sIsMainProcess) {
            LogUtil2.d(TAG, "onActivityResumed:" + pid + ", " + hashCode);
            for (MultiProcessLifeCycleCallback cb : mList) {
                cb.onActivityResumed(pid, hashCode, mActivity);
            }
        }
    }

    @Override
    public void onActivitySaveInstanceState(final int pid, final int hashCode, final Activity mActivity, final Bundle outState) {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "234270")) {
            ipChange.ipc$dispatch("234270", new Object[]{this, new Integer(pid), new Integer(hashCode), mActivity, outState}); return;
        }
        if (sIsMainProcess) {
            LogUtil2.d(TAG, "onActivitySaveInstanceState:" + pid + ", " + hashCode);
            for (MultiProcessLifeCycleCallback cb : mList) {
                cb.onActivitySaveInstanceState(pid, hashCode, mActivity, outState);
            }
        }
    }

    @Override
    public void onActivityStarted(final int pid, final int hashCode, final Activity mActivity) {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "234277")) {
            ipChange.ipc$dispatch("234277", new Object[]{this, new Integer(pid), new Integer(hashCode), mActivity}); return;
        }
        if (sIsMainProcess) {
            LogUtil2.d(TAG, "onActivityStarted:" + pid + ", " + hashCode);
            // Activities of this process are not tracked, since onProcessDestroyed only replays
            // stops for other pids. Example: pid 4321 starting activity 77 leaves {4321: [77]},
            // and starting it again appends a second 77.
            if (pid != Process.myPid()) {
                if (!mMap.containsKey(pid))
                    mMap.put(pid, new ArrayList<Integer>());
                mMap.get(pid).add(hashCode);
            }
            for (MultiProcessLifeCycleCallback cb : mList) {
                cb.onActivityStarted(pid, hashCode, mActivity);
            }
        }
    }

    @Override
    public void onActivityStopped(final int pid, final int hashCode, final Activity mActivity) {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "234281")) {
            ipChange.ipc$dispatch("234281", new Object[]{this, new Integer(pid), new Integer(hashCode), mActivity}); return;
        }
        if (sIsMainProcess) {
            LogUtil2.d(TAG, "onActivityStopped:" + pid + ", " + hashCode);
            if (pid != Process.myPid()) {
                // An unknown pid first gets an empty list so the iterator below never sees null; a
                // stop with no matching start then changes nothing but still reaches the
                // callbacks.
                if (!mMap.containsKey(pid))
                    mMap.put(pid, new ArrayList<Integer>());

                Iterator<Integer> iterator = mMap.get(pid).iterator();
                // Removes every entry equal to hashCode, so {4321: [77, 77, 90]} becomes {4321:
                // [90]} after stopping 77; removing through the iterator keeps the loop valid
                // while the list shrinks.
                while (iterator.hasNext()) {
                    int activityCode = iterator.next();
                    if (activityCode == hashCode) {
                        iterator.remove();
                    }
                }
            }
            // Callbacks are notified after the bookkeeping, including for replayed stops from
            // onProcessDestroyed, where mActivity is null.
            for (MultiProcessLifeCycleCallback cb : mList) {
                cb.onActivityStopped(pid, hashCode, mActivity);
            }
        }
    }


    @Override
    public void onProcessDestroyed(final int pid) {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "234286")) {
            ipChange.ipc$dispatch("234286", new Object[]{this, new Integer(pid)}); return;
        }
        if (sIsMainProcess) {
            LogUtil2.d(TAG, "onProcessDestroyed:" + pid);
            // Replay happens only for another process's pid with at least one outstanding
            // activity. Example: {4321: [90]} plus a destroy for 4321 yields
            // onActivityStopped(4321, 90, null), leaving {4321: []}, and the key stays in the map.
            if (pid != Process.myPid() && mMap.containsKey(pid) && mMap.get(pid).size() > 0) {
                // Send the missing stop events for activities of the dead process;
                // iterate a copy since onActivityStopped removes from the list
                for (int hashCode : new ArrayList<Integer>(mMap.get(pid))) {
                    LogUtil2.e(TAG, "onProcessDestroyed fallback event:" + pid + ", " + hashCode);
                    onActivityStopped(pid, hashCode, null);
                }
            }

            // Runs after the replayed stops, so listeners receive every outstanding stop before
            // the process-death notice.
            for (MultiProcessLifeCycleCallback cb : mList) {
                cb.onProcessDestroyed(pid);
            }
        }
    }
}
