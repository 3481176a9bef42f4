/*
 * Inflates layouts ahead of time on a worker thread and hands them out later, keyed by a context
 * string and a layout id. preload queues an inflation that stores the view in the PreloadEntry
 * returned by getHolder. obtainView takes that view or inflates on the spot, and releasePreload
 * resets the entry. Both preload's task and obtainView work under the entry's lock, and the
 * entry's used flag decides whether a finished inflation is kept. A preload must finish before
 * obtainView to be a hit; once obtainView has marked the entry used, later preloads stop early
 * until releasePreload clears the flag.
 */
package me.ele.homepage.load.preload;

import android.content.Context;
import android.view.View;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import me.ele.android.lwalle.tracker.LwalleUtils;
import me.ele.base.ui.EleLayoutInflater;
import me.ele.homepage.jni.HomePageJNI;
import me.ele.homepage.utils.HomePageTrace;
import me.ele.homepage.utils.Log;
import me.ele.homepage.utils.scheduler.HomePageExecutors;
import me.ele.homepage.utils.HomePageTracker;

public class XmlPreloader {
    /**
     * When AndroidInstantRuntime.support reports a handler for the given id, each method here
     * passes its arguments to ipc$dispatch and returns that result instead of running its own
     * body.
     */
    private static transient IpChange $ipChange;
    private static final String TAG = "PreloadXml";

    /**
     * Returns the instance held by SingletonHolder, which is built the first time that nested
     * class is read.
     */
    public static XmlPreloader getInstance() {
        IpChange ipChange$ = $ipChange;
        return (AndroidInstantRuntime.support(ipChange$, "42788")) ? (XmlPreloader) ipChange$.ipc$dispatch("42788", new Object[0]) : SingletonHolder.INSTANCE;
    }

    private XmlPreloader() {
    }

    /**
     * The outer key is the string from getContextKey and the inner key is the layout id; both
     * levels are ConcurrentHashMaps, read both from the worker task and from caller threads.
     */
    private final Map<String, Map<Integer, PreloadEntry>> holders = new ConcurrentHashMap<>();

