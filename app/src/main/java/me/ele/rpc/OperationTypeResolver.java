/*
 * Derives an RPC call's operation type. For the SimpleRpcService interface it uses the first
 * argument. For any other interface it uses the value of the method's OperationType annotation.
 * The result is "" when the class or method is null, there are no arguments, or the annotation is
 * absent.
 */
package me.ele.rpc;

import androidx.annotation.RestrictTo;

import com.alipay.mobile.framework.service.annotation.OperationType;

import java.lang.reflect.Method;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class OperationTypeResolver {
    /**
     * Class.toString of an interface is "interface " followed by its name, hence the prefix in
     * this text.
     */
    private static final String SIMPLE_RPC_SERVICE_CLASS =
            "interface com.alipay.mobile.framework.service.ext.SimpleRpcService";

    public static boolean isSimpleRpcService(final Class<?> clazz) {
        return SIMPLE_RPC_SERVICE_CLASS.equals(clazz.toString());
    }

    public static String getOperationType(Class<?> clazz, Method method, Object[] args) {
        String operationType = "";
        if (clazz != null && method != null) {
            if (isSimpleRpcService(clazz)) {
                if (args != null && args.length >= 1) {
                    // A null first argument yields the string "null", not "".
                    operationType = String.valueOf(args[0]);
                }
            } else {
                OperationType annotation = method.getAnnotation(OperationType.class);
                if (annotation != null) {
                    operationType = annotation.value();
                }
            }
        }
        return operationType;
    }
}
