/*
 * Tracks per string key whether a debug button is showing, and notifies the listeners registered
 * for that key when its state changes. onDebugButtonStateChange stores the flag and then calls
 * each still-reachable listener on the caller's thread. addDebugStateChangeListener first prunes
 * collected entries for the key and then appends the new listener. Listeners are held only weakly,
 * so a caller must keep its own strong reference or its callbacks stop. A key that was never
 * reported reads as not showing.
 */
package com.alibaba.ariver.commonability.map.app.core;

import android.text.TextUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class H5MapDebugStateManager {
    public static final H5MapDebugStateManager INSTANCE = new H5MapDebugStateManager();
    //cache
    private ConcurrentHashMap<String, Boolean> mDebugButtonShowCaches = new ConcurrentHashMap<>();
    //listeners
    private ConcurrentHashMap<String, List<WeakReference<DebugButtonStateChangeListener>>> mListeners = new ConcurrentHashMap<>();

    public interface DebugButtonStateChangeListener {
        void onChanged(String showKey, boolean isShowing);
    }

    /**
     * 某个调节按钮当前是否处于显示状态
     *
     * @param showKey 唯一标识
     * @return 是否显示
     */
    @SuppressWarnings("unused")
    public boolean isDebugButtonShowing(String showKey) {
        if (TextUtils.isEmpty(showKey)) {
            return false;
        }
        Boolean isShow = mDebugButtonShowCaches.get(showKey);
        // A key with no recorded state yields false, and the null check avoids unboxing a missing
        // value.
        return (isShow != null && isShow);
    }

    /**
     * 某个调节按钮状态出现变化
     *
     * @param showKey 唯一标识
     * @param isShow  是否显示
     */
    public void onDebugButtonStateChange(String showKey, boolean isShow) {
        if (TextUtils.isEmpty(showKey)) {
            return;
        }
        // The state is stored before listeners run, so a listener that calls isDebugButtonShowing
        // sees the new value.
        mDebugButtonShowCaches.put(showKey, isShow);
        //update
        List<WeakReference<DebugButtonStateChangeListener>> listeners = mListeners.get(showKey);
        if (listeners != null) {
            for (WeakReference<DebugButtonStateChangeListener> ref : listeners) {
                // Entries whose listener was collected are skipped here but stay in the list until
                // the next registration for this key prunes them.
                DebugButtonStateChangeListener listener = ref != null ? ref.get() : null;
                if (listener != null) {
                    listener.onChanged(showKey, isShow);
                }
            }
        }
    }

    /**
     * 注册显示状态变化监听
     *
     * @param showKey  key
     * @param listener 监听
     */
    public void addDebugStateChangeListener(String showKey, DebugButtonStateChangeListener listener) {
        if (TextUtils.isEmpty(showKey)) {
            return;
        }

        //check
        if (listener == null) {
            return;
        }

        //get all the listener
        List<WeakReference<DebugButtonStateChangeListener>> listeners = mListeners.get(showKey);
        if (listeners == null) {
            listeners = new ArrayList<>();
            mListeners.put(showKey, listeners);
        } else {
            // Collected references are gathered first and removed after the loop, because removing
            // from the list while iterating over it would throw ConcurrentModificationException.
            List<WeakReference<DebugButtonStateChangeListener>> removeTemp = null;
            for (WeakReference<DebugButtonStateChangeListener> ref : listeners) {
                DebugButtonStateChangeListener l = ref != null ? ref.get() : null;
                if (l == null) {
                    if (removeTemp == null) {
                        //the temp list
                        removeTemp = new ArrayList<>();
                    }
                    removeTemp.add(ref);
                }
            }
            //remove the expired
            if (removeTemp != null && removeTemp.size() != 0) {
                listeners.removeAll(removeTemp);
            }
        }
        // Adding the same listener twice stores two references, so it would then be called twice
        // per change.
        listeners.add(new WeakReference<>(listener));
    }
}
