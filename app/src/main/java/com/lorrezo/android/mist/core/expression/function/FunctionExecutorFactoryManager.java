/*
 * Process-wide registry handing out FunctionExecutorFactory instances: one default factory plus
 * factories registered per group name. getFactory(group) returns the group's factory or falls back
 * to the default, which stays null until setFactory is called.
 */
package com.lorrezo.android.mist.core.expression.function;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class FunctionExecutorFactoryManager {

    public final static String FACTORY_CONTEXT_IDENTIFIER = "_$$_func_exec_factory_key_$$_";
    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed instance
     * to other threads.
     */
    private static volatile FunctionExecutorFactoryManager sInstance = null;
    private static final Object sLock = new Object();
    private FunctionExecutorFactory factory;
    private Map<String, FunctionExecutorFactory> factoryMap = new ConcurrentHashMap<>();

    public static FunctionExecutorFactoryManager getInstance() {
        if (sInstance == null) {
            synchronized (sLock) {
                if (sInstance == null) {
                    sInstance = new FunctionExecutorFactoryManager();
                }
            }
        }

        return sInstance;
    }

    public FunctionExecutorFactory getFactory() {
        return factory;
    }

    public void setFactory(FunctionExecutorFactory factory) {
        this.factory = factory;
    }

    public FunctionExecutorFactory getFactory(String group) {
        // The map is a ConcurrentHashMap, so a null group throws NullPointerException here, as
        // does a null group or factory in registerFactory.
        FunctionExecutorFactory factory = factoryMap.get(group);
        return factory == null ? this.factory : factory;
    }

    public void registerFactory(String group, FunctionExecutorFactory factory) {
        factoryMap.put(group, factory);
    }
}
