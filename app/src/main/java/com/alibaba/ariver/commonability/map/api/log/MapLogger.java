/*
 * Sends a map log event to the SPM tracker held by MapSDKProxyPool, either as an exposure or as a
 * click, always with WALLET_BIZ as the biz argument. The MapLog overloads unpack a record and
 * delegate to the raw overloads. The raw overloads drop the event when the context is null, the
 * seed id is empty, or the tracker is missing or implements InvocationHandler. Exceptions are
 * logged rather than thrown.
 */
package com.alibaba.ariver.commonability.map.api.log;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.ariver.app.api.monitor.RVMonitor;
import com.alibaba.ariver.commonability.map.MapSDKProxyPool;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.lang.reflect.InvocationHandler;
import java.util.Map;

public class MapLogger {
    private static transient IpChange $ipChange;
    public static final String TAG = "MapLogger";
    private final static String WALLET_BIZ = "WalletFrame";

    /**
     * Returns silently on a null context or an empty seed id, so nothing is sent and nothing is
     * logged in those cases.
     */
    public static void expose(Context context, String seedId, Map<String, String> extras) {
        if (AndroidInstantRuntime.support($ipChange, "253479")) {
            $ipChange.ipc$dispatch("253479", new Object[]{context, seedId, extras});
            return;
        }
        try {
            if (context == null || TextUtils.isEmpty(seedId)) {
                return;
            }
            RVMapSpmTracker spmTrackerProxy = MapSDKProxyPool.INSTANCE.mapSpmTracker.get();
            // A tracker that also implements InvocationHandler is treated like a missing one, and
            // the event is dropped.
            if (spmTrackerProxy == null || spmTrackerProxy instanceof InvocationHandler) {
                RVMonitor mMonitor = MapSDKProxyPool.INSTANCE.monitor.get();
                return;
            } else {
                spmTrackerProxy.expose(context, seedId, WALLET_BIZ, extras);
            }
        } catch (Exception e) {
            // Any exception from the pool lookup or the tracker is logged and swallowed, so
            // callers never see a logging failure.
            RVLogger.e(TAG, e);
        }


    }

    public static void click(Context context, String seedId, Map<String, String> extras) {
        if (AndroidInstantRuntime.support($ipChange, "253476")) {
            $ipChange.ipc$dispatch("253476", new Object[]{context, seedId, extras});
            return;
        }
        try {
            if (context == null || TextUtils.isEmpty(seedId)) {
                return;
            }
            RVMapSpmTracker spmTrackerProxy = MapSDKProxyPool.INSTANCE.mapSpmTracker.get();
            // Same availability rule as in expose: no tracker, or one that implements
            // InvocationHandler, means no click is sent.
            if (spmTrackerProxy == null || spmTrackerProxy instanceof InvocationHandler) {
                RVMonitor mMonitor = MapSDKProxyPool.INSTANCE.monitor.get();
                return;
            } else {
                spmTrackerProxy.click(context, seedId, WALLET_BIZ, extras);
            }
        } catch (Exception e) {
            RVLogger.e(TAG, e);
        }
    }

    /**
     * A null record is ignored; otherwise its fields go through the same checks as the raw
     * overload.
     */
    public static void expose(MapLog mapLog) {
        if (AndroidInstantRuntime.support($ipChange, "253482")) {
            $ipChange.ipc$dispatch("253482", new Object[]{mapLog});
            return;
        }
        if (mapLog != null) {
            MapLogger.expose(mapLog.context, mapLog.seedId, mapLog.extras);
        }
    }

    /**
     * Same as the MapLog expose overload, but sends the record as a click.
     */
    public static void click(MapLog mapLog) {
        if (AndroidInstantRuntime.support($ipChange, "253477")) {
            $ipChange.ipc$dispatch("253477", new Object[]{mapLog});
            return;
        }
        if (mapLog != null) {
            MapLogger.click(mapLog.context, mapLog.seedId, mapLog.extras);
        }
    }
}
