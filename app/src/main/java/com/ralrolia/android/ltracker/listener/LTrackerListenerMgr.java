/*
 * Keeps one shared registry of tracking listeners and passes page lifecycle, UT tracking,
 * permission, block exposure and custom event callbacks on to them. Tracker listeners are keyed by
 * listenerName and only accepted if that name is in the list from UTMonitorSwitcher. An optional
 * list per name in eventIdMap limits which onTrack and onEventDispatch calls reach that listener.
 * Block listeners are keyed by an spm prefix, and onBlockVisible matches that prefix against the
 * incoming spm id. Each dispatch loop catches Throwable for each listener and hands it to
 * SpmLogCator, so one failing listener does not stop the rest.
 */
package com.ralrolia.android.ltracker.listener;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.analytics.utils.StringUtils;
import com.ralrolia.android.ltracker.SpmLogCator;
import com.ralrolia.android.ltracker.switcher.UTMonitorSwitcher;
import com.ralrolia.android.ltracker.utils.SpmUtils;
import com.ut.mini.UTEvent;
import com.ut.mini.UTTracker;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 监听管理
 * (1) LTrackerListener：页面创建、销毁、UT事件等
 * (2) PermissionListener：申请权限
 * (3) BlockVisibleListener：block的曝光统计
 */
public enum LTrackerListenerMgr {
    /**
     * The only constant; the enum makes one registry shared by every caller of instance.
     */
    instance;

    /**
     * Tag passed to SpmLogCator.handleThrowable whenever a listener throws during dispatch.
     */
    private String TAG = LTrackerListenerMgr.class.getSimpleName();

    /**
     * Keyed by listenerName. The first listener registered under a name stays, and later ones with
     * the same name are dropped. As a ConcurrentHashMap, it lets register and unregister run
     * during a dispatch loop without a ConcurrentModificationException.
     */
    private Map<String, LTrackerListener> allTrackerListenerMap = new ConcurrentHashMap<>(); // 全局的页面track监听
    private Map<String, BlockVisibleListener> blockVisibleListenerMap = new ConcurrentHashMap<>(); // block的曝光事件监听
    /**
     * With no entry for a name, that listener gets every onTrack and onEventDispatch call. An
     * entry acts as an allow list.
     */
    private Map<String, List<String>> eventIdMap = new ConcurrentHashMap<>(); // 每个监听关心的事件id
    /**
     * Plain HashSet, so duplicate detection relies on PermissionListener's equals and hashCode.
     */
    private Set<PermissionListener> permissionListenerSet = new HashSet<>(); // 权限相关的监听

    /**********************  1、系统/基础能力-注册注销  ********************/

    public void registerLTrackerListener(LTrackerListener trackerListener) {
        // Registers with no filter list, so the listener receives all tracked events.
        registerLTrackerListener(trackerListener, null);
    }

    /**
     * Checks run in order: null listener, name not in the switcher list, empty name, name already
     * taken. Any failed check returns without notice, so a listener named "x" that is missing from
     * the switcher list is never called.
     */
    public void registerLTrackerListener(LTrackerListener trackerListener, List<String> list) {
        if(trackerListener == null) {
            return;
        }
        String listenerName = trackerListener.listenerName();
        if(!UTMonitorSwitcher.getLTrackerListenerList().contains(listenerName)) {
            return;
        }
        if(TextUtils.isEmpty(listenerName)) {
            return;
        }
        // A duplicate name is rejected rather than replacing the entry, so the existing listener
        // and its filter list stay unchanged.
        if(allTrackerListenerMap.containsKey(listenerName)) {
            return;
        }

        allTrackerListenerMap.put(listenerName, trackerListener);

        // A null list leaves the listener unfiltered. An empty list filters out every event, since
        // contains is then always false.
        if(list != null) {
            eventIdMap.put(listenerName, list);
        }
    }

    /**
     * Removes the filter together with the listener, so a later registration under the same name
     * does not inherit a stale allow list.
     */
    public void unregisterLTrackerListener(String listenerName) {
        if(StringUtils.isNotBlank(listenerName)) {
            if(allTrackerListenerMap.containsKey(listenerName)) {
                allTrackerListenerMap.remove(listenerName);
                eventIdMap.remove(listenerName);
            }
        }
    }