    public void preload(Context context, int layoutId) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "42800")) {
            ipChange$.ipc$dispatch("42800", new Object[]{this, context, layoutId});
        } else {
            Runnable task = new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    IpChange ipChange$ = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange$, "42758")) {
                        ipChange$.ipc$dispatch("42758", new Object[]{this});
                    } else {
                        // Names the worker thread and tries to pin it to a CPU before inflating; a
                        // failed bind is only logged, and the inflation still goes ahead.
                        Thread.currentThread().setName(TAG);
                        XmlPreloader.this.bindToCpu();

                        try {
                            String contextKey = getContextKey(context);
                            PreloadEntry entry = getHolder(context, layoutId);

                            boolean isUsed;
                            synchronized (entry.lock) {
                                Log.i(XmlPreloader.TAG, "load layout [%s] is running.", new Object[]{contextKey});
                                // An entry already claimed by obtainView is left alone, so the
                                // layout is not inflated for a caller that has already moved on.
                                if (entry.getUsed()) {
                                    Log.w(XmlPreloader.TAG, "[%s] has used, intercept.", new Object[]{contextKey});
                                    return;
                                }

                                // A view from an earlier preload that has not been taken yet is
                                // kept, so a second call with the same context and layout does
                                // nothing.
                                if (entry.getView() != null) {
                                    Log.w(XmlPreloader.TAG, "[%s] has completed.", new Object[]{contextKey});
                                    return;
                                }

                                HomePageTrace.begin(String.format("PreloadXml#%s", contextKey));
                                View view = EleLayoutInflater.from(context).inflate(layoutId, null);
                                HomePageTrace.end();
                                // The view is stored only while the entry is still unused;
                                // otherwise the freshly inflated view is dropped.
                                isUsed = entry.getUsed();
                                if (!isUsed) {
                                    entry.setView(view);
                                }
                                Log.i(XmlPreloader.TAG, "load layout [%s] is completed, isUsed: %s.", new Object[]{contextKey, isUsed});
                            }

                        } catch (Exception throwable) {
                            // Any exception from the key, the lookup or the inflation is logged
                            // and swallowed, which leaves the entry without a view, so obtainView
                            // falls back to inflating.
                            Log.e(TAG, throwable);
                        }
                    }
                }
            };
            // preload returns at once, and the inflation runs later on the shared work executor.
            HomePageExecutors.getWorkExecutor().execute(task);
        }
    }

    /**
     * 绑定线程 到一个cpu
     */
    private void bindToCpu() {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "42777")) {
            ipChange$.ipc$dispatch("42777", new Object[]{this});
        } else {

            // If the native library is not initialized, the method returns before timing starts,
            // so nothing is reported to HomePageTracker.
            HomePageJNI.initialize();
            if (!HomePageJNI.isInitialize()) {
                Log.w(TAG, "HomePageJNI was not initialized.");
                return;
            }
            long start = System.currentTimeMillis();
            boolean bindResult = false;
            try {
                int result = HomePageJNI.bindCurrentThreadToCPU(1, false);
                // A native return of 0 counts as a successful bind; any other value, or a thrown
                // error, leaves bindResult false.
                bindResult = (result == 0);
                Log.i(TAG, "Bind %s to cpu: %s, %s", new Object[]{Thread.currentThread().getName(), result, bindResult});
            } catch (Throwable throwable) {
                Log.e(TAG, throwable);
            } finally {
                // This runs even after a throw and reports the bind result with the milliseconds
                // elapsed since start.
                HomePageTracker.reportThreadBind(bindResult, LwalleUtils.consume(start), "threadBindPreload");
            }
        }
    }

    public View obtainView(Context context, int layoutResID) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "42794")) {
            return (View) ipChange$.ipc$dispatch("42794", new Object[]{this, context, layoutResID});
        } else {
            PreloadEntry entry = getHolder(context, layoutResID);

            String contextKey = getContextKey(context);
            synchronized ((entry.lock)) {
                View view = entry.getView();
                // The entry is marked used and emptied whether or not a view was waiting, so a
                // preload task that runs afterwards returns early and each stored view is handed
                // out at most once.
                entry.setUsed(true);
                entry.setView(null);
                if (view != null) {
                    Log.i(TAG, "[%s] was hits preload.", new Object[]{contextKey});
                    return view;
                }
            }

            Log.i(TAG, "[%s] didn't hit preload.", new Object[]{contextKey});
            // On a miss, the layout is inflated synchronously on the caller's thread, outside the
            // lock.
            View view = EleLayoutInflater.from(context).inflate(layoutResID, null);
            return view;
        }
    }

    public void releasePreload(Context context, int layoutResID) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "42781")) {
            ipChange$.ipc$dispatch("42781", new Object[]{this, context, layoutResID});
        } else {
            // Clears the used flag and any stored view without taking the lock, so a later preload
            // can fill the entry again.
            PreloadEntry entry = getHolder(context, layoutResID);
            entry.setUsed(false);
            entry.setView(null);
        }
    }

    private PreloadEntry getHolder(Context context, int layoutResID) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "42790")) {
            return (PreloadEntry) ipChange$.ipc$dispatch("42790", new Object[]{this, context, layoutResID});
        } else {
            String contextKey = getContextKey(context);
            // Creates the inner map and the entry on first use, so after this call holders
            // contains an entry for the given context and layout id.
            Map<Integer, PreloadEntry> entries = holders.get(contextKey);
            if (entries == null) {
                entries = new ConcurrentHashMap<>();
                holders.put(contextKey, entries);
            }
            PreloadEntry entry = entries.get(layoutResID);
            if (entry == null) {
                entry = new PreloadEntry();
                entries.put(layoutResID, entry);
            }
            return entry;
        }
    }


    private static String getContextKey(Context context) {
        IpChange ipChange$ = $ipChange;
        // Builds keys such as "MainActivity@12345" from the simple class name and hashCode, so
        // entries follow a context instance rather than only its class.
        return (AndroidInstantRuntime.support(ipChange$, "42785")) ? (String) ipChange$.ipc$dispatch("42785", new Object[]{context}) : String.format("%s@%s", context.getClass().getSimpleName(), context.hashCode());
    }


    /**
     * Because the instance lives in a nested class, it is created only when getInstance first
     * reads INSTANCE.
     */
    private static final class SingletonHolder {
        private static final XmlPreloader INSTANCE = new XmlPreloader();
    }
}
