/*
 * Wraps the java.lang.reflect.Method named by a frame of the current thread's stack, looked up on
 * an object's runtime class. This lets a method fetch its own annotations and return type. The
 * factories must be called either directly from the method being described (ofCaller) or with a
 * depth that counts the intermediate frames (ofDepth). If the lookup fails, the error is printed
 * and the wrapped method stays null, so every accessor then throws NullPointerException.
 */
package me.ele.j.reflect;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.lang.reflect.Type;

public class MethodInfo {

    /**
     * Null when the constructor's lookup failed.
     */
    private Method method;

    /**
     * getMethod only finds public methods, inherited ones included, with exactly these parameter
     * types. A private or protected caller, or wrong params, leaves method null.
     */
    private MethodInfo(Class<?> clazz, String name, Class<?>... params) {
        try {
            this.method = clazz.getMethod(name, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static MethodInfo ofCaller(Object object, Class<?>... params) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "119031")) {
            return (MethodInfo) change.ipc$dispatch("119031", new Object[]{object, params});
        }
        // callerName(1) skips ofCaller's own frame, naming the method that called ofCaller;
        // overloads are told apart only by params.
        return new MethodInfo(object.getClass(), callerName(1), params);
    }

    public static MethodInfo ofDepth(Object object, int depth, Class<?>... params) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "119047")) {
            return (MethodInfo) change.ipc$dispatch("119047", new Object[]{object, depth, params});
        }
        // Depth 0 names ofDepth itself and 1 its caller, matching ofCaller. A helper invoked from
        // the target method would pass 2.
        return new MethodInfo(object.getClass(), callerName(depth), params);
    }

    /**
     * Name of the method found {@code depth} frames above the direct caller.
     */
    public static String callerName(int depth) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "119078")) {
            return (String) change.ipc$dispatch("119078", new Object[]{depth});
        }
        // With depth 0 this is the method that called callerName. A depth larger than the stack
        // throws ArrayIndexOutOfBoundsException.
        return Thread.currentThread().getStackTrace()[depth + 3].getMethodName();
    }

    public <A extends Annotation> A getAnnotation(Class<A> clazz) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "119056")) {
            return (A) change.ipc$dispatch("119056", new Object[]{this, clazz});
        }
        // Returns null when the annotation is absent; ExtraInjector and ResourceProvider
        // dereference the result without checking.
        return method.getAnnotation(clazz);
    }

    public <A extends Annotation> A getReturnTypeAnnotation(Class<A> clazz) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "119102")) {
            return (A) change.ipc$dispatch("119102", new Object[]{this, clazz});
        }
        // Reads the annotation on the return type's class declaration, not on the method.
        return method.getReturnType().getAnnotation(clazz);
    }

    public Type getGenericReturnType() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "119066")) {
            return (Type) change.ipc$dispatch("119066", new Object[]{this});
        }
        // Keeps type arguments, e.g. List<String>, which getReturnType erases to List.
        return method.getGenericReturnType();
    }

    public Class<?> getReturnType() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "119097")) {
            return (Class) change.ipc$dispatch("119097", new Object[]{this});
        }
        // ExtraInjector and ResourceProvider choose their conversion from this erased class.
        return method.getReturnType();
    }

    public boolean isAnnotationPresent(Class<? extends Annotation> clazz) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "119111")) {
            return (Boolean) change.ipc$dispatch("119111", new Object[]{this, clazz});
        }
        return method.isAnnotationPresent(clazz);
    }

    static {
        ReportUtil.addClassCallTime(-1049474677);
    }

    private static transient IpChange $ipChange;
}
