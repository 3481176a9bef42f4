/*
 * Keeps thread-safe lookup tables keyed by type string: agent classes, view classes and component
 * cell specs. It also holds a class-keyed store of shared instances, which may be registered as
 * lazy ValueBinder factories. Registering again under the same key overwrites the earlier entry.
 * Lookups by a null or empty type return null without touching the maps, and clear empties all
 * four tables.
 */
package me.ele.component.magex;

import android.text.TextUtils;
import android.view.View;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import me.ele.android.agent.core.agent.BaseAgent;
import me.ele.android.agent.core.g.CellSpec;

public class AgentRegistry {
    private static transient IpChange $ipChange;

    /**
     * ConcurrentHashMap rejects null keys and values, so registering with a null type or class
     * throws NullPointerException.
     */
    private final Map<String, Class<? extends BaseAgent>> agentClasses = new ConcurrentHashMap<>();
    private final Map<String, Class<? extends View>> viewClasses = new ConcurrentHashMap<>();
    /**
     * Each entry is either a ValueBinder or the value it produced; getInstance replaces the first
     * with the second.
     */
    private final Map<Class, Object> instances = new ConcurrentHashMap<>();
    private final Map<String, CellSpec> agentInfos = new ConcurrentHashMap<>();

    public void registerAgent(String agentType, Class<? extends BaseAgent> agentClass) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "54549")) {
            change.ipc$dispatch("54549", new Object[]{this, agentType, agentClass});
            return;
        }
        this.agentClasses.put(agentType, agentClass);
    }

    public void registerView(String agentType, Class<? extends View> viewClass) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "54555")) {
            change.ipc$dispatch("54555", new Object[]{this, agentType, viewClass});
            return;
        }
        this.viewClasses.put(agentType, viewClass);
    }

    public <T> void registerFactory(Class<T> key, ValueBinder<T> value) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "54566")) {
            change.ipc$dispatch("54566", new Object[]{this, key, value});
            return;
        }
        // The binder is stored as is and not called here; its get runs on the first getInstance
        // for this key.
        this.instances.put(key, value);
    }

    public <T> T getInstance(Class<T> key) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "54525")) {
            return (T) change.ipc$dispatch("54525", new Object[]{this, key});
        }
        // A null key throws NullPointerException here, since ConcurrentHashMap rejects it.
        Object v = this.instances.get(key);
        if (v != null) {
            // A registered factory is resolved once and replaced by its value
            if (v instanceof ValueBinder) {
                v = ((ValueBinder) v).get();
            }
            // If the binder yields null, nothing is stored, null is returned, and the binder is
            // called again on the next lookup. Two threads arriving together may both call get,
            // and the later put wins.
            if (v != null) {
                this.instances.put(key, v);
                return (T) v;
            }
        }
        return null;
    }

    public void registerComponent(String componentType, CellSpec bundle) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "54578")) {
            change.ipc$dispatch("54578", new Object[]{this, componentType, bundle});
            return;
        }
        this.agentInfos.put(componentType, bundle);
    }

    public Class<? extends BaseAgent> getAgentClass(String agentType) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "54487")) {
            return (Class) change.ipc$dispatch("54487", new Object[]{this, agentType});
        }
        // isEmpty covers both null and "", which keeps a null key away from the map, where it
        // would throw.
        if (TextUtils.isEmpty(agentType)) {
            return null;
        }
        return this.agentClasses.get(agentType);
    }

    public Class<? extends View> getViewClass(String agentType) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "54509")) {
            return (Class) change.ipc$dispatch("54509", new Object[]{this, agentType});
        }
        if (TextUtils.isEmpty(agentType)) {
            return null;
        }
        return this.viewClasses.get(agentType);
    }

    public CellSpec getComponentInfo(String agentType) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "54537")) {
            return (CellSpec) change.ipc$dispatch("54537", new Object[]{this, agentType});
        }
        if (TextUtils.isEmpty(agentType)) {
            return null;
        }
        return this.agentInfos.get(agentType);
    }

    public void clear() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "54481")) {
            change.ipc$dispatch("54481", new Object[]{this});
            return;
        }
        this.viewClasses.clear();
        this.agentClasses.clear();
        // Clearing instances drops factories along with the values they produced, so getInstance
        // returns null until they are registered again.
        this.instances.clear();
        this.agentInfos.clear();
    }

}
