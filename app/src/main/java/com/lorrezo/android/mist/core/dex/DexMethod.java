/*
 * Holds one reflected method and its declared parameter types, and calls it on a given instance.
 * Each argument that is not already an instance of its parameter type is converted by
 * MethodUtil.argumentAdapter, and the call goes through PrivacyApi.invoke. Exceptions are logged
 * and null is returned instead of propagating.
 */
package com.lorrezo.android.mist.core.dex;

import com.lorrezo.android.mist.TemplateLogger;
import com.lorrezo.android.mist.util.KbdLog;
import com.lorrezo.android.mist.util.MethodUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import p.r.o.x.y.PrivacyApi;

public class DexMethod {

    /**
     * Conversion problems reported through this logger always go to the error log, whatever level
     * is passed.
     */
    private static final TemplateLogger sTemplateLogger = new TemplateLogger() {
        @Override
        public void log(int level, String msg, Throwable tr) {
            KbdLog.e(msg, tr);
        }
    };

    private Method method;
    private Class[] type;

    DexMethod(Method method) {
        this.method = method;
        this.type = method.getParameterTypes();
    }

    @SuppressWarnings("unchecked")
    public Object invoke(Object instance, Object... params) {
        Object[] args;
        if (null != params && params.length > 0) {
            args = new Object[params.length];
            // Arguments are matched to parameter types by position, so params must not be longer
            // than the method's parameter list.
            for (int i = 0, size = params.length; i < size; i++) {
                Object param = params[i];
                // isInstance is false for primitive types, so a boxed Integer for an int parameter
                // still goes through the adapter.
                if (type[i].isInstance(param)) {
                    args[i] = param;
                } else {
                    args[i] = MethodUtil.argumentAdapter(type[i], param, sTemplateLogger);
                }
            }
        } else {
            args = new Object[0];
        }

        try {
            return PrivacyApi.invoke(method, instance, args);
        } catch (InvocationTargetException e) {
            KbdLog.e("Error occur while invoke method:" + method, e.getCause());
        } catch (Throwable e) {
            KbdLog.e("Error occur while invoke method:" + method, e);
        }

        return null;
    }
}
