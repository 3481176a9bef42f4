/*
 * Validates the generic return type of a reflected service method, then hands the method to
 * ServiceMethodBuilder, whose result implements invoke for calls with arguments.
 */
package me.ele.android.network;

import androidx.annotation.Nullable;

import java.lang.reflect.Method;
import java.lang.reflect.Type;

public abstract class ServiceMethod<T> {

    public static ServiceMethod parseAnnotations(RestClient restClient, Method method) {
        Type returnType = method.getGenericReturnType();
        // Return types with type variables or wildcards are rejected, as is void, because the
        // result type must be fully known.
        if (Checks.hasUnresolvableType(returnType)) {
            throw Checks.methodError(method, "Method return type must not include a type variable or wildcard: %s", new Object[]{returnType});
        }
        if (returnType == void.class) {
            throw Checks.methodError(method, "Service methods cannot return void.", new Object[0]);
        }
        return ServiceMethodBuilder.parseAnnotations(restClient, method);
    }

    @Nullable
    abstract T invoke(Object[] args);
}
