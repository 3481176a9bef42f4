/*
 * Injects a target object by calling a matching single-argument method on a component built for
 * it. A MethodInvoker is cached per target class. It looks up the component class registered for
 * the target and picks the component method whose parameter type is the target's class or its
 * nearest superclass. When binding, a component is built from the OKProvider wrapping the source
 * object and the method is invoked with the target; targets implementing Releasable2 then have
 * release called. Invokers and per-component method maps live in static maps, locked either per
 * class object or per map according to OKProvider.syncByClass.
 */
package me.ele.component2;

import android.app.Activity;
import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ComponentBinder {
    private ComponentBinder() {
    }

    public static class MethodInvoker {
        /**
         * Shared by all invokers: maps a component class to a map of parameter type to method, so
         * reflection over a component runs once.
         */
        private static final ConcurrentHashMap<Class<?>, Map<Class<?>, Method>> methodCache = new ConcurrentHashMap<>();

        /**
         * Stays null when no component class is registered for the target or no method accepts its
         * type; bind and unbind then return at once.
         */
        private Method boundMethod;

        private MethodInvoker(Object target) {
            boundMethod = findMethod(target.getClass(), ComponentFinder.findComponentClass(target));
        }

        private Method findMethod(Class<?> targetClass, Class<?> componentClass) {
            if (componentClass == null) return null;

            Map<Class<?>, Method> methodMap = getMethodMap(componentClass);
            // Walk up the target's hierarchy until a method accepting that type is found
            Class<?> clazz = targetClass;
            // Example: for MainActivity extends BaseActivity with only inject(BaseActivity) on the
            // component, MainActivity misses and BaseActivity hits. Object itself and interfaces
            // are never checked.
            while (!Object.class.equals(clazz)) {
                if (methodMap.containsKey(clazz)) {
                    return methodMap.get(clazz);
                }

                clazz = clazz.getSuperclass();
            }

            return null;
        }

        private Map<Class<?>, Method> getMethodMap(Class<?> componentClass) {
            // The flag chooses the lock: the component's Class object or the shared methodCache.
            if (OKProvider.syncByClass.get()) {
                synchronized (componentClass) {
                    return buildMethodMap(componentClass);
                }
            } else {
                synchronized (methodCache) {
                    return buildMethodMap(componentClass);
                }
            }
        }

        // Index the component's single-argument methods by their parameter type
        private Map<Class<?>, Method> buildMethodMap(@NonNull Class<?> componentClass) {
            // A cached map is returned without rescanning the component.
            Map<Class<?>, Method> map = methodCache.get(componentClass);
            if (map != null) return map;
            map = new HashMap<>();
            // getMethods covers public methods, inherited ones included. If two methods share a
            // parameter type, the later one in array order replaces the earlier.
            Method[] methods = componentClass.getMethods();
            for (Method m : methods) {
                Class<?>[] params = m.getParameterTypes();
                if (params.length != 1) continue;
                map.put(params[0], m);
            }
            methodCache.put(componentClass, map);
            return map;
        }

        void bind(Object target, Object source) {
            if (boundMethod == null) return;

            try {
                // A new component is built on every call, with the builder chosen by the target's
                // class and the provider obtained for the source.
                ComponentModule bind = ComponentFinder.buildComponent(target.getClass(), OKProvider.getOrCreate(source));
                boundMethod.invoke(bind.component(), target);
                // release runs only after the invoke succeeds.
                if (target instanceof Releasable2) {
                    ((Releasable2) target).release();
                }
            } catch (Exception e) {
                // Every exception, including ComponentException from a missing builder or scope,
                // is printed and swallowed, so bind never throws.
                e.printStackTrace();
            }
        }

        /**
         * Same steps as bind, but the binding comes from OKProvider.getOrCreate(source).
         */
        void unbind(Object target, Object source) {
            if (boundMethod == null) return;

            try {
                ComponentModule bind = ComponentFinder.buildComponent(target.getClass(), OKProvider.getOrCreate(source));
                boundMethod.invoke(bind.component(), target);
                if (target instanceof Releasable2) {
                    ((Releasable2) target).release();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Keyed by the target's runtime class; getBinder reads and writes it under a lock.
     */
    private static final Map<Class<?>, MethodInvoker> binders = new LinkedHashMap<>();

    /**
     * Each overload pairs a target with the Activity, Fragment or Application whose provider
     * supplies its component; the one-argument forms use the same object for both roles.
     */
    public static void bind(@Nullable Object target, @Nullable Activity activity) {
        bindInternal(target, activity);
    }

    public static void bind(@Nullable Activity activity) {
        bindInternal(activity, activity);
    }

    public static void bind(@Nullable Object target, @Nullable Fragment fragment) {
        bindInternal(target, fragment);
    }

    public static void bind(@Nullable Fragment fragment) {
        bindInternal(fragment, fragment);
    }

    public static void bind(@Nullable Object target, @Nullable Application application) {
        bindInternal(target, application);
    }

    public static void bind(@Nullable Application application) {
        bindInternal(application, application);
    }

    /**
     * A null target or null source makes this a silent no-op.
     */
    static void bindInternal(@Nullable Object target, @Nullable Object execute) {
        if (target == null) return;
        if (execute == null) return;
        if (target.getClass().isPrimitive()) return;
        MethodInvoker binder = getBinder(target);
        binder.bind(target, execute);
    }

    static void unbindInternal(@Nullable Object target, @Nullable Object execute) {
        if (target == null) return;
        if (execute == null) return;
        if (target.getClass().isPrimitive()) return;
        MethodInvoker binder = obtainBinder(target);
        binder.unbind(target, execute);
    }

    /**
     * The lock choice mirrors getMethodMap.
     */
    private static MethodInvoker getBinder(@NonNull Object target) {
        Class<?> componentClass = target.getClass();
        if (OKProvider.syncByClass.get()) {
            synchronized (componentClass) {
                return lookupBinder(componentClass, target);
            }
        } else {
            synchronized (binders) {
                return lookupBinder(componentClass, target);
            }
        }
    }

    /**
     * Creating the invoker inside the caller's lock means each target class gets a single invoker
     * under that lock.
     */
    private static MethodInvoker lookupBinder(@NonNull Class<?> componentClass, @NonNull Object target) {
        MethodInvoker binder = binders.get(componentClass);
        if (binder != null) return binder;

        binder = new MethodInvoker(target);
        binders.put(target.getClass(), binder);
        return binder;
    }

    /**
     * Same lookup-or-create as lookupBinder, done without taking a lock.
     */
    private static MethodInvoker obtainBinder(@NonNull Object target) {
        MethodInvoker binder = binders.get(target.getClass());
        if (binder != null) return binder;

        binder = new MethodInvoker(target);
        binders.put(target.getClass(), binder);
        return binder;
    }

}
