/*
 * Finds the Method of whoever called of, so a provider can read its own annotations and return
 * type. callerFrame gives the class and method name of the calling frame, and of loads that class
 * and looks up the name with the given parameter types. If that fails, it tries the target's own
 * class. Nothing is cached, so each call walks the stack again.
 */
package me.ele;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;

/**
 * The method that called {@link #of}, found on its target by name and parameter types, so that
 * a provider can read the annotations on itself (see {@link MethodInvoker}).
 */
public final class MethodLookup {

    private final Object target;
    private final Method method;

    private MethodLookup(Object target, Method method) {
        this.target = target;
        this.method = method;
    }

    /** The calling method of target, with the given parameter types. */
    public static MethodLookup of(Object target, Class<?>... parameterTypes) {
        StackTraceElement caller = callerFrame();
        Method method = null;
        if (caller != null) {
            Class<?> owner = target != null ? target.getClass() : null;
            try {
                ClassLoader loader = owner != null ? owner.getClassLoader() : MethodLookup.class.getClassLoader();
                // With initialize set to false, the class is loaded without running its static
                // initializers.
                Class<?> frameClass = Class.forName(caller.getClassName(), false, loader);
                method = findMethod(frameClass, caller.getMethodName(), parameterTypes);
            } catch (ClassNotFoundException ignored) {
            }
            // This covers a frame class that the loader cannot see or that lacks the method.
            if (method == null && owner != null) {
                method = findMethod(owner, caller.getMethodName(), parameterTypes);
            }
        }
        return new MethodLookup(target, method);
    }

    public static MethodLookup find(Object target, Class<?>... parameterTypes) {
        return of(target, parameterTypes);
    }

    private static StackTraceElement callerFrame() {
        StackTraceElement[] frames = Thread.currentThread().getStackTrace();
        String self = MethodLookup.class.getName();
        boolean inLookup = false;
        for (StackTraceElement frame : frames) {
            // The first MethodLookup frame marks the start. The first frame after the run of
            // MethodLookup frames is the caller, so a call through find skips both find and of.
            if (self.equals(frame.getClassName())) {
                inLookup = true;
            } else if (inLookup) {
                return frame;
            }
        }
        return null;
    }

    private static Method findMethod(Class<?> type, String name, Class<?>[] parameterTypes) {
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            try {
                // Exact parameter types are tried first up the superclass chain, so the matching
                // overload wins; null types mean a method with no arguments.
                Method m = c.getDeclaredMethod(name, parameterTypes == null ? new Class<?>[0] : parameterTypes);
                m.setAccessible(true);
                return m;
            } catch (NoSuchMethodException ignored) {
            }
        }
        // Failing that, the first method with the name is taken; with several overloads, which one
        // is not fixed, since getDeclaredMethods has no set order.
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                if (m.getName().equals(name)) {
                    m.setAccessible(true);
                    return m;
                }
            }
        }
        return null;
    }

    public Object getTarget() {
        return target;
    }

    /** The method found, or null when the caller could not be resolved. */
    public Method getMethod() {
        return method;
    }

    /**
     * For an unresolved method these return null or an empty array, which MethodInvoker treats as
     * having no key.
     */
    public Class<?> getReturnType() {
        return method == null ? null : method.getReturnType();
    }

    public <A extends Annotation> A getAnnotation(Class<A> type) {
        return method == null ? null : method.getAnnotation(type);
    }

    public Annotation[] getAnnotations() {
        return method == null ? new Annotation[0] : method.getAnnotations();
    }
}
