/*
 * Keeps one process-wide registry that maps a key string to the Context-taking constructor of a
 * View class, so views can be built by key at runtime. registerBackingView resolves the class by
 * reflection and stores its constructor, hasDefaultBackingView checks for a key, and
 * createDefaultBackingViewByType calls the stored constructor with a Context. Load and
 * construction errors are logged and swallowed, so callers see a missing entry or null instead of
 * an exception.
 */
package com.lorrezo.android.mist.flex;

import android.content.Context;
import android.view.View;

import com.android.alibaba.ip.runtime.IpChange;
import com.lorrezo.android.mist.util.KbdLog;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.lang.reflect.Constructor;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class BackingViewManager {
    public static transient volatile IpChange $ipChange;
    /**
     * Must stay volatile for the double-checked locking in getInstance, so no thread can see a
     * half-built instance.
     */
    private static volatile BackingViewManager sInstance;
    private static final Object LOCK = new Object();
    /**
     * ConcurrentHashMap rejects null keys, so a null key throws NullPointerException in
     * hasDefaultBackingView and createDefaultBackingViewByType.
     */
    private Map<String, Constructor> mBackingViewClassMap = new ConcurrentHashMap();

    static {
        ReportUtil.addClassCallTime(304679453);
    }

    public static BackingViewManager getInstance() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (BackingViewManager) ipChange.ipc$dispatch("getInstance.()Lcom/lorrezo/android/mist/flex/BackingViewManager;", new Object[0]);
        }
        // Checked once without the lock for speed and again inside it, so two racing first callers
        // still create only one instance.
        if (sInstance == null) {
            synchronized (LOCK) {
                if (sInstance == null) {
                    sInstance = new BackingViewManager();
                }
            }
        }
        return sInstance;
    }

    private BackingViewManager() {
    }

    public void registerBackingView(String className, String viewClassName) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("registerBackingView.(Ljava/lang/String;Ljava/lang/String;)V", new Object[]{this, className, viewClassName});
        } else {
            try {
                // Registering the same key again replaces the earlier constructor; a class without
                // a public (Context) constructor throws here and leaves the map unchanged.
                this.mBackingViewClassMap.put(className, Class.forName(viewClassName).getConstructor(Context.class));
            } catch (Throwable th) {
                KbdLog.e("error occur while load backing-view class.", th);
            }
        }
    }

    public boolean hasDefaultBackingView(String classNames) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return ((Boolean) ipChange.ipc$dispatch("hasDefaultBackingView.(Ljava/lang/String;)Z", new Object[]{this, classNames})).booleanValue();
        }
        return this.mBackingViewClassMap.containsKey(classNames);
    }

    public View createDefaultBackingViewByType(Context context, String className) {
        Constructor constructor = this.mBackingViewClassMap.get(className);
        if (constructor == null) {
            return null;
        }
        try {
            // The cast sits inside the try, so a class that is not a View is logged and yields
            // null like any other construction error.
            return (View) constructor.newInstance(context);
        } catch (Throwable th) {
            KbdLog.e("error occur while load backing-view class.", th);
            return null;
        }
    }
}
