/*
 * A Map keyed by any object that stores class names rather than Class objects. A class is loaded
 * only when get or remove returns it, through ClassMap's own class loader. If loading fails, the
 * stack trace is printed and null is returned.
 */
package me.ele.rc;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class ClassMap implements Map<Object, Class> {

    private Map<Object, String> classNameMap = new HashMap<>();

    @Override
    public int size() {
        return classNameMap.size();
    }

    @Override
    public boolean isEmpty() {
        return classNameMap.isEmpty();
    }

    @Override
    public boolean containsKey(Object key) {
        return classNameMap.containsKey(key);
    }

    @Override
    public boolean containsValue(Object value) {
        return false;
    }

    @Override
    public Class get(Object key) {
        // Loads the class on every call with no cache, so a missing class prints a trace each
        // time.
        String className = classNameMap.get(key);
        return className != null ? loadClass(className) : null;
    }

    /**
     * Stores only the class name, and returns null instead of the previous class.
     */
    @Override
    public Class put(Object key, Class value) {
        classNameMap.put(key, value.getName());
        return null;
    }

    /**
     * Registers a class by name without loading it, and returns the previous name or null.
     */
    public String putClassName(Object key, String className) {
        return classNameMap.put(key, className);
    }

    @Override
    public Class remove(Object key) {
        // Loads the removed class in order to return it; the entry is gone even if that load
        // fails.
        String className = classNameMap.remove(key);
        return className != null ? loadClass(className) : null;
    }

    @Override
    public void putAll(Map<?, ? extends Class> m) {

    }

    @Override
    public void clear() {
        classNameMap.clear();
    }

    @Override
    public Set<Object> keySet() {
        return classNameMap.keySet();
    }

    private static Class loadClass(String className) {
        Class clazz = null;
        try {
            clazz = ClassMap.class.getClassLoader().loadClass(className);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return clazz;
    }

    @Override
    public Collection<Class> values() {
        return null;
    }

    @Override
    public Set<Entry<Object, Class>> entrySet() {
        return null;
    }

}
