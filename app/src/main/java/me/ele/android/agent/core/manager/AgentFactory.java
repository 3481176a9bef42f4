package me.ele.android.agent.core.manager;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Stack;

/**
 * Maps a key to an Agent class through the resolver, builds instances with the public no-arg
 * constructor, and, when reuseEnabled is set, pools recycled instances in one LIFO stack per
 * concrete class.
 */
public class AgentFactory {
    private transient static IpChange $ipChange;

    /**
     * Off by default, so recycle() drops agents and obtain() always builds a new one.
     */
    protected boolean  reuseEnabled = false;
    protected HashMap<Class<? extends Agent>, Stack<Agent>> cache = new HashMap<>();
    private AgentCallback resolver;
    private AgentCallback defaultResolver = new AgentCallback() {
        private transient static IpChange $ipChange;

        @Override
        public void put(String key, Class<? extends Agent> clazz){
            // When AndroidInstantRuntime reports a replacement for this method id, the call is
            // forwarded to it and the body below does not run.
            if (AndroidInstantRuntime.support($ipChange, "134538")) {
                $ipChange.ipc$dispatch("134538", new Object[]{this, key, clazz});
                return;
            }

            // The default resolver forwards to ClassRegistry, so every factory without its own
            // resolver shares the same key table.
            me.ele.android.agent.core.manager.ClassRegistry.register(key, clazz);
        }

        @Override
        public Class<? extends Agent> getAgentClass(@NonNull String key){
            if (AndroidInstantRuntime.support($ipChange, "134527")) {
                return (Class) $ipChange.ipc$dispatch("134527", new Object[]{this, key});
            }

            return me.ele.android.agent.core.manager.ClassRegistry.getAgentClass(key);
        }
    };

    /**
     *  Get AgentCallback
     *
     * @return the one that was set, or the default resolver if none was set
     */
    public AgentCallback getResolver(){
        if (AndroidInstantRuntime.support($ipChange, "134493")) {
            return (AgentCallback) $ipChange.ipc$dispatch("134493", new Object[]{this});
        }

        // Passing null to setResolver() brings back the default resolver.
        return this.resolver == null ? defaultResolver : this.resolver;
    }

    /**
     * Set AgentCallback
     *
     * @param resolver AgentCallback used to find the class of an agent
     *
     * @return factory self
     */
    public AgentFactory setResolver(AgentCallback resolver){
        if (AndroidInstantRuntime.support($ipChange, "134514")) {
            return (AgentFactory) $ipChange.ipc$dispatch("134514", new Object[]{this, resolver});
        }

        this.resolver = resolver;
        return this;
    }

    /**
     * Obtain agent with key. A recycled instance may be returned if {@link #reuseEnabled} is true.
     *
     * @param key the key associated with the class of the agent class
     *
     * @return an instance of the agent
     *
     * @throws AgentException when error occurs
     */
    public Agent obtain(String key) throws AgentException {
        if (AndroidInstantRuntime.support($ipChange, "134473")) {
            return (Agent) $ipChange.ipc$dispatch("134473", new Object[]{this, key});
        }

        final Class<? extends Agent> clazz = findAgentClass(key);
        Agent agent = null;
        if(reuseEnabled){
            // The pool is keyed by class, so only instances whose runtime class equals the
            // resolved class are reused.
            agent = pollCached(clazz);
        }
        if(agent == null) {
            // May still be null if construction failed, and obtain() then returns null instead of
            // throwing.
            agent = instantiate(clazz);
        }
        return agent;
    }

    /**
     * Recycle an agent to be reused
     *
     * @param agent the agent to recycle
     */
    public void recycle(Agent agent){
        if (AndroidInstantRuntime.support($ipChange, "134502")) {
            $ipChange.ipc$dispatch("134502", new Object[]{this, agent});
            return;
        }

        // The cache key is the runtime class of the agent, not the key it was obtained with.
        if(agent != null && reuseEnabled){
            final Class<? extends Agent> clazz = agent.getClass();
            Stack<Agent> stack = cache.get(clazz);
            if(stack == null){
                stack = new Stack<>();
                cache.put(clazz, stack);
            }
            stack.push(agent);
        }
    }

    /**
     * Find an unneeded object to be reused
     *
     * @param clazz the class of the agent object
     *
     * @return the reused object, or null if none
     */
    protected Agent pollCached(Class<? extends Agent> clazz){
        if (AndroidInstantRuntime.support($ipChange, "134466")) {
            return (Agent) $ipChange.ipc$dispatch("134466", new Object[]{this, clazz});
        }

        final Stack<Agent> stack = cache.get(clazz);
        // Pops the most recently recycled instance first. An empty or missing stack yields null.
        return stack == null || stack.isEmpty() ? null : stack.pop();
    }

    /**
     * Instantiate an agent
     *
     * @param clazz the class of the new agent
     *
     * @return instance of the new agent, or null if it could not be created
     */
    protected Agent instantiate(Class<? extends Agent> clazz){
        if (AndroidInstantRuntime.support($ipChange, "134457")) {
            return (Agent) $ipChange.ipc$dispatch("134457", new Object[]{this, clazz});
        }

        try {
            // Needs an accessible no-arg constructor. Any failure is printed and turned into a
            // null result.
            final Agent agent = clazz.newInstance();
            return agent;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Find the class for agent by key with the current resolver
     *
     * @param key the key associated the class
     *
     * @return the found class
     *
     * @throws AgentException if no class found for key, or a non-static inner class found
     */
    protected Class<? extends Agent> findAgentClass(String key) throws AgentException {
        if (AndroidInstantRuntime.support($ipChange, "134484")) {
            return (Class) $ipChange.ipc$dispatch("134484", new Object[]{this, key});
        }

        final Class<? extends Agent> clazz = getResolver().getAgentClass(key);
        if(clazz == null){
            throw new AgentException("Could not find class of key " + key);
        }
        // A non-static inner class has no no-arg constructor because it needs an outer instance,
        // so newInstance() could never build it.
        if(clazz.getEnclosingClass() != null && !Modifier.isStatic(clazz.getModifiers())){
            throw new AgentException("Should not use non-static inner class " + clazz +
                    " for key " + key + " as agent.");
        }
        return clazz;
    }

    /**
     * Exception when error occurs of an agent
     */
    public static class AgentException extends Exception{
        public AgentException(String detailMessage) {
            super(detailMessage);
        }
    }
}
