/*
 * ModuleBridge.invokeMethod uses this contract: getParameterTypes drives argument conversion,
 * isAsync chooses main-thread posting, and invoke performs the call with the converted args.
 */
package me.ele.android.ljsmanager.module;

import com.alibaba.jsi.standard.JSContext;
import com.alibaba.jsi.standard.js.Arguments;
import com.alibaba.jsi.standard.js.JSValue;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Type;

interface MethodInvoker {

  JSValue invoke(Arguments params, Object target, JSContext jsContext, Object... args)
      throws InvocationTargetException, IllegalAccessException;

  boolean isAsync();

  Type[] getParameterTypes();
}
