/*
 * A process-wide singleton holding two lookup tables. One groups agent classes under an outer key
 * and an inner key; the other keys engine initializer classes by a string. All access goes through
 * getInstance, and the holder class creates the instance on first use. Only classes are stored, so
 * callers must instantiate them.
 */
package me.ele.component.complexpage.magex;

import android.content.Context;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import me.ele.android.agent.core.agent.BaseAgent;
import me.ele.component.magex.MagexEngine;

public class MagexRegistry {
    private static transient IpChange $ipChange;
    /**
     * A plain HashMap of plain HashMaps; registerAction writes to it only while holding this map's
     * lock.
     */
    private final Map<String, Map<String, Class<? extends BaseAgent>>> actionRegistry = new HashMap();
    /**
     * A concurrent map, so initializers are put and read without explicit locking; a repeated key
     * replaces the earlier class.
     */
    private final Map<String, Class<? extends EngineInitializer>> initializerRegistry = new ConcurrentHashMap();

    public interface EngineInitializer {
        void initialize(Context context, MagexEngine magexEngine);
    }

    private MagexRegistry() {
    }

    public static MagexRegistry getInstance() {
        if (AndroidInstantRuntime.support($ipChange, "35816")) {
            return (MagexRegistry) $ipChange.ipc$dispatch("35816", new Object[0]);
        }
        // The JVM initializes the holder class once, on first access, which creates the single
        // instance lazily.
        return InstanceHolder.INSTANCE;
    }

    public void registerAction(String str, String str2, Class<? extends BaseAgent> cls) {
        if (!AndroidInstantRuntime.support($ipChange, "35820")) {
            synchronized (this.actionRegistry) {
                Map<String, Class<? extends BaseAgent>> map = this.actionRegistry.get(str);
                // The first registration under an outer key creates its inner map; a repeated
                // inner key replaces the earlier class.
                if (map == null) {
                    map = new HashMap<>();
                    this.actionRegistry.put(str, map);
                }
                map.put(str2, cls);
            }
        } else {
            $ipChange.ipc$dispatch("35820", new Object[]{this, str, str2, cls});
        }
    }

    public Map<String, Class<? extends BaseAgent>> getActions(String str) {
        if (AndroidInstantRuntime.support($ipChange, "35814")) {
            return (Map) $ipChange.ipc$dispatch("35814", new Object[]{this, str});
        }
        // Returns null for an outer key that was never registered; otherwise returns the stored
        // inner map itself.
        return this.actionRegistry.get(str);
    }

    public void registerInitializer(String str, Class<? extends EngineInitializer> cls) {
        if (AndroidInstantRuntime.support($ipChange, "35825")) {
            $ipChange.ipc$dispatch("35825", new Object[]{this, str, cls});
            return;
        }
        this.initializerRegistry.put(str, cls);
    }

    public Class<? extends EngineInitializer> getInitializer(String str) {
        if (AndroidInstantRuntime.support($ipChange, "35818")) {
            return (Class) $ipChange.ipc$dispatch("35818", new Object[]{this, str});
        }
        return this.initializerRegistry.get(str);
    }

    private static class InstanceHolder {
        private static MagexRegistry INSTANCE = new MagexRegistry();
    }
}
