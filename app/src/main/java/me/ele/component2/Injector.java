/*
 * Finds, for an object that needs injection, a single-argument method on its component class, then
 * runs it with a binder from the ProviderScope of the given Activity, Fragment or Application.
 * Every public inject overload funnels into injectInto, and ProviderScope's async path calls
 * injectUnsynced; both drop null targets or scopes. Each then takes a MethodInjector cached per
 * target class in injectors. Building one asks Components for the component class, scans that
 * class's public one-parameter methods into methodCache, and picks the method whose parameter
 * matches the target's class or nearest superclass. ProviderScope.syncOnClass decides whether
 * lookups lock on class objects or on the shared maps.
 */
package me.ele.component2;

import android.app.Activity;
import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import p.r.o.x.y.PrivacyApi;

/**
 * Deal with all injection is supported.
 */
public class Injector {
    /**
     * When set and reporting support for a method's id string, each method hands its arguments to
     * it as an Object array and skips its own body; every method below begins with this same
     * check.
     */
    private static transient IpChange $ipChange;
    /**
     * One MethodInjector per concrete target class, never removed. A class whose lookup found no
     * method keeps an injector with a null method, so later injections of that class do nothing.
     */
    private static final Map<Class<?>, MethodInjector> injectors = new LinkedHashMap<>();

    private Injector() {

    }

