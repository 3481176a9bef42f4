/*
 * Checks a service method's generic return type before parsing, rejecting any type variable,
 * wildcard or void, and then leaves the remaining annotation parsing to
 * ServiceMethod.parseAnnotations2. Subclasses implement invoke, which runs the call with the
 * method's arguments and may return null.
 */
package me.ele.android.network;

import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

import java.lang.reflect.Method;
import java.lang.reflect.Type;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public abstract class ServiceMethod2<T> {

    public static ServiceMethod2 parseAnnotations(ServiceClient client, Method method) {
        Type returnType = method.getGenericReturnType();
        if (Checks.hasTypeVariableOrWildcard(returnType)) {
            throw Checks.methodError(method,
                    "Method return type must not include a type variable or wildcard: %s", new Object[]{returnType});
        }
        if (returnType == void.class) {
            throw Checks.methodError(method, "Service methods cannot return void.", new Object[0]);
        }
        return ServiceMethod.parseAnnotations2(client, method);
    }

    @Nullable
    abstract T invoke(Object[] args);

}
