/*
 * Provides a single shared tracker, built on BaseTracker with the fixed names "LWalleSLS" and
 * "LWalle", for reporting caught errors. Both report methods pack identifying strings into one map
 * and the throwable's stack trace text into another, then pass both to extras under the "error"
 * category with a subtype telling which report it is.
 */
package me.ele.android.lwalle.util;

import android.util.Log;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class SlsLogger extends BaseTracker {
    private static transient IpChange $ipChange;

    /**
     * The holder class is only initialized when getInstance first reads INSTANCE, and the JVM runs
     * that initialization once, so the private constructor runs at most once.
     */
    private static final class InstanceHolder {
        private static final SlsLogger INSTANCE = new SlsLogger();
    }

    public static SlsLogger getInstance() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "145605")) {
            return (SlsLogger) ipChange.ipc$dispatch("145605", new Object[0]);
        }
        return InstanceHolder.INSTANCE;
    }

    private SlsLogger() {
        super("LWalleSLS", "LWalle");
    }

    @Override
    protected boolean isExtended() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "145585")) {
            return ((Boolean) ipChange.ipc$dispatch("145585", new Object[]{this})).booleanValue();
        }
        return false;
    }

    @Override
    protected Set<String> getExtraKeys() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "145638")) {
            return (Set) ipChange.ipc$dispatch("145638", new Object[]{this});
        }
        // Returns a fresh empty set on each call, so no extra keys are declared and no caller
        // shares another's set.
        return new HashSet();
    }

    public void reportError(String group, String key, Throwable throwable) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "145646")) {
            ipChange.ipc$dispatch("145646", new Object[]{this, group, key, throwable});
            return;
        }
        HashMap<String, String> infos = new HashMap<>();
        infos.put("group", group);
        infos.put("name", key);
        // throwable must be non-null here, since getClass() on null throws NullPointerException
        // before anything is reported.
        infos.put("throwable", throwable.getClass().getName());

        Map<String, Object> map = new HashMap<>();
        map.put("stackTrace", Log.getStackTraceString(throwable));
        extras("error", "thread", infos, map);
    }

    public void reportInvokeError(String model, String action, Throwable throwable) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "145628")) {
            ipChange.ipc$dispatch("145628", new Object[]{this, model, action, throwable});
            return;
        }
        HashMap<String, String> infos = new HashMap<>();
        // Unlike reportError, the throwable's class name is not recorded; only the model and
        // action strings identify the failure.
        infos.put("clazz", model);
        infos.put("method", action);

        Map<String, Object> map = new HashMap<>();
        map.put("stackTrace", Log.getStackTraceString(throwable));
        extras("error", "invokeStack", infos, map);
    }
}
