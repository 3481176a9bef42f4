/*
 * Runs callbacks once when the first "PopFirstPageReady" local broadcast arrives. The private
 * constructor registers the receiver while the singleton is created during class initialization,
 * so BehaviX.getApplication() must already be available. Calling the empty init() is enough to
 * trigger that. The first broadcast sets a flag and invokes every callback registered by then.
 * Later broadcasts are ignored, so callbacks added afterwards never run, and callers should check
 * isPopInitEnd() first.
 */
package com.taobao.android.behavir.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.behavix.BehaviX;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public class PopStateMonitor {

    public static PopStateMonitor getsInstance() {
        return PopStateMonitor.sInstance;
    }

    private static final String POP_FIRST_PAGE_READY = "PopFirstPageReady";

    /**
     * pop 初始化完成标志位，确保只触发一次
     */
    private static final AtomicBoolean sPopInitEnd = new AtomicBoolean(false);

    private static final PopStateMonitor sInstance = new PopStateMonitor();

    /**
     * Keyed by JSONObject content, so adding a callback under an equal object replaces the earlier
     * one. The concurrent map also rejects null keys and values.
     */
    private final Map<JSONObject, CallBack> mSchemeMapToCallbackMap = new ConcurrentHashMap<>(4);

    public interface CallBack {
        /**
         * pop 初始化完成回调
         */
        void onPopInitEnd();
    }

    public boolean isPopInitEnd() {
        return PopStateMonitor.sPopInitEnd.get();
    }

    public void addCallBack(JSONObject schemeIdSet, CallBack callBack) {
        mSchemeMapToCallbackMap.put(schemeIdSet, callBack);
    }

    public static void init() {
    }

    private PopStateMonitor() {
        LocalBroadcastManager.getInstance(BehaviX.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                //已经完成过则不再通知，避免重复执行
                if(PopStateMonitor.sPopInitEnd.getAndSet(true)) {
                    return;
                }

                // Callbacks stay in the map after firing; the flag alone keeps them from running
                // twice.
                for(CallBack callBack : PopStateMonitor.this.mSchemeMapToCallbackMap.values()) {
                    if(callBack!=null) {
                        callBack.onPopInitEnd();
                    }
                }
            }
        }, new IntentFilter(PopStateMonitor.POP_FIRST_PAGE_READY));

    }
}
