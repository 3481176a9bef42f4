/*
 * Wraps an object or a class for chained reflective access: field and invoke wrap their result in
 * a new Reflector, and get unwraps it with an unchecked cast. Wrapping an instance searches its
 * runtime class and that class's superclasses, while wrapping a Class makes that Class the search
 * root. Members are matched by name and by the runtime types of the arguments, and are made
 * accessible before use. Most reflective failures are rethrown wrapped in RuntimeException.
 */
package me.ele.ewatcher.util;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

import p.r.o.x.y.PrivacyApi;

/**
 * An easy-to-use reflection utilities.
 * Sample:
 * ****************************
 * Invoke method with 0 parameter:
 * Reflector.wrap(pObj).invoke("show");
 * ****************************
 * Invoke method with 2 parameter:
 * Reflector.wrap(pObj).invoke("show", mString1, mString2);
 * ****************************
 */
public class Reflector {

    private final Object target;
    /**
     * The class whose members are searched, set once in the constructor.
     */
    private final Class targetClass;

    public static Reflector wrap(Object target) {
        return new Reflector(target);
    }

    /**
     * Uses the first public constructor whose parameter count and types accept args, and wraps the
     * new instance; a missing match or a failing constructor surfaces as RuntimeException.
     */
    public static Reflector newInstance(Class clazz, Object... args) {
        try {
            Constructor constructor = findConstructor(clazz, args);
            constructor.setAccessible(true);
            return new Reflector(constructor.newInstance(args));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * A null target is given NullPointerException.class as its class, so lookups search that class
     * instead of dereferencing null.
     */
    private Reflector(Object target) {
        this.target = target;
        if (!(target instanceof Class)) {
            if (target != null) {
                targetClass = target.getClass();
            } else {
                targetClass = NullPointerException.class;
            }
        } else {
            targetClass = (Class) target;
        }
    }

    /**
     * Unchecked cast, so a wrong T only fails where the caller uses the value, as when
     * DialogViewUtils stores a result as a List or a Window.
     */
    public <T> T get() {
        return (T) target;
    }

    /**
     * Reads the field located by findField and wraps its value, which lets calls chain, as in
     * wrap(obj).field("a").field("b").get().
     */
    public Reflector field(String name) throws RuntimeException {
        try {
            return getFieldValue(findField(name));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private Field findField(String name) throws RuntimeException {
        Field field = null;
        Class clazz = targetClass;
        // Checks targetClass first, then each superclass, and stops at the first declaring class.
        // Example: for a field declared in B, with C extends B extends Object, C fails, B matches
        // and the loop ends; Object itself is not searched.
        do {
            try {
                field = clazz.getDeclaredField(name);
            } catch (Exception e) {
                // Cannot find field, probably in superclass.
            }
            clazz = clazz.getSuperclass();
        } while (field == null && clazz != Object.class);

        if (field == null) {
            throw new RuntimeException(new NoSuchFieldException());
        }
        return field;
    }

    /**
     * Looks only in the given class, which lets a caller pick a field that a same-named field in a
     * subclass would hide from findField.
     */
    public Reflector fieldInClass(String name, Class clazz) throws RuntimeException {
        try {
            return getFieldValue(clazz.getDeclaredField(name));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Static methods are called with a null receiver, and each call goes through
     * PrivacyApi.invoke. A void method returns null instead of a Reflector, so chaining after it
     * throws NullPointerException. A missing method throws from findMethod before the try block.
     */
    public Reflector invoke(String name, Object... args) throws RuntimeException {
        Method method = findMethod(name, args);
        method.setAccessible(true);
        boolean isStatic = Modifier.isStatic(method.getModifiers());
        try {
            Reflector r = null;
            if (!isStatic) {
                if (method.getReturnType() != Void.TYPE) {
                    r = new Reflector(PrivacyApi.invoke(method, target, args));
                } else {
                    PrivacyApi.invoke(method, target, args);
                }
            } else {
                if (method.getReturnType() != Void.TYPE) {
                    r = new Reflector(PrivacyApi.invoke(method, null, args));
                } else {
                    PrivacyApi.invoke(method, null, args);
                }
            }
            return r;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Returns this rather than the value, so several setters can chain on the same target.
     */
    public Reflector setField(String name, Object data) throws RuntimeException {
        return setFieldValue(findField(name), data);
    }

    /**
     * Unlike setField, a missing field surfaces as the checked NoSuchFieldException from
     * getDeclaredField.
     */
    public Reflector setFieldInClass(String name, Class clazz, Object data) throws Exception {
        return setFieldValue(clazz.getDeclaredField(name), data);
    }

    private Reflector getFieldValue(Field field) throws Exception {
        field.setAccessible(true);
        Object t;
        // If the field is static,
        // set the target to null.
        if (!Modifier.isStatic(field.getModifiers())) {
            t = target;
        } else {
            t = null;
        }
        return new Reflector(field.get(t));
    }

    private Reflector setFieldValue(Field field, Object data) throws RuntimeException {
        try {
            field.setAccessible(true);
            // If the field is static,
            // set the target to null.
            if (Modifier.isStatic(field.getModifiers())) {
                field.set(null, data);
            } else {
                field.set(target, data);
            }
            return this;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Returns the first candidate, in the order getMethods collected them with subclass methods
     * before superclass ones, whose every parameter accepts its argument. Example: invoke("show",
     * "x") with show(double) and show(Object) declared: double rejects a String, and Object
     * accepts it.
     */
    private Method findMethod(String name, Object... args) {
        int len = args != null ? args.length : 0;

        List<Method> methods = getMethods(name, len);
        for (Method method : methods) {
            Class[] parameterTypes = method.getParameterTypes();
            // Found a method with same name but some of the parameter type is not same.
            // Example: find invoke("show", String);
            // Some.show(Object) exists, and Some.show(double) exists.
            if (parameterTypes.length == len) {
                boolean matched = true;
                for (int i = 0; i < parameterTypes.length; i++) {
                    if (!isAssignable(args[i], parameterTypes[i])) {
                        matched = false;
                        break;
                    }
                }
                if (matched) {
                    return method;
                }
            }
        }
        throw new RuntimeException();
    }

    private static Constructor findConstructor(Class clazz, Object... args) {
        int len = args != null ? args.length : 0;

        List<Constructor> constructors = getConstructors(clazz, len);
        for (Constructor constructor : constructors) {
            Class[] parameterTypes = constructor.getParameterTypes();
            // Found a constructor but some of the parameter type is not same.
            if (parameterTypes.length == len) {
                boolean matched = true;
                for (int i = 0; i < parameterTypes.length; i++) {
                    if (!isAssignable(args[i], parameterTypes[i])) {
                        matched = false;
                        break;
                    }
                }
                if (matched) {
                    return constructor;
                }
            }
        }
        throw new RuntimeException();
    }

    /**
     * A null argument matches any parameter type. A boxed argument matches its own primitive type
     * only, so an Integer matches int but not long, and every other case falls through to
     * Class.isInstance.
     */
    private static boolean isAssignable(Object data, Class to) {
        if (data == null) {
            return true;
        }
        // Data is not really primitive type, but it's a class object like Boolean, Integer, etc.
        if (data.getClass() == Boolean.class && to == Boolean.TYPE) {
            return true;
        } else if (data.getClass() == Byte.class && to == Byte.TYPE) {
            return true;
        } else if (data.getClass() == Character.class && to == Character.TYPE) {
            return true;
        } else if (data.getClass() == Short.class && to == Short.TYPE) {
            return true;
        } else if (data.getClass() == Integer.class && to == Integer.TYPE) {
            return true;
        } else if (data.getClass() == Float.class && to == Float.TYPE) {
            return true;
        } else if (data.getClass() == Long.class && to == Long.TYPE) {
            return true;
        } else if (data.getClass() == Double.class && to == Double.TYPE) {
            return true;
        }
        return to.isInstance(data);
    }

    /**
     * Collects methods of any visibility with the given name and argument count from targetClass
     * and each superclass, up to but excluding Object.
     */
    private List<Method> getMethods(String name, int len) {
        List<Method> methods = new ArrayList<>();
        Class clazz = targetClass;
        do {
            Method[] prudishMethods = clazz.getDeclaredMethods();
            if (prudishMethods != null) {
                for (Method prudishMethod : prudishMethods) {
                    if (prudishMethod != null) {
                        if ((prudishMethod.getName().equals(name)) && (prudishMethod.getParameterTypes().length == len)) {
                            methods.add(prudishMethod);
                        }
                    }
                }
            }
            clazz = clazz.getSuperclass();
        } while (clazz != Object.class);

        return methods;
    }

    private static List<Constructor> getConstructors(Class clazz, int len) {
        List<Constructor> constructors = new ArrayList<>();
        // getConstructors returns only public constructors, so non-public ones are never
        // candidates, unlike the method search.
        for (Constructor constructor : clazz.getConstructors()) {
            if ((constructor.getParameterTypes().length == len)) {
                constructors.add(constructor);
            }
        }

        return constructors;
    }
}
