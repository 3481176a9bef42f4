/*
 * Wraps the public Method of an object's class, found by name and parameter types, and exposes its
 * annotations and return type to the providers. The factories read the method name from the
 * current thread's stack, so they must be called directly from inside the method being described.
 */
package me.ele.m.module;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.lang.reflect.Type;

public class MethodInfo {

    private Method method;

    private MethodInfo(Class<?> clazz, String methodName, Class<?>... parameterTypes) {
        try {
            // getMethod sees only public methods, inherited ones included; on failure the stack
            // trace is printed and method stays null, so every accessor below would then throw
            // NullPointerException.
            method = clazz.getMethod(methodName, parameterTypes);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static MethodInfo forCurrentMethod(Object self, Class<?>... parameterTypes) {
        // Passing 1 names the method that called forCurrentMethod; forCallerMethod with callNo 2
        // names that method's own caller.
        return new MethodInfo(self.getClass(), methodNameAt(1), parameterTypes);
    }

    public static MethodInfo forCallerMethod(Object self, int callNo, Class<?>... parameterTypes) {
        return new MethodInfo(self.getClass(), methodNameAt(callNo), parameterTypes);
    }

    // Name of the method callNo frames above the caller of this method
    public static String methodNameAt(int callNo) {
        StackTraceElement[] elements = Thread.currentThread().getStackTrace();
        return elements[callNo + 3].getMethodName();
    }

    public <A extends Annotation> A getAnnotation2(Class<A> annotationClazz) {
        return method.getAnnotation(annotationClazz);
    }

    public <A extends Annotation> A getReturnTypeAnnotation(Class<A> annotationClazz) {
        return method.getReturnType().getAnnotation(annotationClazz);
    }

    public Type getGenericReturnType() {
        return method.getGenericReturnType();
    }

    public Class<?> getReturnType() {
        return method.getReturnType();
    }

    public boolean isAnnotationPresent(Class<? extends Annotation> annotationClass) {
        return method.isAnnotationPresent(annotationClass);
    }

}
