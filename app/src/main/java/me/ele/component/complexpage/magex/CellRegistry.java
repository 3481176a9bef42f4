/*
 * A lazily created, process-wide registry keyed by flow scene. It holds two tables: cell type to
 * Agent class, and one EngineInitializer class per scene. Registering the same key again replaces
 * the earlier class. Both tables store classes, not instances.
 */
package me.ele.component.complexpage.magex;

import android.content.Context;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import me.ele.android.agent.core.manager.Agent;
import me.ele.component.magex.MagexEngine;

public class CellRegistry {
    private static transient IpChange $ipChange;

    /**
     * The outer key is the flow scene and the inner key is the cell type. Writes are guarded by
     * locking on this map.
     */
    private final Map<String, Map<String, Class<? extends Agent>>> cellTypes = new HashMap<>();

    /**
     * A ConcurrentHashMap rejects null keys and values, so registering a null scene or class
     * throws.
     */
    private final Map<String, Class<? extends EngineInitializer>> engineInitializers = new ConcurrentHashMap<>();

    public interface EngineInitializer {

        void initialize(Context context, MagexEngine engine);

    }

    private static class InstanceHolder {

        /**
         * Built when InstanceHolder is first loaded, which is on the first getInstance call. The
         * JVM makes that class initialization thread-safe.
         */
        private static CellRegistry instance = new CellRegistry();
    }

    private CellRegistry() {
    }

    public static CellRegistry getInstance() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31571")) {
            return (CellRegistry) ipChange.ipc$dispatch("31571", new Object[0]);
        }
        return InstanceHolder.instance;
    }

    public void registerCell(String flowScene, final String type, final Class<? extends Agent> cls) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31579")) {
            ipChange.ipc$dispatch("31579", new Object[]{this, flowScene, type, cls});
            return;
        }
        // Creating the inner map and putting into it under one lock stops two first registrations
        // for a scene from each creating a map and losing one.
        synchronized (cellTypes) {
            Map<String, Class<? extends Agent>> map = cellTypes.get(flowScene);
            if (map == null) {
                map = new HashMap<>();
                cellTypes.put(flowScene, map);
            }
            map.put(type, cls);
        }
    }

    public Map<String, Class<? extends Agent>> getCells(String flowScene) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31566")) {
            return (Map) ipChange.ipc$dispatch("31566", new Object[]{this, flowScene});
        }
        // Returns the registry's own inner map, not a copy, or null if the scene was never
        // registered.
        return cellTypes.get(flowScene);
    }

    public void registerInitializer(String flowScene, Class<? extends EngineInitializer> initializer) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31586")) {
            ipChange.ipc$dispatch("31586", new Object[]{this, flowScene, initializer});
            return;
        }
        // At most one initializer per scene; a later call overwrites.
        engineInitializers.put(flowScene, initializer);
    }

    public Class<? extends EngineInitializer> getInitializer(String flowScene) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31575")) {
            return (Class) ipChange.ipc$dispatch("31575", new Object[]{this, flowScene});
        }
        return engineInitializers.get(flowScene);
    }
}
