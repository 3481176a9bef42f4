/*
 * Declares payment operations that all return Unit and report asynchronously.
 * WXOpenBusinessWebView, payOrder and startUnionPay share IWVCashierPluginEvents.
 * payTerminalParams has its own event type, and preLaunchAlipayService uses the generic
 * IAbilityCallback.
 */
package me.ele.android.abilityidl.ability

import com.alibaba.ability.env.IAbilityContext
import com.taobao.android.abilityidl.AbsAbilityLifecycle
import com.taobao.android.abilityidl.callback.IAbilityCallback

abstract class AbsWVCashierPluginAbility : AbsAbilityLifecycle() {
    abstract fun WXOpenBusinessWebView(context: IAbilityContext, params: WVCashierPluginWXOpenBusinessWebViewParams, callback: IWVCashierPluginEvents): Unit

    /**
     * 下单支付接口
     * @param callback 用于回传JS调用的结果
     */
    abstract fun payOrder(context: IAbilityContext, params: WVCashierPluginPayOrderParams, callback: IWVCashierPluginEvents): Unit

    /**
     * 获取终端支付参数
     * @param callback 用于回传JS调用的结果
     */
    abstract fun payTerminalParams(context: IAbilityContext, callback: IWVCashierPluginPayTerminalParamsEvents): Unit
    /**
     * Takes no parameters and uses the generic callback, unlike the other methods here, which use
     * plugin-specific event types.
     */
    abstract fun preLaunchAlipayService(context: IAbilityContext, callback: IAbilityCallback): Unit

    /**
     * 发起银联支付
     * @param callback 用于回传JS调用的结果
     */
    abstract fun startUnionPay(context: IAbilityContext, params: WVCashierPluginStartUnionPayParams, callback: IWVCashierPluginEvents): Unit
}
