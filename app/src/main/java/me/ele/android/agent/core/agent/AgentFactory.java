/*
 * Resolves a string key to a BaseAgent subclass and creates an instance of it, optionally reusing
 * recycled instances. newAgent asks the loader for the class, rejects missing classes and
 * non-static inner classes, then pops a pooled instance or creates one by reflection. The loader
 * is a custom AgentRegistry2 if one was set, otherwise a default that delegates to the static
 * AgentRegistry. recycle pushes agents back into per-class stacks, but only while poolEnabled is
 * true, which it is not by default.
 */
package me.ele.android.agent.core.agent;

import androidx.annotation.NonNull;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Stack;

public class AgentFactory {
    static {
        ReportUtil.addClassCallTime(50307356);
    }

    /**
     * Off by default; while false, recycle drops agents and newAgent always builds fresh ones.
     */
    protected boolean poolEnabled = false;
    /**
     * Keyed by each agent's concrete runtime class; each stack is LIFO, so the most recently
     * recycled instance is handed out first.
     */
    protected HashMap<Class<? extends BaseAgent>, Stack<BaseAgent>> pool = new HashMap<>();
    private AgentRegistry2 loader;
    private AgentRegistry2 defaultLoader = new AgentRegistry2() {
        @Override
        public void put(String key, Class<? extends BaseAgent> agentClass) {
            AgentRegistry.registerAgentClass(key, agentClass);
        }

        @Override
        public Class<? extends BaseAgent> getAgentClass(@NonNull String key) {
            return AgentRegistry.findAgentClass(key);
        }
    };

    public AgentRegistry2 getLoader() {
        // Also falls back to defaultLoader after setLoader(null).
        return loader == null ? defaultLoader : loader;
    }

    public AgentFactory setLoader(AgentRegistry2 loader) {
        this.loader = loader;
        return this;
    }

    public BaseAgent newAgent(String key) throws AgentException {
        Class<? extends BaseAgent> agentClass = findAgentClass(key);
        BaseAgent agent = null;
        if (poolEnabled) {
            agent = pollPooled(agentClass);
        }
        // Also reached when the pool holds no instance of this class; the agent stays null if
        // reflection fails.
        if (agent == null) agent = instantiate(agentClass);
        return agent;
    }

    public void recycle(BaseAgent agent) {
        if (agent == null || !poolEnabled) return;
        Class klass = agent.getClass();
        Stack<BaseAgent> data = pool.get(klass);
        if (data == null) {
            data = new Stack<>();
            pool.put(klass, data);
        }
        data.push(agent);
    }

    protected BaseAgent pollPooled(Class<? extends BaseAgent> agentClass) {
        Stack<BaseAgent> data = pool.get(agentClass);
        if (data == null || data.isEmpty()) return null;
        return data.pop();
    }

    protected BaseAgent instantiate(Class<? extends BaseAgent> agentClass) {
        try {
            // Needs an accessible no-argument constructor; any failure is printed and becomes a
            // null agent rather than an exception.
            return agentClass.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    protected Class<? extends BaseAgent> findAgentClass(String key) throws AgentException {
        Class<? extends BaseAgent> agentClass = getLoader().getAgentClass(key);
        if (agentClass == null) {
            throw new AgentException("Could not find class of key " + key);
        }
        // A non-static inner class needs an enclosing instance, so newInstance could not build it;
        // it is rejected here with a message naming the key.
        if (agentClass.getEnclosingClass() != null && !Modifier.isStatic(agentClass.getModifiers())) {
            throw new AgentException("Should not use non-static inner class " + agentClass +
                    " for key " + key + " as agent.");
        }
        // all other cases pass, we consider it is ok.
        return agentClass;
    }

    public static class AgentException extends Exception {
        static {
            ReportUtil.addClassCallTime(-268682971);
        }

        public AgentException(String detailMessage) {
            super(detailMessage);
        }
    }
}
