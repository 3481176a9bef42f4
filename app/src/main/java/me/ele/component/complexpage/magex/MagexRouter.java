/*
 * Keeps one process-wide registry keyed by page event. Each event maps type strings to agent
 * classes, and separately to a single engine initializer class. Registering again under the same
 * keys replaces the earlier entry.
 */
package me.ele.component.complexpage.magex;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import me.ele.android.agent.core.agent.BaseAgent;
import me.ele.component.magex.MagexEngine;

public class MagexRouter {

    public static MagexRouter getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * The outer key is the page event and the inner key is the type. Both levels are plain
     * HashMaps, so writes take a lock on this map.
     */
    private final Map<String, Map<String, Class<? extends BaseAgent>>> routes = new HashMap<>();

    public void register(String pageEvent, String type, Class<? extends BaseAgent> agentClass) {
        synchronized (routes) {
            Map<String, Class<? extends BaseAgent>> agentClassMap = routes.get(pageEvent);
            if (agentClassMap == null) {
                agentClassMap = new HashMap<>();
                routes.put(pageEvent, agentClassMap);
            }
            agentClassMap.put(type, agentClass);
        }
    }

    public Map<String, Class<? extends BaseAgent>> getPageRoutes(String pageEvent) {
        // Returns null when no type has been registered for this event.
        return routes.get(pageEvent);
    }

    private static class InstanceHolder {
        private static MagexRouter instance = new MagexRouter();
    }

    private MagexRouter() {
    }

    /**
     * Holds one initializer class per page event; a later registration overwrites an earlier one.
     */
    private final Map<String, Class<? extends EngineInitializer>> initializers = new ConcurrentHashMap<>();

    public void registerInitializer(String pageEvent, Class<? extends EngineInitializer> initializer) {
        initializers.put(pageEvent, initializer);
    }

    public Class<? extends EngineInitializer> getInitializer(String pageEvent) {
        return initializers.get(pageEvent);
    }

    public interface EngineInitializer {

        void initialize(Context context, MagexEngine engine);
    }
}
