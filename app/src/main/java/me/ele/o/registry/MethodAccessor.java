/*
 * Wraps one reflective Method so providers can read its annotations and return type. The factories
 * name the method from the current call stack through callerName. They look it up by that name and
 * the given parameter types on the caller object's runtime class. The getters then forward to the
 * stored Method. If the lookup fails, the error is printed and method stays null, so the instance
 * getters throw NullPointerException.
 */
package me.ele.o.registry;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.lang.reflect.Type;

/**
 * 方法访问器。
 */
public class MethodAccessor {
    private static transient IpChange $ipChange;
    /**
     * Set once in the constructor, and null when the lookup failed.
     */
    private Method method;

    private MethodAccessor(Class<?> caller, String MethodName, Class<?>... mpkeyInterfaces) {
        try {
            // getMethod finds only public methods, including inherited ones, and needs the
            // parameter types to match exactly, so mpkeyInterfaces must list the target's
            // parameters in order.
            method = caller.getMethod(MethodName, mpkeyInterfaces);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static MethodAccessor forCaller(Object caller, Class<?>... mpkeyInterfaces) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "167411")) {
            return (MethodAccessor) change.ipc$dispatch("167411", new Object[]{caller, mpkeyInterfaces});
        }
        // Passing 1 makes callerName read stack index 4.
        return new MethodAccessor(caller.getClass(), callerName(1), mpkeyInterfaces);
    }

    public static MethodAccessor forCallerDepth(Object caller, int depth, Class<?>... mpkeyInterfaces) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "167417")) {
            return (MethodAccessor) change.ipc$dispatch("167417", new Object[]{caller, depth, mpkeyInterfaces});
        }
        // depth is added to the same offset of 3, so forCallerDepth with depth 1 reads the same
        // frame as forCaller.
        return new MethodAccessor(caller.getClass(), callerName(depth), mpkeyInterfaces);
    }

    /**
     * The fixed offset of 3 assumes callerName is reached through one of the two factories; a
     * direct call lands one frame further up the stack, and an up past the stack depth throws
     * ArrayIndexOutOfBoundsException.
     */
    public static String callerName(int up) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "167444")) {
            return (String) change.ipc$dispatch("167444", new Object[]{up});
        }
        // frames 0..2 are getStackTrace, this method and the factory calling it
        return Thread.currentThread().getStackTrace()[up + 3].getMethodName();
    }


    public <A extends Annotation> A getMethodAnnotation(Class<A> aClass) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "167426")) {
            return (A) change.ipc$dispatch("167426", new Object[]{this, aClass});
        }
        // Returns null when the method lacks the annotation; only RUNTIME-retained annotations are
        // visible here.
        return method.getAnnotation(aClass);
    }

    /**
     * 获取一个返回值中携带的一个注解
     */
    public <A extends Annotation> A getReturnTypeAnnotation(Class<A> aClass) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "167460")) {
            return (A) change.ipc$dispatch("167460", new Object[]{this, aClass});
        }
        // Looks on the class declaration of the return type, not on the method, so a runtime type
        // annotation such as TypeMarker can be found this way.
        return method.getReturnType().getAnnotation(aClass);
    }

    public Type getGenericReturnType() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "167437")) {
            return (Type) change.ipc$dispatch("167437", new Object[]{this});
        }
        // Keeps type arguments: for a method returning List<String> this gives the parameterized
        // type, while getReturnType gives only List.
        return method.getGenericReturnType();
    }

    public Class<?> getReturnType() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "167451")) {
            return (Class<?>) change.ipc$dispatch("167451", new Object[]{this});
        }
        return method.getReturnType();
    }

    public boolean hasAnnotation(Class<? extends Annotation> markerTag) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "167472")) {
            return (Boolean) change.ipc$dispatch("167472", new Object[]{this, markerTag});
        }
        return method.isAnnotationPresent(markerTag);
    }
}
