/*
 * Keeps name-keyed tables of agent classes, view classes and sticky options, plus a class-keyed
 * table of lazily resolved values. Lookups by name return null for empty or unknown names. The
 * first time a provider yields a non-null value, the value replaces the provider, so later calls
 * return that same instance.
 */
package me.ele.component.magex;

import android.text.TextUtils;
import android.view.View;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import me.ele.android.agent.core.agent.BaseAgent;
import me.ele.android.agent.core.item.StickyOption;

public class BlockRegistry {
    /**
     * These are ConcurrentHashMap instances, so a null name or class throws NullPointerException
     * on registration.
     */
    private final Map<String, Class<? extends BaseAgent>> agentClasses = new ConcurrentHashMap<>();
    private final Map<String, Class<? extends View>> viewClasses = new ConcurrentHashMap<>();
    /**
     * Each entry holds either a ValueProvider not yet resolved or the value it produced.
     */
    private final Map<Class, Object> singletons = new ConcurrentHashMap<>();
    private final Map<String, StickyOption> agents = new ConcurrentHashMap<>();

    public void registerAgentClass(String agentName, Class<? extends BaseAgent> clz) {
        agentClasses.put(agentName, clz);
    }

    public void registerViewClass(String viewName, Class<? extends View> clz) {
        viewClasses.put(viewName, clz);
    }

    public <T> void registerProvider(Class<T> clazz, ValueProvider<T> provider) {
        singletons.put(clazz, provider);
    }

    public <T> T getProvider(Class<T> clazz) {
        Object provider = singletons.get(clazz);
        if (provider == null) {
            return null;
        }
        // An entry that is not a ValueProvider is an already cached value and is returned as is.
        Object ret = provider;
        if (provider instanceof ValueProvider) {
            ret = ((ValueProvider) provider).get();
        }

        // A provider that yields null stays in the table, so the next call asks it again.
        if (ret != null) {
            // cache the resolved instance in place of its provider
            singletons.put(clazz, ret);
            return (T) ret;
        }
        return null;
    }

    public void registerAgent(String agentName, StickyOption agent) {
        agents.put(agentName, agent);
    }

    public Class<? extends BaseAgent> getAgentClass(String agentName) {
        if (TextUtils.isEmpty(agentName)) {
            return null;
        }
        return agentClasses.get(agentName);
    }

    public Class<? extends View> getViewClass(String viewName) {
        if (TextUtils.isEmpty(viewName)) {
            return null;
        }
        return viewClasses.get(viewName);
    }

    public StickyOption getAgent(String viewName) {
        if (TextUtils.isEmpty(viewName)) {
            return null;
        }
        return agents.get(viewName);
    }

    public void clearAll() {
        viewClasses.clear();
        agentClasses.clear();
        singletons.clear();
        agents.clear();
    }
}