    public static void inject(@Nullable Object target, @Nullable Activity scope) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "132399")) {
            change.ipc$dispatch("132399", new Object[]{target, scope});
            return;
        }
        injectInto(target, scope);
    }

    /**
     * The scope object injects itself: it is both the target and the key of its ProviderScope, as
     * in the other single-argument overloads.
     */
    public static void inject(@Nullable Activity scope) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "132402")) {
            change.ipc$dispatch("132402", new Object[]{scope});
            return;
        }
        injectInto(scope, scope);
    }

    public static void inject(@Nullable Object target, @Nullable Fragment scope) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "132406")) {
            change.ipc$dispatch("132406", new Object[]{target, scope});
            return;
        }
        injectInto(target, scope);
    }

    public static void inject(@Nullable Fragment scope) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "132412")) {
            change.ipc$dispatch("132412", new Object[]{scope});
            return;
        }
        injectInto(scope, scope);
    }

    public static void inject(@Nullable Object target, @Nullable Application scope) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "132419")) {
            change.ipc$dispatch("132419", new Object[]{target, scope});
            return;
        }
        injectInto(target, scope);
    }

    public static void inject(@Nullable Application scope) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "132421")) {
            change.ipc$dispatch("132421", new Object[]{scope});
            return;
        }
        injectInto(scope, scope);
    }

    /**
     * Returns quietly on a null target or scope, so callers may pass objects that are not yet
     * attached. Otherwise the MethodInjector for the target's class performs the call under the
     * locking chosen in injectorFor.
     */
    static void injectInto(@Nullable Object target, @Nullable Object scope) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "132425")) {
            change.ipc$dispatch("132425", new Object[]{target, scope});
            return;
        }
        if (target == null) {
            return;
        }

        if (scope == null) {
            return;
        }

        if (target.getClass().isPrimitive()) {
            return;
        }

        injectorFor(target).invoke(target, scope);
    }

    /**
     * Keeps the same null guards as injectInto, but takes the injectors lookup without a lock and
     * resolves the scope through ProviderScope.scopeForUnsynced instead of the synchronized
     * scopeFor.
     */
    static void injectUnsynced(@Nullable Object target, @Nullable Object scope) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "132430")) {
            change.ipc$dispatch("132430", new Object[]{target, scope});
            return;
        }
        if (target == null) {
            return;
        }

        if (scope == null) {
            return;
        }

        if (target.getClass().isPrimitive()) {
            return;
        }

        injectorForUnsynced(target).invokeUnsynced(target, scope);
    }

    /**
     * The monitor is chosen at each call. With syncOnClass set, threads injecting different
     * classes lock different class objects and do not wait on each other; otherwise every lookup
     * serializes on the injectors map.
     */
    private static MethodInjector injectorFor(@NonNull Object target) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "132367")) {
            return (MethodInjector) change.ipc$dispatch("132367", new Object[]{target});
        }
        Class<?> targetClass = target.getClass();
        if (ProviderScope.syncOnClass.get()) {
            synchronized (targetClass) {
                return injectorFor(targetClass, target);
            }
        } else {
            synchronized (injectors) {
                return injectorFor(targetClass, target);
            }
        }
    }

    /**
     * targetClass is always target.getClass() here, so the key read and the key written are the
     * same class.
     */
    private static MethodInjector injectorFor(@NonNull Class<?> targetClass, @NonNull Object target) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "132389")) {
            return (MethodInjector) change.ipc$dispatch("132389", new Object[]{targetClass, target});
        }
        MethodInjector injector = injectors.get(targetClass);
        if (injector != null) {
            return injector;
        } else {
            injector = new MethodInjector(target);
            injectors.put(target.getClass(), injector);
            return injector;
        }
    }

    /**
     * Does the same get-or-build as injectorFor(Class, Object), with no lock held.
     */
    private static MethodInjector injectorForUnsynced(@NonNull Object target) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "132379")) {
            return (MethodInjector) change.ipc$dispatch("132379", new Object[]{target});
        }
        MethodInjector injector = injectors.get(target.getClass());
        if (injector != null) {
            return injector;
        } else {
            injector = new MethodInjector(target);
            injectors.put(target.getClass(), injector);
            return injector;
        }
    }

    /**
     * Holds the one reflective method resolved for a target class at construction; invoke and
     * invokeUnsynced reuse it for every object of that class.
     */
    public static class MethodInjector {
        private static transient IpChange $ipChange;
        /**
         * Shared by all MethodInjectors. It maps a component class to its one-parameter public
         * methods keyed by parameter type, so later lookups for the same component class reuse the
         * first scan.
         */
        private static final ConcurrentHashMap<Class<?>, Map<Class<?>, Method>> methodCache =
                new ConcurrentHashMap<>();

        /**
         * Null when Components gives no component class or no method accepts the target's class or
         * a superclass; invoke then returns without calling anything.
         */
        private Method method;

        private MethodInjector(Object target) {
            this.method = findMethod(target.getClass(), Components.findComponentClass(target));
        }

        private Method findMethod(Class<?> targetClass, Class<?> componentClass) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "132318")) {
                return (Method) change.ipc$dispatch("132318", new Object[]{this, targetClass, componentClass});
            }
            if (componentClass == null) {
                return null;
            }

            Class<?> second = componentClass;
            Map<Class<?>, Method> map = methodsByParamType(second);

            // Walk up the target's class hierarchy until a method accepting it is found.
            Class<?> clazz = targetClass;
            // Example: the target class B extends A and the component has m(A). The loop misses B,
            // moves to A and returns m(A). The walk stops before Object and checks superclasses
            // only, so a method taking Object or an interface type is never matched.
            while (!Object.class.equals(clazz)) {
                if (map.containsKey(clazz)) {
                    return map.get(clazz);
                }
                clazz = clazz.getSuperclass();
            }

            return null;
        }

        /**
         * Uses the same lock choice as Injector.injectorFor: the component class object when
         * syncOnClass is set, otherwise methodCache.
         */
        private Map<Class<?>, Method> methodsByParamType(Class<?> clazz) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "132323")) {
                return (Map<Class<?>, Method>) change.ipc$dispatch("132323", new Object[]{this, clazz});
            }
            if (ProviderScope.syncOnClass.get()) {
                synchronized (clazz) {
                    return scanMethods(clazz);
                }
            } else {
                synchronized (methodCache) {
                    return scanMethods(clazz);
                }
            }
        }

        private Map<Class<?>, Method> scanMethods(@NonNull Class<?> clazz) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "132329")) {
                return (Map<Class<?>, Method>) change.ipc$dispatch("132329", new Object[]{this, clazz});
            }
            Map<Class<?>, Method> map = methodCache.get(clazz);
            if (map != null) {
                return map;
            }

            map = new HashMap<>();
            // getMethods lists public methods, including inherited ones, in no defined order. When
            // two share one parameter type, whichever comes later overwrites the earlier in the
            // map.
            for (Method m : clazz.getMethods()) {
                Class<?>[] types = m.getParameterTypes();
                if (types.length == 1) {
                    map.put(types[0], m);
                }
            }

            // The map is stored only after the full scan, so any cached map is complete.
            methodCache.put(clazz, map);

            return map;
        }

        /**
         * Gets or creates the ProviderScope keyed by scope, takes the ComponentPair binder for the
         * target's class, and passes the method, the binder's target and the target to
         * PrivacyApi.invoke. A Releasable2 target is released only when those steps finish without
         * throwing.
         */
        void invoke(Object target, Object scope) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "132335")) {
                change.ipc$dispatch("132335", new Object[]{this, target, scope});
                return;
            }
            if (method == null) {
                return;
            }

            try {
                ComponentPair disabledBehavior = ProviderScope.scopeFor(scope).binderFor(target);
                PrivacyApi.invoke(method, disabledBehavior.getTarget(), target);

                if (target instanceof Releasable2) {
                    ((Releasable2) target).release();
                }
            } catch (Exception e) {
                // Any failure is printed and swallowed, including a ComponentException from
                // binderFor. The caller gets no signal that injection did not happen.
                e.printStackTrace();
            }
        }

        /**
         * Differs from invoke only in resolving the scope through scopeForUnsynced; failures are
         * printed and swallowed the same way.
         */
        void invokeUnsynced(Object target, Object scope) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "132341")) {
                change.ipc$dispatch("132341", new Object[]{this, target, scope});
                return;
            }
            if (method == null) {
                return;
            }

            try {
                ComponentPair disabledBehavior =
                        ProviderScope.scopeForUnsynced(scope).binderFor(target);
                PrivacyApi.invoke(method, disabledBehavior.getTarget(), target);

                if (target instanceof Releasable2) {
                    ((Releasable2) target).release();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
