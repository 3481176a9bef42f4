/*
 * Keyed registry of lazily built modules. Each key maps to a RegistryClass that builds its module
 * M from a parameter P on first request and tears it down on destroy. register replaces any entry
 * with the same key, destroying the old module first; unregister destroys and removes;
 * getRegisterModule returns the cached instance or builds it. PluginModule builds by reflection
 * and calls onModuleAttach and onModuleDetach when the module implements IRegistryModule.
 */
package com.lorlaro.flutter.flutterpage.registry;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.lang.reflect.Constructor;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

public class Registry<M, P> {
    private static transient IpChange $ipChange;
    private final Map<String, RegistryClass<M, P>> registerMap;

    public Registry() {
        this.registerMap = new HashMap();
    }

    public boolean contains(@NonNull String key) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "130604")) {
            return ((Boolean) ipChange.ipc$dispatch("130604", new Object[]{this, key})).booleanValue();
        }
        return this.registerMap.containsKey(key);
    }

    /**
     * The raw class is wrapped in a PluginModule; nothing is instantiated until getRegisterModule
     * asks for this key.
     */
    public void register(@NonNull String key, Class clz) {
        IpChange ipChange = $ipChange;
        if (!(!AndroidInstantRuntime.support(ipChange, "130634"))) {
            ipChange.ipc$dispatch("130634", new Object[]{this, key, clz});
            return;
        }

        // Any module already under this key is detached before being replaced, so registering
        // again never leaves the old instance attached.
        this.unregister(key);
        this.registerMap.put(key, new PluginModule(clz));
    }

    public void register(@NonNull String key, @NonNull RegistryClass<M, P> module) {
        IpChange ipChange = $ipChange;
        if (!(!AndroidInstantRuntime.support(ipChange, "130649"))) {
            ipChange.ipc$dispatch("130649", new Object[]{this, key, module});
            return;
        }

        this.unregister(key);
        this.registerMap.put(key, module);
    }

    public void unregister(@NonNull String key) {
        IpChange ipChange = $ipChange;
        if (!(!AndroidInstantRuntime.support(ipChange, "130654"))) {
            ipChange.ipc$dispatch("130654", new Object[]{this, key});
            return;
        }

        // Unknown keys are ignored without error.
        if (this.registerMap.containsKey(key)) {
            this.registerMap.get(key).destroyModule();
            this.registerMap.remove(key);
        }
    }

    public void destroyAllModule() {
        IpChange ipChange = $ipChange;
        if (!(!AndroidInstantRuntime.support(ipChange, "130618"))) {
            ipChange.ipc$dispatch("130618", new Object[]{this});
            return;
        }

        // Modules are detached and cleared, but their entries stay in the map, so a later
        // getRegisterModule for the same key builds a fresh instance.
        for (RegistryClass<M, P> registryClass : this.registerMap.values()) {
            registryClass.destroyModule();
        }

    }

    public M getRegisterModule(@NonNull String key, P param) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "130628")) {
            return (M) ipChange.ipc$dispatch("130628", new Object[]{this, key, param});
        }

        // Returns null for an unregistered key, and also when the entry's module could not be
        // built.
        if (this.registerMap.containsKey(key)) {
            return this.registerMap.get(key).getOrCreateModule(param);
        }
        return null;
    }

    /**
     * Holds at most one instance of clz per entry; it lives until destroyModule.
     */
    public static class PluginModule<M, P> implements Registry.RegistryClass<M, P> {
        private static transient IpChange $ipChange;
        private Class<? extends M> clz;
        private M plugin;

        public PluginModule(Class<? extends M> clz) {
            this.clz = clz;
        }

        @Override
        public M getOrCreateModule(P param) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "130691")) {
                return (M) ipChange.ipc$dispatch("130691", new Object[]{this, param});
            }

            // Builds once and only with a non-null param: a null param before the first build
            // returns null without trying, and a later call with a param can still build.
            if (this.plugin == null && param != null) {
                try {
                    Constructor[] constructors = this.clz.getConstructors();
                    int count = constructors.length;

                    for (int i = 0; i < count; ++i) {
                        Constructor constructor = constructors[i];
                        System.out.println(Modifier.toString(constructor.getModifiers()));
                    }

                    // getDeclaredConstructor matches parameter types exactly against param's
                    // runtime class. A param of class MethodChannel finds a constructor declared
                    // for MethodChannel, but a subclass instance would not; in that case
                    // NoSuchMethodException is printed and plugin stays null.
                    Constructor<? extends M> constructor1 = this.clz.getDeclaredConstructor(param.getClass());
                    try {
                        // Errors thrown by the constructor are printed and leave plugin null, so
                        // the next call tries again.
                        this.plugin = constructor1.newInstance(param);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                }

                // onModuleAttach runs once, right after creation; instanceof is false for null, so
                // a failed build calls nothing.
                if (this.plugin instanceof IRegistryModule) {
                    IRegistryModule redisModule = (IRegistryModule) this.plugin;
                    redisModule.onModuleAttach();
                }
            }
            return this.plugin;
        }

        @Override
        public void destroyModule() {
            IpChange ipChange = $ipChange;
            if (!(!AndroidInstantRuntime.support(ipChange, "130684"))) {
                ipChange.ipc$dispatch("130684", new Object[]{this});
                return;
            }

            // Does nothing if no module was ever built; clearing plugin lets the next
            // getOrCreateModule build a new instance.
            if (this.plugin != null) {
                if (this.plugin instanceof IRegistryModule) {
                    IRegistryModule redisModule = (IRegistryModule) this.plugin;
                    redisModule.onModuleDetach();
                }
                this.plugin = null;
            }
        }
    }

    public interface IRegistryModule {
        void onModuleAttach();

        void onModuleDetach();
    }

    /**
     * Contract Registry uses for each entry: getOrCreateModule may hand back a cached instance,
     * and destroyModule releases it.
     */
    public interface RegistryClass<M, P> {
        M getOrCreateModule(P param);

        void destroyModule();
    }
}
