// Stand-in for fastjson's bean introspection (the maker's JSON library): the properties that fastjson reads and
// writes on a Java bean, found by reflection.
package com.alibaba.fastjson.util;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.fastjson.annotation.JSONType;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Properties of a bean as fastjson sees them: public getters (getX/isX) and public fields for writing,
 * public setters and public fields for reading, plus fields of any visibility that carry @JSONField.
 * A @JSONField on the field of the same name applies to its getter and setter. Getter-only collections and
 * maps are filled in place.
 */
public final class BeanInfo {

    /** One readable or writable property. */
    public static final class Property {
        public final String name;
        public final JSONField annotation;
        final Method method;
        final Field field;
        final boolean fillViaGetter;
        final int ordinal;

        Property(String name, Method method, Field field, JSONField annotation, boolean fillViaGetter) {
            this.name = name;
            this.method = method;
            this.field = field;
            this.annotation = annotation;
            this.fillViaGetter = fillViaGetter;
            this.ordinal = annotation == null ? 0 : annotation.ordinal();
            setAccessible(method != null ? method : field);
        }

        /** Declared type: a getter's return type, a setter's parameter type or the field type. */
        public Type getType() {
            if (method == null) {
                return field.getGenericType();
            }
            return method.getParameterTypes().length == 1 ? method.getGenericParameterTypes()[0] : method.getGenericReturnType();
        }

        public Class<?> getRawType() {
            if (method == null) {
                return field.getType();
            }
            return method.getParameterTypes().length == 1 ? method.getParameterTypes()[0] : method.getReturnType();
        }

        public Object get(Object bean) {
            try {
                return method != null ? method.invoke(bean) : field.get(bean);
            } catch (InvocationTargetException e) {
                throw new JSONException("get property " + name + " error", e.getCause());
            } catch (IllegalAccessException e) {
                throw new JSONException("get property " + name + " error", e);
            }
        }

        @SuppressWarnings("unchecked")
        public void set(Object bean, Object value) {
            try {
                if (fillViaGetter) {
                    Object current = method.invoke(bean);
                    if (current instanceof Collection && value instanceof Collection) {
                        ((Collection<Object>) current).addAll((Collection<Object>) value);
                    } else if (current instanceof Map && value instanceof Map) {
                        ((Map<Object, Object>) current).putAll((Map<Object, Object>) value);
                    }
                } else if (method != null) {
                    method.invoke(bean, value);
                } else {
                    field.set(bean, value);
                }
            } catch (InvocationTargetException e) {
                throw new JSONException("set property " + name + " error", e.getCause());
            } catch (IllegalAccessException e) {
                throw new JSONException("set property " + name + " error", e);
            }
        }
    }

    private static final Map<Class<?>, List<Property>> GETTERS = new ConcurrentHashMap<>();
    private static final Map<Class<?>, Map<String, Property>> SETTERS = new ConcurrentHashMap<>();
    private static final Map<Class<?>, Map<String, Property>> LOOSE_SETTERS = new ConcurrentHashMap<>();

    private BeanInfo() {
    }