    /**
     * Unlike tracker listeners, registering a second listener for the same prefix replaces the
     * first. The key can be an spmc alone or "spmc.spmd", as matched in onBlockVisible.
     */
    public void registerBlockListener(String spmIdPrefix, BlockVisibleListener listener) {
        if (listener != null && StringUtils.isNotBlank(spmIdPrefix)) {
            blockVisibleListenerMap.put(spmIdPrefix, listener);
        }
    }

    public void unregisterBlockListener(String spmIdPrefix) {
        if (StringUtils.isNotBlank(spmIdPrefix) && blockVisibleListenerMap.containsKey(spmIdPrefix)) {
            blockVisibleListenerMap.remove(spmIdPrefix);
        }
    }

    /**
     * No null check here, so a null listener can be stored; the permission dispatch loops skip
     * null entries for that reason.
     */
    public void registerPermissionListener(PermissionListener trackerListener) {
        if(!permissionListenerSet.contains(trackerListener)) {
            permissionListenerSet.add(trackerListener);
        }
    }

    public void unregisterPermissionListener(PermissionListener trackerListener) {
        if(permissionListenerSet.contains(trackerListener)) {
            permissionListenerSet.remove(trackerListener);
        }
    }

    /**********************  1、系统/基础能力-回调  ********************/
    public void onPageCreate(Object page) {
        // Every registered tracker listener is called in the map's iteration order, which follows
        // no fixed sequence. No event filter applies to lifecycle callbacks.
        for (Entry<String, LTrackerListener> entry : allTrackerListenerMap.entrySet()) {
            Object pageListener = entry.getValue();
            // A ConcurrentHashMap never holds null values, so this check passes for every entry.
            if (pageListener instanceof LTrackerListener) {
                try {
                    ((LTrackerListener) pageListener).onPageCreate(page);
                } catch (Throwable e) {
                    SpmLogCator.handleThrowable(TAG, e);
                }
            }
        }
    }

    public void onPageResume(Object page) {
        for (Entry<String, LTrackerListener> entry : allTrackerListenerMap.entrySet()) {
            Object pageListener = entry.getValue();
            // Uses a null check where the other loops use instanceof. The effect is the same
            // because the values are typed LTrackerListener and never null.
            if (pageListener != null) {
                try {
                    ((LTrackerListener) pageListener).onPageResume(page);
                } catch (Throwable e) {
                    SpmLogCator.handleThrowable(TAG, e);
                }
            }
        }
    }

    public void onPageReady(Object page) {
        for (Entry<String, LTrackerListener> entry : allTrackerListenerMap.entrySet()) {
            Object pageListener = entry.getValue();
            if (pageListener != null) {
                try {
                    ((LTrackerListener) pageListener).onPageReady(page);
                } catch (Throwable e) {
                    SpmLogCator.handleThrowable(TAG, e);
                }
            }
        }
    }

    public void onPagePause(Object page) {
        for (Entry<String, LTrackerListener> entry : allTrackerListenerMap.entrySet()) {
            Object pageListener = entry.getValue();
            if (pageListener instanceof LTrackerListener) {
                try {
                    ((LTrackerListener) pageListener).onPagePause(page);
                } catch (Throwable e) {
                    SpmLogCator.handleThrowable(TAG, e);
                }
            }
        }
    }

    public void onPageDestroy(Object page) {
        for (Entry<String, LTrackerListener> entry : allTrackerListenerMap.entrySet()) {
            Object pageListener = entry.getValue();
            if (pageListener instanceof LTrackerListener) {
                try {
                    ((LTrackerListener) pageListener).onPageDestroy(page);
                } catch (Throwable e) {
                    SpmLogCator.handleThrowable(TAG, e);
                }
            }
        }
    }

