/*
 * Keeps one static table from page name to listener class name, and uses reflection to turn an
 * entry into a listener instance or a public Method. Either register overload adds entries. Both
 * createListener and findMethod look the name up through getClassName and return null when the
 * name is empty or unregistered, or when the class cannot be loaded.
 */
package me.ele.muise.expand;

import java.lang.reflect.Method;
import java.util.HashMap;

import me.ele.base.utils.StringUtils2;

/**
 * Maps page names to the class names of their {@link WeexPageLifecycleListener}.
 */
public class PageRegistry {

    /**
     * A later register call for the same page name replaces the earlier class name.
     */
    private static final HashMap<String, String> registry = new HashMap<>();

    public static void register(String pageName, String className) {
        // Empty or null arguments are ignored silently, so no stored key or value is empty.
        if (StringUtils2.isNotEmpty(pageName) && StringUtils2.isNotEmpty(className)) {
            registry.put(pageName, className);
        }
    }

    public static <T extends WeexPageLifecycleListener> void register(String pageName,
            Class<T> clazz) {
        if (StringUtils2.isNotEmpty(pageName) && clazz != null) {
            registry.put(pageName, clazz.getName());
        }
    }

    /**
     * Unknown names give an empty string, not null, which callers test with isNotEmpty.
     */
    public static String getClassName(String pageName) {
        if (registry.containsKey(pageName)) {
            return registry.get(pageName);
        }
        return "";
    }

    public static WeexPageLifecycleListener createListener(String pageName) {
        if (!StringUtils2.isEmpty(pageName)) {
            String className = getClassName(pageName);
            if (StringUtils2.isNotEmpty(className)) {
                try {
                    // newInstance needs an accessible no-argument constructor; the three caught
                    // exceptions are printed and end in null.
                    Class<?> clazz = Class.forName(className);
                    WeexPageLifecycleListener instance = (WeexPageLifecycleListener) clazz
                            .newInstance();
                    return instance;
                } catch (IllegalAccessException | InstantiationException | ClassNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    public static Method findMethod(String pageName, String methodName, Class<?>... parameterTypes) {
        if (!StringUtils2.isEmpty(pageName)) {
            String className = getClassName(pageName);
            if (StringUtils2.isNotEmpty(className)) {
                try {
                    Class<?> clazz = Class.forName(className);
                    // getMethod finds only public methods, inherited ones included; any Throwable,
                    // such as NoSuchMethodException, is printed and yields null.
                    return clazz.getMethod(methodName, parameterTypes);
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }
        }
        return null;
    }
}
