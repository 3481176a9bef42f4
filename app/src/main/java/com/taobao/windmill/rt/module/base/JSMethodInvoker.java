/*
 * Wraps one reflected bridge method and calls it with the params map and the invoke context,
 * either directly on the calling thread or posted to the UI thread through WMLRuntime, then runs
 * an optional completion Runnable.
 */
package com.taobao.windmill.rt.module.base;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.windmill.module.base.JSInvokeContext;
import com.taobao.windmill.rt.runtime.WMLRuntime;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

/**
 * An JSMethodInvoker instance occupies one specified JSBridge method
 * 方法调用引用 简单的封装
 *
 */
public class JSMethodInvoker {

    private Method mTarget;
    private boolean mUiThread;

    static {
        ReportUtil.addClassCallTime(148642816);
    }

    public JSMethodInvoker(Method target) {
        this(target, false);
    }

    /**
     *
     * @param target
     * @param isUiThread
     */
    public JSMethodInvoker(Method target, boolean isUiThread) {
        this.mTarget = target;
        this.mUiThread = isUiThread;
    }

    public Object invoke(final Object receiver, final Map<String,Object> params, final JSInvokeContext callback, final Runnable invokeFinishedCallback)
            throws InvocationTargetException, IllegalAccessException {
        // The UI-thread path returns null at once without waiting for the call; exceptions inside
        // the posted task are printed and swallowed, and the completion Runnable then does not
        // run.
        if (mUiThread) {
            WMLRuntime.getInstance().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        mTarget.invoke(receiver,params, callback);
                        if (invokeFinishedCallback != null) {
                            invokeFinishedCallback.run();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            return null;
        } else {
            // On this path reflection exceptions reach the caller, and the completion Runnable
            // runs only when the method returns normally.
            Object result = mTarget.invoke(receiver,params, callback);
            if(null != invokeFinishedCallback){
                invokeFinishedCallback.run();
            }
            return result;
        }
    }

    public boolean isRunOnUiThread() {
        return mUiThread;
    }
}
