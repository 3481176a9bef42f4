/*
 * Keeps one lazily created, shared table that maps a name to an AbsGlobalFunction. Callers get the
 * instance through getInstance, fill the table with the register methods and read entries with
 * get. Every method first lets the IpChange hook take the call by its key. Registration is
 * synchronized on the instance, and a later registration under a name replaces the earlier entry.
 */
package com.lorrezo.android.mist.core.expression.function;

import android.util.Log;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorrezo.android.mist.core.expression.ExpressionContext;

import java.util.HashMap;
import java.util.Map;

public class GlobalFunctionManager {
    /**
     * Hook checked at the top of each method: when AndroidInstantRuntime.support accepts it for
     * the method's key, ipc$dispatch handles the call and the body below does not run.
     */
    private static transient IpChange $ipChange;

    /**
     * volatile so that a thread which sees a non-null reference in the unlocked check also sees
     * the fully built instance.
     */
    private static volatile GlobalFunctionManager sInstance;

    private static final Object sLock = new Object();

    private final HashMap<String, AbsGlobalFunction> mFunctionMap = new HashMap<>();

    public static GlobalFunctionManager getInstance(){
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "82269")) {
            return (GlobalFunctionManager)ipChange.ipc$dispatch("82269", new Object[0]);
        }
        // Double-checked locking: the outer test skips the lock once the instance exists, and the
        // inner test stops two threads that both passed the outer test from creating two
        // instances.
        if (sInstance == null) {
            synchronized (sLock) {
                if (sInstance == null) {
                    sInstance = new GlobalFunctionManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * 注册方法
     */
    public synchronized void registerFunctions(Map<String, AbsGlobalFunction> functions) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "82285")) {
            ipChange.ipc$dispatch("82285", new Object[] {this, functions});
            return;
        } 
        // A null or empty map is ignored; otherwise putAll replaces same-named entries without the
        // warning that registerFunction logs.
        if (functions == null || functions.isEmpty())
            return;
        mFunctionMap.putAll(functions);
    }

    /**
     * 注册方法，已注册过同名方法时会覆盖并打印警告
     * @param name 方法名
     * @param function 方法
     */
    public synchronized void registerFunction(String name, AbsGlobalFunction function) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "82277")) {
            ipChange.ipc$dispatch("82277", new Object[] {this, name, function});
            return;
        } 
        if (mFunctionMap.containsKey(name)){
            ExpressionContext.getLogger()
                    .log(Log.WARN, "Global function named '" + name + "' has been override.", null);
        }
        mFunctionMap.put(name, function);
    }

    /**
     * 无条件注册方法，可覆盖已注册的方法
     * @param name 方法名
     * @param function 方法
     */
    public synchronized void registerFunctionForce(String name, AbsGlobalFunction function) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "82282")) {
            ipChange.ipc$dispatch("82282", new Object[] {this, name, function});
            return;
        } 
        if (mFunctionMap.containsKey(name)){
            ExpressionContext.getLogger()
                    .log(Log.WARN, "Global function named '" + name + "' has been override.", null);
        }
        mFunctionMap.put(name, function);
    }

    public AbsGlobalFunction get(String name) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "82259")) {
            return (AbsGlobalFunction)ipChange.ipc$dispatch("82259", new Object[] {this, name});
        } 
        // Returns null when nothing is registered under the name.
        return mFunctionMap.get(name);
    }
}
