/*
 * Keeps a process-wide registry mapping a view type name to the Context-taking constructor of a
 * View class, so views of that type can be built later by reflection. registerBackingView resolves
 * the class once and stores its constructor; hasDefaultBackingView and
 * createDefaultBackingViewByType look it up by the same name.
 */
package com.lorrezo.android.mist.backingview;

import android.content.Context;
import android.view.View;

import com.lorrezo.android.mist.util.KbdLog;

import java.lang.reflect.Constructor;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * backingview 管理
 */
public class BackingViewManager {
    private static final Object LOCK = new Object();
    /**
     * Volatile is needed for the double-checked locking below, so no thread can see the reference
     * before construction has finished.
     */
    private static volatile BackingViewManager sInstance;
    private                 Map<String, Constructor>              mBackingViewClassMap = new ConcurrentHashMap<>();

    public static BackingViewManager getInstance() {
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

    /**
     * @param name 视图类型
     * @param clz  实现类名，需提供以Context为参数的构造方法
     */
    public void registerBackingView(String name, String clz) {
        try {
            Class forwarderClass = Class.forName(clz);
            Constructor constructor = forwarderClass.getConstructor(Context.class);
            // Registering a name again replaces the earlier constructor; if resolution fails,
            // nothing is stored and lookups keep the previous result.
            mBackingViewClassMap.put(name, constructor);
        } catch (Throwable e) {
            KbdLog.e("error occur while load backing-view class.", e);
        }
    }

    public boolean hasDefaultBackingView(String nodeName) {
        return mBackingViewClassMap.containsKey(nodeName);
    }

    public View createDefaultBackingViewByType(Context context, String nodeName) {
        Constructor constructor = mBackingViewClassMap.get(nodeName);
        if (constructor == null) {
            return null;
        }
        try {
            // Any failure, including a class that is not a View failing the cast, is logged and
            // yields null.
            return (View) constructor.newInstance(context);
        } catch (Throwable e) {
            KbdLog.e("error occur while load backing-view class.", e);
        }
        return null;
    }

}
