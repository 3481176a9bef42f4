/*
 * Registers a new MYDispatcherImpl with the manager singleton, replacing any dispatcher set before
 * it.
 */
package com.alipay.mypass.biz.dispatch;

import com.alipay.mypass.api.MYDispatcherManager;

public class MYDispatcherHelper {

    public void init(){
        //注册支付宝分发器
        MYDispatcherImpl pass = new MYDispatcherImpl();
        MYDispatcherManager.getInstance().setDispatcher(pass);
    }
}
