/*
 * Wraps an object or a class so that its fields, methods and constructors can be reached by name
 * through reflection, including private members declared in superclasses below Object. Each field
 * read or non-void call returns a new Reflector around the result, so calls chain, and getTarget
 * unwraps the final value; the setters return the same instance. Lookups walk from the most
 * derived class upward, and arguments are matched through isAssignable. Most failures surface as
 * an unchecked RuntimeException that wraps the cause.
 */
package me.ele.whitescreendetector.util;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * Wrap java class for reflection
 */
public class Reflector {

    final private Object target;
    /**
     * This is the class whose hierarchy is searched. For a wrapped Class object it is that class
     * itself, so static members can be reached without an instance.
     */
    final private Class targetClass;

    public static Reflector wrap(Object target) {
        return new Reflector(target);
    }

    /**
     * The first public constructor whose parameters accept args is used. Any failure, including an
     * exception thrown by the constructor itself, is rethrown wrapped in a RuntimeException.
     */
    public static Reflector construct(Class srcClass, Object... args) {
        try {
            Constructor constructor = findConstructor(srcClass, args);
            constructor.setAccessible(true);
            Object object = constructor.newInstance(args);
            return new Reflector(object);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private Reflector(Object target) {
        this.target = target;
        if (target instanceof Class) {
            targetClass = (Class) target;
        } else if (target != null) {
            targetClass = target.getClass();
        } else {
            // A null target is given NullPointerException.class as its class, so construction
            // succeeds and later lookups search that hierarchy.
            targetClass = NullPointerException.class;
        }
    }

    public <T> T getTarget() {
        // This cast is unchecked, so a wrong expected type only fails where the caller uses the
        // value.
        return (T) target;
    }

    public Reflector getField(String field) throws RuntimeException {
        try {
            Field f = findField(field);
            return getFieldValue(f);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Returns the first declared field with that name, starting at targetClass, so a subclass
     * field hides one of the same name in a superclass. Object's own fields are not searched, and
     * a miss throws a RuntimeException wrapping NoSuchFieldException.
     */
    private Field findField(String field) throws RuntimeException {
        Class<?> current = targetClass;
        Field f = null;
        do {
            try {
                f = current.getDeclaredField(field);
            } catch (Exception ignored) {
            }
            if (f != null) {
                return f;
            }
            current = current.getSuperclass();
        } while (current != Object.class);
        throw new RuntimeException(new NoSuchFieldException());
    }

    /**
     * Looks only in clazz, which lets the caller reach a specific superclass's field when a
     * subclass declares a field with the same name.
     */
    public Reflector getFieldOfClass(String field, Class clazz) throws RuntimeException {
        try {
            Field f = clazz.getDeclaredField(field);
            return getFieldValue(f);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public Reflector invoke(String method, Object... args) throws RuntimeException {
        // findMethod sits outside the try, so its lookup failure propagates as its own bare
        // RuntimeException and is not wrapped a second time.
        Method met = findMethod(method, args);
        met.setAccessible(true);
        // Static methods are invoked with a null receiver. Void methods return null rather than a
        // Reflector, so a chain cannot continue past one.
        boolean isStatic = Modifier.isStatic(met.getModifiers());
        try {
            if (!isStatic) {
                if (met.getReturnType() != Void.TYPE) {
                    Object result = met.invoke(target, args);
                    return new Reflector(result);
                } else {
                    met.invoke(target, args);
                    return null;
                }
            } else {
                if (met.getReturnType() != Void.TYPE) {
                    Object result = met.invoke(null, args);
                    return new Reflector(result);
                } else {
                    met.invoke(null, args);
                    return null;
                }
            }
        } catch (Exception e) {
            // An exception thrown inside the invoked method arrives here as an
            // InvocationTargetException and is rethrown wrapped.
            throw new RuntimeException(e);
        }
    }

    public Reflector setField(String field, Object value) throws RuntimeException {
        Field f = findField(field);
        return setFieldValue(f, value);
    }

    /**
     * Unlike the other setters, this one declares a checked exception: a missing field raises
     * NoSuchFieldException directly from getDeclaredField.
     */
    public Reflector setFieldOfClass(String field, Class clazz, Object value) throws Exception {
        Field f = clazz.getDeclaredField(field);
        return setFieldValue(f, value);
    }

    private Reflector getFieldValue(Field field) throws Exception {
        field.setAccessible(true);
        // Static fields are read with a null receiver, so the wrapped target is used only for
        // instance fields.
        Object obj = Modifier.isStatic(field.getModifiers()) ? null : target;
        return new Reflector(field.get(obj));
    }

    private Reflector setFieldValue(Field field, Object value) throws RuntimeException {
        try {
            field.setAccessible(true);
            if (Modifier.isStatic(field.getModifiers())) {
                field.set(null, value);
            } else {
                field.set(target, value);
            }
            return this;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Takes the first candidate whose every parameter accepts the matching argument, and throws a
     * RuntimeException with no message when none does. Among overloads of equal arity in one
     * class, the winner depends on the order of getDeclaredMethods, which that method does not
     * specify.
     */
    private Method findMethod(String method, Object... args) {
        int argCount = args != null ? args.length : 0;
        for (Method meth : collectMethods(method, argCount)) {
            boolean accept = true;
            Class[] argTypes = meth.getParameterTypes();
            if (argTypes.length == argCount) {
                for (int i = 0; i < argTypes.length; ++i) {
                    if (!isAssignable(args[i], argTypes[i])) {
                        accept = false;
                        break;
                    }
                }
                if (accept) {
                    return meth;
                }
            }
        }
        throw new RuntimeException();
    }

    private static Constructor findConstructor(Class srcClass, Object... args) {
        int argCount = args != null ? args.length : 0;
        for (Constructor con : collectConstructors(srcClass, argCount)) {
            boolean accept = true;
            Class[] argTypes = con.getParameterTypes();
            if (argTypes.length == argCount) {
                for (int i = 0; i < argTypes.length; ++i) {
                    if (!isAssignable(args[i], argTypes[i])) {
                        accept = false;
                        break;
                    }
                }
                if (accept) {
                    return con;
                }
            }
        }
        throw new RuntimeException();
    }

    /**
     * A null argument matches any parameter. A wrapper matches only its own primitive, with no
     * widening: Integer 5 fits an int parameter but not a long one. Every other case falls back to
     * isInstance, so a String matches an Object parameter.
     */
    private static boolean isAssignable(Object arg, Class param) {
        if (arg == null) {
            return true;
        }
        if (arg.getClass() == Boolean.class && param == Boolean.TYPE) {
            return true;
        }
        if (arg.getClass() == Byte.class && param == Byte.TYPE) {
            return true;
        }
        if (arg.getClass() == Character.class && param == Character.TYPE) {
            return true;
        }
        if (arg.getClass() == Short.class && param == Short.TYPE) {
            return true;
        }
        if (arg.getClass() == Integer.class && param == Integer.TYPE) {
            return true;
        }
        if (arg.getClass() == Float.class && param == Float.TYPE) {
            return true;
        }
        if (arg.getClass() == Long.class && param == Long.TYPE) {
            return true;
        }
        if (arg.getClass() == Double.class && param == Double.TYPE) {
            return true;
        }
        return param.isInstance(arg);
    }

    /**
     * Gathers methods of any visibility that match both name and arity, most derived class first,
     * and stops before Object. Object's own methods are therefore found only when a class below it
     * overrides them.
     */
    private List<Method> collectMethods(String method, int argCount) {
        List<Method> methodList = new ArrayList<>();
        Class<?> current = targetClass;
        do {
            Method[] methods = current.getDeclaredMethods();
            if (methods != null) {
                for (Method m : methods) {
                    if (m != null && m.getName().equals(method) && m.getParameterTypes().length == argCount) {
                        methodList.add(m);
                    }
                }
            }
            current = current.getSuperclass();
        } while (current != Object.class);
        return methodList;
    }

    private static List<Constructor> collectConstructors(Class srcClass, int argCount) {
        List<Constructor> conList = new ArrayList<>();
        // getConstructors returns only public constructors, so non-public ones never become
        // candidates, even though construct calls setAccessible.
        Constructor[] constructors = srcClass.getConstructors();
        for (Constructor con : constructors) {
            if (con.getParameterTypes().length == argCount) {
                conList.add(con);
            }
        }
        return conList;
    }
}
