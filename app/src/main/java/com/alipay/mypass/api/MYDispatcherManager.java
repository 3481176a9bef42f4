/*
 * Provides one shared manager instance that hands out the dispatcher. getDispatcher creates a
 * MYDispatcherImpl on first use when none was registered, and setDispatcher replaces the current
 * one at any time.
 */
package com.alipay.mypass.api;

import com.alipay.mypass.biz.dispatch.MYDispatcherImpl;

public class MYDispatcherManager {

    private static final String TAG = "MYDispatcherManager";
    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile MYDispatcherManager mInstance;

    public static boolean isTokenInvalid = false;

    //支付宝分发器
    private IMYDispatcher mDispatcher;

    private MYDispatcherManager() {

    }

    public static MYDispatcherManager getInstance() {
        if (null == mInstance) {
            synchronized (MYDispatcherManager.class) {
                if (null == mInstance) {
                    mInstance = new MYDispatcherManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * 获取支付宝分发器
     */
    public IMYDispatcher getDispatcher() {
        if (mDispatcher == null) {
            synchronized (MYDispatcherManager.class) {
                // The second null check under the class lock stops two threads that both saw null
                // from each creating a dispatcher.
                if (mDispatcher == null) {
                    initDispatcher();
                }
            }
        }
        return mDispatcher;
    }

    /**
     * 注册支付宝分发器
     */
    public void setDispatcher(IMYDispatcher dispatcher) {
        this.mDispatcher = dispatcher;
    }

    private void initDispatcher() {
        mDispatcher = new MYDispatcherImpl();
    }

}
