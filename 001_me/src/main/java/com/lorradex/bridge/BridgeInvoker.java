/*
 * Carries small requests to a ServiceBridge as SparseArrays that hold an integer op code at key 0
 * and arguments at keys 1 and 2. invoke reads a request, answers it from the bridge, the
 * ServiceTable or ConfigHub, and logs a timed trace event around it. The static helpers build the
 * same request shapes and send them through a Function, so a Function wrapping invoke answers
 * them: queryBoolean sends op 1, queryInt op 2, invokeByVersion op 3 and queryVersion op 4.
 */
package com.lorradex.bridge;

import android.os.SystemClock;
import android.text.TextUtils;
import android.util.SparseArray;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.proxy.BridgeApi;
import com.lorradex.bridge2.ConfigHub;
import com.lorradex.bridge2.ServiceBridge;
import com.lorradex.bridge2.ServiceModel;
import com.lorradex.meta.VersionInfo;
import com.lorradex.service.ServiceTable;
import com.lorradex.trace.AdShowEvent;
import com.lorradex.trace.TraceSession;

import java.util.function.Function;

@VersionInfo(version = {0, 1, 1073, 39})
public class BridgeInvoker {
    private static transient IpChange $ipChange;
    public final ServiceBridge bridge;
    // Read by op 2; a missing or unexposed entry reads as -1.
    public final ServiceTable configStore;

    public BridgeInvoker(ServiceTable serviceTable, ServiceBridge serviceBridge) {
        this.configStore = serviceTable;
        this.bridge = serviceBridge;
    }

    // Dispatches a bridge request by the op code at key 0 and reports its duration and failure, if any.
    public Object invoke(SparseArray sparseArray) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "204121")) {
            return change.ipc$dispatch("204121", new Object[]{this, sparseArray});
        }
        long uptimeMillis = SystemClock.uptimeMillis();
        Object obj = sparseArray.get(0);
        // A missing or non-Integer op code becomes -1, which matches no case, so the result is
        // null, but the call is still traced and logged.
        int intValue = obj instanceof Integer ? ((Integer) obj).intValue() : -1;
        // Key 1 serves as the trace label and falls back to ats_bridge when it is not a String;
        // for op 3 the same string is also the service key.
        String str = (sparseArray == null || !(sparseArray.get(1) instanceof String)) ? "ats_bridge" : (String) sparseArray.get(1);
        TraceSession.TraceContext traceContext = TraceSession.begin("bridge_apply", str);
        Throwable error = null;
        try {
            if (obj instanceof Integer) {
                switch (intValue) {
                    case 0:
                        this.bridge.setReady(true);
                        break;
                    case 1:
                        return this.bridge.isReady();
                    case 2:
                        return Integer.valueOf(readVersion(sparseArray));
                    case 3:
                        return callWithConfig(sparseArray);
                    case 4:
                        return ConfigHub.getInstance().getVersion();
                }
            }
            return null;
        } catch (Throwable t) {
            error = t;
            throw t;
        } finally {
            String str2 = "bridge_apply";
            String str3 = "";
            String str4 = traceContext == null ? str2 : traceContext.name;
            String str5 = traceContext == null ? str3 : traceContext.traceId;
            TraceSession.end();
            if (this.bridge.getLogger() != null) {
                try {
                    // The duration is in uptime milliseconds since entry; errors from logging are
                    // swallowed so they cannot replace the returned value or the original
                    // throwable.
                    this.bridge.getLogger().log(AdShowEvent.create(str4, str, intValue, str5, SystemClock.uptimeMillis() - uptimeMillis, error));
                } catch (Throwable unused) {
                }
            }
        }
    }

    private Object callWithConfig(SparseArray sparseArray) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "204111")) {
            return change.ipc$dispatch("204111", new Object[]{this, sparseArray});
        }
        // Key 2 must be a String or null; any other type throws ClassCastException before the
        // lookup.
        Object obj = sparseArray.get(1);
        String str = (String) sparseArray.get(2);
        BridgeApi namedService = !TextUtils.isEmpty(str) ? this.bridge.getNamedService(str) : null;
        return this.bridge.getService((String) obj, namedService, false);
    }

    private int readVersion(SparseArray sparseArray) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "204117")) {
            return (Integer) change.ipc$dispatch("204117", new Object[]{this, sparseArray});
        }
        // Returns 0 when key 1 is not a String, -1 when the table has no exposed entry for it, and
        // the entry's version otherwise.
        Object obj = sparseArray.get(1);
        if (obj instanceof String) {
            ServiceModel serviceModel = this.configStore.get((String) obj);
            if (serviceModel == null || !serviceModel.exposed) {
                return -1;
            }
            return serviceModel.version;
        }
        return 0;
    }

    public static Boolean queryBoolean(Function function) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "204132")) {
            return (Boolean) change.ipc$dispatch("204132", new Object[]{function});
        }
        SparseArray sparseArray = new SparseArray();
        sparseArray.put(0, 1);
        Object apply = function.apply(sparseArray);
        // Any non-Boolean answer, including null, reads as false.
        return apply instanceof Boolean ? (Boolean) apply : Boolean.FALSE;
    }

    public static Function queryFunction(Function function) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "204115")) {
            return (Function) change.ipc$dispatch("204115", new Object[]{function});
        }
        SparseArray sparseArray = new SparseArray();
        sparseArray.put(0, -5);
        // A non-Function answer throws ClassCastException, while null passes through.
        return (Function) function.apply(sparseArray);
    }

    public static int queryInt(Function function, String str) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "204130")) {
            return (Integer) change.ipc$dispatch("204130", new Object[]{function, str});
        }
        SparseArray sparseArray = new SparseArray();
        sparseArray.put(0, 2);
        sparseArray.put(1, str);
        Object apply = function.apply(sparseArray);
        // A non-Integer answer reads as 0, the same value readVersion gives for a non-String key.
        if (apply instanceof Integer) {
            return ((Integer) apply).intValue();
        }
        return 0;
    }

    public static Object invokeByVersion(Function function, ServiceModel serviceModel, BridgeApi bridgeApi) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "204131")) {
            return change.ipc$dispatch("204131", new Object[]{function, serviceModel, bridgeApi});
        }
        if (serviceModel == null) {
            return null;
        }
        int queryVersion = queryVersion(function);
        int i = serviceModel.sequence;
        // sequence acts as a minimum version, and a value of 0 or less skips the check; with
        // sequence 8000 and version 7600 the method returns null without calling the function.
        if (i <= 0 || queryVersion >= i) {
            // Versions below 7500 get the bare key, including the -1 that queryVersion returns
            // when op 4 gets no Integer answer; version 7600 with sequence 7500 sends an op 3
            // array with the key and, when bridgeApi is given, its name.
            if (queryVersion < 7500) {
                return function.apply(serviceModel.key);
            }
            SparseArray sparseArray = new SparseArray();
            sparseArray.put(0, 3);
            sparseArray.put(1, serviceModel.key);
            if (bridgeApi != null) {
                sparseArray.put(2, bridgeApi.getName());
            }
            return function.apply(sparseArray);
        }
        return null;
    }

    public static int queryVersion(Function function) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "204118")) {
            return (Integer) change.ipc$dispatch("204118", new Object[]{function});
        }
        SparseArray sparseArray = new SparseArray();
        sparseArray.put(0, 4);
        Object apply = function.apply(sparseArray);
        if (apply instanceof Integer) {
            return ((Integer) apply).intValue();
        }
        return -1;
    }
}