    public void onTrack(String eventType, String page, Map<String, String> args) {
        for (Entry<String, LTrackerListener> entry : allTrackerListenerMap.entrySet()) {
            Object pageListener = entry.getValue();
            if (pageListener instanceof LTrackerListener) {
                // The filter is looked up by the name the listener reports now, which is the key
                // it was registered under if that name has not changed.
                List<String> list = eventIdMap.get(((LTrackerListener) pageListener).listenerName());
                // Example: with a filter of ["2101"], eventType "2001" is skipped and "2101" is
                // delivered. With no filter, both are delivered.
                if (list != null && !list.contains(eventType)) {
                    continue;
                }

                try {
                    ((LTrackerListener) pageListener).onTrack(eventType, page, args);
                } catch (Throwable e) {
                    SpmLogCator.handleThrowable(TAG, e);
                }
            }
        }
    }

    public void onEventDispatch(String eventType, String pageName, String arg1, String arg2, String arg3, Map<String, String> params) {
        for (Entry<String, LTrackerListener> entry : allTrackerListenerMap.entrySet()) {
            Object pageListener = entry.getValue();
            if (pageListener instanceof LTrackerListener) {
                List<String> list = eventIdMap.get(((LTrackerListener) pageListener).listenerName());
                // Here the same filter list is compared against pageName, not eventType. One allow
                // list therefore limits onTrack by event type and onEventDispatch by page name.
                if (list != null && !list.contains(pageName)) {
                    continue;
                }

                try {
                    ((LTrackerListener) pageListener).onEventDispatch(eventType, pageName, arg1, arg2, arg3, params);
                } catch (Throwable e) {
                    SpmLogCator.handleThrowable(TAG, e);
                }
            }
        }
    }

    /**
     * pageRef is passed on as a weak reference, so the page it points to may already be collected
     * when a listener calls get().
     */
    public void onUTPageAppear(UTTracker utTracker, WeakReference<Object> pageRef, String pageName, boolean isUpdate) {
        for (Entry<String, LTrackerListener> entry : allTrackerListenerMap.entrySet()) {
            Object pageListener = entry.getValue();
            if (pageListener instanceof LTrackerListener) {
                try {
                    ((LTrackerListener) pageListener).onUTPageAppear(utTracker, pageRef, pageName, isUpdate);
                } catch (Throwable e) {
                    SpmLogCator.handleThrowable(TAG, e);
                }
            }
        }
    }

    /**
     * Sent to every tracker listener without filtering, like onUTPageAppear.
     */
    public void onUTPageDisappear(UTTracker utTracker, WeakReference<Object> pageRef) {
        for (Entry<String, LTrackerListener> entry : allTrackerListenerMap.entrySet()) {
            Object pageListener = entry.getValue();
            if (pageListener instanceof LTrackerListener) {
                try {
                    ((LTrackerListener) pageListener).onUTPageDisappear(utTracker, pageRef);
                } catch (Throwable e) {
                    SpmLogCator.handleThrowable(TAG, e);
                }
            }
        }
    }

    /**********************  1、权限能力-处理   ********************/

    public void onPermissionActivityCreated(Activity activity) {
        // The try block wraps next() as well as the callback, so a failure is logged and the loop
        // moves on to the next listener.
        Iterator<PermissionListener> iterator = permissionListenerSet.iterator();
        while (iterator.hasNext()) {
            try {
                PermissionListener listener = iterator.next();
                if(listener != null) {
                    listener.onPermissionActivityCreated(activity);
                }
            } catch (Throwable e) {
                SpmLogCator.handleThrowable(TAG, e);
            }
        }
    }

    public void onRequestPermissions(Activity context, String[] pers) {
        // Same loop as onPermissionActivityCreated; pers is the same array passed to each listener
        // in turn.
        Iterator<PermissionListener> iterator = permissionListenerSet.iterator();
        while (iterator.hasNext()) {
            try {
                PermissionListener listener = iterator.next();
                if(listener != null) {
                    listener.onRequestPermissions(context, pers);
                }
            } catch (Throwable e) {
                SpmLogCator.handleThrowable(TAG, e);
            }
        }
    }

    public void onPermissionsGranted(Activity context, String[] pers) {
        Iterator<PermissionListener> iterator = permissionListenerSet.iterator();
        while (iterator.hasNext()) {
            try {
                PermissionListener listener = iterator.next();
                if(listener != null) {
                    listener.onPermissionsGranted(context, pers);
                }
            } catch (Throwable e) {
                SpmLogCator.handleThrowable(TAG, e);
            }
        }
    }