    /** The nearest @JSONType on the class or its superclasses. */
    public static JSONType jsonType(Class<?> clazz) {
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            JSONType type = c.getAnnotation(JSONType.class);
            if (type != null) {
                return type;
            }
        }
        return null;
    }

    /** Properties written for a bean, ordered by ordinal, then name. */
    public static List<Property> getters(Class<?> clazz) {
        List<Property> cached = GETTERS.get(clazz);
        if (cached == null) {
            cached = Collections.unmodifiableList(computeGetters(clazz));
            GETTERS.put(clazz, cached);
        }
        return cached;
    }

    /** The property that a JSON key is read into, or null; keys also match ignoring case, '_' and '-'. */
    public static Property setter(Class<?> clazz, String key) {
        Map<String, Property> exact = SETTERS.get(clazz);
        if (exact == null) {
            exact = computeSetters(clazz);
            Map<String, Property> loose = new HashMap<>();
            for (Map.Entry<String, Property> e : exact.entrySet()) {
                String k = loose(e.getKey());
                if (!loose.containsKey(k)) {
                    loose.put(k, e.getValue());
                }
            }
            LOOSE_SETTERS.put(clazz, loose);
            SETTERS.put(clazz, exact);
        }
        Property p = exact.get(key);
        if (p == null && key != null) {
            Map<String, Property> loose = LOOSE_SETTERS.get(clazz);
            p = loose.get(loose(key));
            if (p == null && key.length() > 2 && key.startsWith("is")) {
                Property q = loose.get(loose(key.substring(2)));
                if (q != null && (q.getRawType() == boolean.class || q.getRawType() == Boolean.class)) {
                    p = q;
                }
            }
        }
        return p;
    }

    private static String loose(String key) {
        StringBuilder sb = new StringBuilder(key.length());
        for (int i = 0; i < key.length(); i++) {
            char c = key.charAt(i);
            if (c != '_' && c != '-') {
                sb.append(Character.toLowerCase(c));
            }
        }
        return sb.toString();
    }

    private static Set<String> ignores(Class<?> clazz) {
        JSONType type = jsonType(clazz);
        return type == null ? Collections.<String>emptySet() : new HashSet<>(Arrays.asList(type.ignores()));
    }

    /** getFoo gives "foo", getURL gives "uRL", get_foo gives "foo"; null when the name is no property name. */
    private static String propertyName(String methodName, int prefix) {
        if (methodName.length() <= prefix) {
            return null;
        }
        char c = methodName.charAt(prefix);
        if (Character.isUpperCase(c)) {
            return Character.toLowerCase(c) + methodName.substring(prefix + 1);
        }
        if (c == '_' && methodName.length() > prefix + 1) {
            return methodName.substring(prefix + 1);
        }
        return null;
    }

    /** The field that belongs to a property: same name, "is"/"m" + name, or the same name in another case. */
    static Field findField(Class<?> clazz, String property) {
        String cap = Character.toUpperCase(property.charAt(0)) + property.substring(1);
        String[] candidates = {property, "is" + cap, "m" + cap, "_" + property};
        for (String candidate : candidates) {
            for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    if (!Modifier.isStatic(f.getModifiers()) && f.getName().equals(candidate)) {
                        return f;
                    }
                }
            }
        }
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (!Modifier.isStatic(f.getModifiers()) && f.getName().equalsIgnoreCase(property)) {
                    return f;
                }
            }
        }
        return null;
    }

    private static List<Field> annotatedFields(Class<?> clazz) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (!Modifier.isStatic(f.getModifiers()) && !Modifier.isPublic(f.getModifiers())
                        && f.getAnnotation(JSONField.class) != null) {
                    fields.add(f);
                }
            }
        }
        return fields;
    }

    private static List<Property> computeGetters(Class<?> clazz) {
        Set<String> ignores = ignores(clazz);
        Map<String, Property> byName = new HashMap<>();
        Set<Field> used = new HashSet<>();
        List<Property> list = new ArrayList<>();
        for (Method m : clazz.getMethods()) {
            if (Modifier.isStatic(m.getModifiers()) || m.getParameterTypes().length != 0 || m.isBridge() || m.isSynthetic()
                    || m.getReturnType() == void.class || m.getDeclaringClass() == Object.class) {
                continue;
            }
            String n = m.getName();
            String name;
            if (n.startsWith("get")) {
                name = propertyName(n, 3);
            } else if (n.startsWith("is") && (m.getReturnType() == boolean.class || m.getReturnType() == Boolean.class)) {
                name = propertyName(n, 2);
            } else {
                continue;
            }
            // This stub skips getMetaClass by name alone, whatever it returns; fastjson skips it
            // only when it returns Groovy's MetaClass.
            if (name == null || n.equals("getMetaClass")) {
                continue;
            }
            Field field = findField(clazz, name);
            JSONField ann = m.getAnnotation(JSONField.class);
            if (ann == null && field != null) {
                ann = field.getAnnotation(JSONField.class);
            }
            if (field != null) {
                used.add(field);
                // This stub always leaves transient properties out. fastjson leaves them out only
                // while SkipTransientField is on, which its default features turn on.
                if (Modifier.isTransient(field.getModifiers())) {
                    continue;
                }
            }
            if (ann != null && !ann.serialize()) {
                continue;
            }
            if (ann != null && ann.name().length() > 0) {
                name = ann.name();
            }
            if (ignores.contains(name) || byName.containsKey(name)) {
                continue;
            }
            Property p = new Property(name, m, null, ann, false);
            byName.put(name, p);
            list.add(p);
        }
        for (Field f : clazz.getFields()) {
            int mod = f.getModifiers();
            if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || used.contains(f)) {
                continue;
            }
            addField(f, true, ignores, byName, list);
        }
        for (Field f : annotatedFields(clazz)) {
            if (!used.contains(f) && !Modifier.isTransient(f.getModifiers())) {
                addField(f, true, ignores, byName, list);
            }
        }
        Collections.sort(list, (a, b) -> a.ordinal != b.ordinal ? Integer.compare(a.ordinal, b.ordinal) : a.name.compareTo(b.name));
        return list;
    }

    private static void addField(Field f, boolean writing, Set<String> ignores, Map<String, Property> byName, List<Property> list) {
        JSONField ann = f.getAnnotation(JSONField.class);
        if (ann != null && !(writing ? ann.serialize() : ann.deserialize())) {
            return;
        }
        String name = ann != null && ann.name().length() > 0 ? ann.name() : f.getName();
        if (ignores.contains(name) || byName.containsKey(name)) {
            return;
        }
        Property p = new Property(name, null, f, ann, false);
        byName.put(name, p);
        list.add(p);
        if (!writing && ann != null) {
            for (String alt : ann.alternateNames()) {
                if (!byName.containsKey(alt)) {
                    byName.put(alt, p);
                }
            }
        }
    }

    private static Map<String, Property> computeSetters(Class<?> clazz) {
        Set<String> ignores = ignores(clazz);
        Map<String, Property> byName = new HashMap<>();
        Set<Field> used = new HashSet<>();
        List<Property> list = new ArrayList<>();
        for (Method m : clazz.getMethods()) {
            if (Modifier.isStatic(m.getModifiers()) || m.getParameterTypes().length != 1 || m.isBridge() || m.isSynthetic()
                    || !m.getName().startsWith("set")
                    || !(m.getReturnType() == void.class || m.getReturnType().isAssignableFrom(clazz))) {
                continue;
            }
            String name = propertyName(m.getName(), 3);
            if (name == null) {
                continue;
            }
            Field field = findField(clazz, name);
            if (field != null) {
                used.add(field);
            }
            JSONField ann = m.getAnnotation(JSONField.class);
            if (ann == null && field != null) {
                ann = field.getAnnotation(JSONField.class);
            }
            if (ann != null && !ann.deserialize()) {
                continue;
            }
            if (ann != null && ann.name().length() > 0) {
                name = ann.name();
            }
            if (ignores.contains(name) || byName.containsKey(name)) {
                continue;
            }
            Property p = new Property(name, m, null, ann, false);
            byName.put(name, p);
            list.add(p);
            if (ann != null) {
                for (String alt : ann.alternateNames()) {
                    if (!byName.containsKey(alt)) {
                        byName.put(alt, p);
                    }
                }
            }
        }
        for (Field f : clazz.getFields()) {
            int mod = f.getModifiers();
            if (Modifier.isStatic(mod) || Modifier.isFinal(mod) || used.contains(f)) {
                continue;
            }
            addField(f, false, ignores, byName, list);
        }
        for (Field f : annotatedFields(clazz)) {
            if (!used.contains(f) && !Modifier.isFinal(f.getModifiers())) {
                addField(f, false, ignores, byName, list);
            }
        }
        for (Method m : clazz.getMethods()) {
            if (Modifier.isStatic(m.getModifiers()) || m.getParameterTypes().length != 0 || !m.getName().startsWith("get")
                    || !(Collection.class.isAssignableFrom(m.getReturnType()) || Map.class.isAssignableFrom(m.getReturnType()))) {
                continue;
            }
            String name = propertyName(m.getName(), 3);
            if (name == null) {
                continue;
            }
            JSONField ann = m.getAnnotation(JSONField.class);
            Field field = findField(clazz, name);
            if (ann == null && field != null) {
                ann = field.getAnnotation(JSONField.class);
            }
            if (ann != null && !ann.deserialize()) {
                continue;
            }
            if (ann != null && ann.name().length() > 0) {
                name = ann.name();
            }
            if (!ignores.contains(name) && !byName.containsKey(name)) {
                byName.put(name, new Property(name, m, null, ann, true));
            }
        }
        return byName;
    }

    static void setAccessible(AccessibleObject member) {
        try {
            member.setAccessible(true);
        } catch (RuntimeException ignored) {
            // public members stay reachable without it
        }
    }
}
