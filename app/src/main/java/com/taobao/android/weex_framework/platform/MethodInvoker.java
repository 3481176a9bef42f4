package com.taobao.android.weex_framework.platform;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Type;

import p.r.o.x.y.PrivacyApi;

/**
 * Wraps one reflected Method with its generic parameter types and a flag saying whether callers
 * should run it on the UI thread.
 */
public class MethodInvoker {
  private static transient /* synthetic */ IpChange $ipChange;
    final boolean mRunOnUIThread;

    final Method mMethod;
    Type[] mParam;

    public MethodInvoker(Method method) {
        // With no flag given, the method counts as running off the UI thread.
        this(method, false);
    }

    public MethodInvoker(Method method, boolean runOnUIThread) {
        this.mMethod = method;
        // Parameter types are read eagerly here. getParameterTypes() reads them again only if
        // mParam has been set to null.
        this.mParam = mMethod.getGenericParameterTypes();
        this.mRunOnUIThread = runOnUIThread;
    }

    /**
     * invoke a target method
     * @param object Target Object
     * @param args arguments of method
     * @return result of method invocation
     * @throws InvocationTargetException
     * @throws IllegalAccessException
     */
    public Object invoke(Object object, Object... args) throws InvocationTargetException, IllegalAccessException {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "117115")) {
            return ipChange.ipc$dispatch("117115", new Object[]{this, object, args});
        }
        // Passes the stored method, the receiver and the argument array to PrivacyApi.invoke
        // unchanged.
        return PrivacyApi.invoke(mMethod, object, args);
    }

    /**
     * get parameter types of method
     * @return parameters
     */
    public Type[] getParameterTypes() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "117107")) {
            return (Type[]) ipChange.ipc$dispatch("117107", new Object[]{this});
        }
        // mParam is non-final and visible to the package, so it may have been cleared since
        // construction.
        if (null == mParam) {
            mParam = mMethod.getGenericParameterTypes();
        }
        return mParam;
    }

    /**
     * check whether method is operated on UI thread
     * @return true if method is operated on UI thread
     *         false if method is operated on async thread
     */
    public boolean isRunOnUIThread(){
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "117124")) {
            return ((Boolean) ipChange.ipc$dispatch("117124", new Object[]{this})).booleanValue();
        }
        return mRunOnUIThread;
    }

    @Override
    public String toString() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "117130")) {
            return (String) ipChange.ipc$dispatch("117130", new Object[]{this});
        }
        // Returns only the name, so overloads with the same name print the same.
        return mMethod.getName();
    }
}