    /**********************  2、通用能力-回调  ********************/

    public void onBlockVisible(String pageName, String cnt, String spmId) {
        // Blank spm ids are ignored, so no block listener fires for them.
        if (StringUtils.isNotBlank(spmId)) {
            String spmc = SpmUtils.getSpmcBySpmId(spmId);
            String spmd = SpmUtils.getSpmdBySpmId(spmId);

            // Example: if SpmUtils yields spmc "c1" and spmd "d1", the prefix is "c1.d1".
            // Listeners keyed "c1" or "c1.d1" both fire, and one keyed "d1" does not.
            String spmIdPrefix = spmc + "." + spmd; // 匹配两种情况：1、只监听spmc的，2、监听精确到spmd的
            for (Entry<String, BlockVisibleListener> entry : blockVisibleListenerMap.entrySet()) {
                String key = entry.getKey();
                // Keys are compared for equality, not as string prefixes. A key "c1.d" does not
                // match "c1.d1", while one exposure can notify both a spmc-level listener and a
                // spmd-level listener.
                if(spmc.equals(key) || spmIdPrefix.equals(key)) {
                    Object listener = entry.getValue();
                    if (listener instanceof BlockVisibleListener) {
                        try {
                            ((BlockVisibleListener) listener).onBlockVisible(pageName, cnt, spmId);
                        } catch (Throwable e) {
                            SpmLogCator.handleThrowable(TAG, e);
                        }
                    }
                }
            }
        }
    }

    /**
     * The session timeout goes to every tracker listener, with no event filter.
     */
    public void onSessionTimeout() {
        for (Entry<String, LTrackerListener> listener : allTrackerListenerMap.entrySet()) {
            Object pageListener = listener.getValue();
            if(pageListener instanceof LTrackerListener) {
                try {
                    ((LTrackerListener) pageListener).onSessionTimeout();
                } catch (Throwable e) {
                    SpmLogCator.handleThrowable(TAG, e);
                }
            }
        }
    }

    /**********************  3、自定义能力  ********************/
    public void beginEvent(UTEvent event) {

        // beginEvent, updateEvent, updateEventPageName and endEvent all pass the same UTEvent
        // object to each tracker listener in turn, without filtering. Any change one listener
        // makes to it is seen by the listeners after it.
        for (Entry<String, LTrackerListener> entry : allTrackerListenerMap.entrySet()) {
            Object pageListener = entry.getValue();
            if (pageListener instanceof LTrackerListener) {
                try {
                    ((LTrackerListener) pageListener).beginEvent(event);
                } catch (Throwable e) {
                    SpmLogCator.handleThrowable(TAG, e);
                }
            }
        }
    }

    public void updateEvent(UTEvent event) {
        for (Entry<String, LTrackerListener> entry : allTrackerListenerMap.entrySet()) {
            Object pageListener = entry.getValue();
            if (pageListener instanceof LTrackerListener) {
                try {
                    ((LTrackerListener) pageListener).updateEvent(event);
                } catch (Throwable e) {
                    SpmLogCator.handleThrowable(TAG, e);
                }
            }
        }
    }

    /**
     * Same fan-out as updateEvent; the listener decides what to do with the event's page name.
     */
    public void updateEventPageName(UTEvent event) {
        for (Entry<String, LTrackerListener> entry : allTrackerListenerMap.entrySet()) {
            Object pageListener = entry.getValue();
            if (pageListener instanceof LTrackerListener) {
                try {
                    ((LTrackerListener) pageListener).updateEventPageName(event);
                } catch (Throwable e) {
                    SpmLogCator.handleThrowable(TAG, e);
                }
            }
        }
    }

    /**
     * Closes the custom event flow begun in beginEvent. Each listener still runs even if an
     * earlier one threw.
     */
    public void endEvent(UTEvent event) {

        for (Entry<String, LTrackerListener> entry : allTrackerListenerMap.entrySet()) {
            Object pageListener = entry.getValue();
            if (pageListener instanceof LTrackerListener) {
                try {
                    ((LTrackerListener) pageListener).endEvent(event);
                } catch (Throwable e) {
                    SpmLogCator.handleThrowable(TAG, e);
                }
            }
        }
    }
}
