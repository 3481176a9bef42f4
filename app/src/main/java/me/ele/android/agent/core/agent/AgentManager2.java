/*
 * Hands out agent instances for string keys and can reuse agents that were given back. createAgent
 * resolves the key through getAgentRegistry, which is the registry passed to setAgentRegistry or,
 * if none was set, a default backed by the static map in AgentRegistry. A class that is a
 * non-static inner class is rejected. createAgent then pops a recycled instance when cacheEnabled
 * is true, or builds a new one by reflection. recycleAgent feeds per-class stacks that
 * pollCachedAgent drains. Each method first hands the call to $ipChange when
 * AndroidInstantRuntime.support accepts that method's id, and returns the dispatched result in
 * place of running its own body.
 */
package me.ele.android.agent.core.agent;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Stack;

public class AgentManager2 {
    /**
     * Static, so all instances share it; each method copies it into a local before testing it.
     */
    private static transient IpChange $ipChange;

    private AgentRegistry2 agentRegistry;
    /**
     * False by default, so createAgent always builds a new instance and recycleAgent ignores its
     * argument; only code outside this class (it is protected) can turn caching on.
     */
    protected boolean cacheEnabled = false;
    /**
     * Keyed by the agent's runtime class, so a recycled agent of class A is only handed out again
     * for keys that resolve to exactly A.
     */
    protected HashMap<Class<? extends BaseAgent>, Stack<BaseAgent>> cache = new HashMap<>();

    /**
     * Used whenever no registry was set; it reads and writes the process-wide static map, so every
     * manager using the default sees the same entries.
     */
    private AgentRegistry2 defaultRegistry = new AgentRegistry2() {
        private static transient IpChange $ipChange;

        @Override
        public void put(String key, Class<? extends BaseAgent> clazz) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "168912")) {
                change.ipc$dispatch("168912", new Object[]{this, key, clazz});
            } else {
                AgentRegistry.registerAgentClass(key, clazz);
            }
        }

        @Override
        public Class<? extends BaseAgent> getAgentClass(@NonNull String key) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "168901")) {
                return (Class) change.ipc$dispatch("168901", new Object[]{this, key});
            }
            return AgentRegistry.findAgentClass(key);
        }
    };

    public AgentRegistry2 getAgentRegistry() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "168968")) {
            return (AgentRegistry2) change.ipc$dispatch("168968", new Object[]{this});
        }
        // Passing null to setAgentRegistry brings back the default registry through this check.
        return this.agentRegistry == null ? this.defaultRegistry : this.agentRegistry;
    }

    /**
     * Returns this so the call can be chained.
     */
    public AgentManager2 setAgentRegistry(AgentRegistry2 config) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "168983")) {
            return (AgentManager2) change.ipc$dispatch("168983", new Object[]{this, config});
        }
        this.agentRegistry = config;
        return this;
    }

    /**
     * An unknown key throws before the cache is consulted; the result can still be null if
     * reflective construction fails in instantiate.
     */
    public BaseAgent createAgent(String agentKey) throws AgentNotFoundException {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "168950")) {
            return (BaseAgent) change.ipc$dispatch("168950", new Object[]{this, agentKey});
        }
        Class<? extends BaseAgent> agentClass = resolveAgentClass(agentKey);
        BaseAgent baseAgent = null;
        if (this.cacheEnabled) {
            baseAgent = pollCachedAgent(agentClass);
        }
        // pollCachedAgent returns null both when caching is off and when the stack is empty, and
        // either case falls through to a new instance.
        return baseAgent == null ? instantiate(agentClass) : baseAgent;
    }

    /**
     * The agent is pushed as it is, with no lifecycle call or field reset, so its next user gets
     * whatever state it held; null and a disabled cache are ignored.
     */
    public void recycleAgent(BaseAgent baseAgent) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "168977")) {
            change.ipc$dispatch("168977", new Object[]{this, baseAgent});
        } else if (baseAgent != null && this.cacheEnabled) {
            Class<? extends BaseAgent> agentClass = baseAgent.getClass();
            Stack<BaseAgent> stack = this.cache.get(agentClass);
            if (stack == null) {
                stack = new Stack<>();
                this.cache.put(agentClass, stack);
            }
            stack.push(baseAgent);
        }
    }

    /**
     * Last-in-first-out: the most recently recycled instance of the class comes back first.
     */
    protected BaseAgent pollCachedAgent(Class<? extends BaseAgent> clazz) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "168944")) {
            return (BaseAgent) change.ipc$dispatch("168944", new Object[]{this, clazz});
        }
        Stack<BaseAgent> stack = this.cache.get(clazz);
        if (stack == null || stack.isEmpty()) {
            return null;
        }
        return stack.pop();
    }

    /**
     * Needs a no-argument constructor that can be reached; any exception is printed and turned
     * into a null return.
     */
    protected BaseAgent instantiate(Class<? extends BaseAgent> clazz) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "168935")) {
            return (BaseAgent) change.ipc$dispatch("168935", new Object[]{this, clazz});
        }
        try {
            return clazz.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Top-level classes and static nested classes pass; for example, a non-static Outer.Inner
     * needs an Outer instance that newInstance cannot supply, so it fails here with a message
     * naming both the class and the key.
     */
    protected Class<? extends BaseAgent> resolveAgentClass(String agentKey) throws AgentNotFoundException {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "168955")) {
            return (Class) change.ipc$dispatch("168955", new Object[]{this, agentKey});
        }
        Class<? extends BaseAgent> agentClass = getAgentRegistry().getAgentClass(agentKey);
        if (agentClass == null) {
            throw new AgentNotFoundException("Could not find class of key " + agentKey);
        } else if (agentClass.getEnclosingClass() == null || Modifier.isStatic(agentClass.getModifiers())) {
            return agentClass;
        } else {
            throw new AgentNotFoundException("Should not use non-static inner class " + agentClass + " for key " + agentKey + " as agent.");
        }
    }

    /**
     * Checked, so callers of createAgent must handle an unknown key or an unusable class.
     */
    public static class AgentNotFoundException extends Exception {
        public AgentNotFoundException(String s) {
            super(s);
        }
    }
}
