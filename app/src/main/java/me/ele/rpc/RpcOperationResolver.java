/*
 * Finds the operation type of an RPC call. For SimpleRpcService it takes the first argument; for
 * any other interface it takes the method's OperationType annotation value, otherwise an empty
 * string.
 */
package me.ele.rpc;

import androidx.annotation.RestrictTo;

import com.alipay.mobile.framework.service.annotation.OperationType;

import java.lang.reflect.Method;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class RpcOperationResolver {
    private static final String SIMPLE_RPC_SERVICE_CLASS = "interface com.alipay.mobile.framework.service.ext.SimpleRpcService";

    public static boolean isSimpleRpcService(Class<?> aClass) {
        // Matches by the Class toString form, "interface " plus the fully qualified name, not by
        // class identity.
        return SIMPLE_RPC_SERVICE_CLASS.equals(aClass.toString());
    }

    public static String getOperationType(Class<?> aClass, Method method, Object[] objs) {
        String operationType = "";
        if (aClass != null && method != null) {
            // try get operationType from reflect.
            // now, there are two ways to get operationType
            // 1. use @OperationType annotation,
            // 2. or extends from SimpleRpcService
            if (isSimpleRpcService(aClass)) {
                // With no arguments the result stays empty.
                if (objs != null && objs.length >= 1) {
                    operationType = String.valueOf(objs[0]);
                }
            } else {
                OperationType operationTypeAnnotation = method.getAnnotation(OperationType.class);
                if (operationTypeAnnotation != null) {
                    operationType = operationTypeAnnotation.value();
                }
            }
        }

        // Never null: null class or method also yields "".
        return operationType;
    }
}
