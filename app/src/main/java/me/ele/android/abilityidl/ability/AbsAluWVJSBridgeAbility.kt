/*
 * Contract for a web-view bridge ability with two calling styles. Methods that return Result give
 * an immediate success or an ErrorResult, while methods that take a per-method event callback
 * answer later through it. Calls that need input take a dedicated params object; the rest need
 * only the context.
 */
package me.ele.android.abilityidl.ability

import com.alibaba.ability.env.IAbilityContext
import com.alibaba.ability.result.ErrorResult
import com.alibaba.ability.result.Result
import com.taobao.android.abilityidl.AbsAbilityLifecycle

abstract class AbsAluWVJSBridgeAbility : AbsAbilityLifecycle() {

    /**
     * Synchronous: the Result is the whole answer, and its success value is an untyped Any.
     */
    abstract fun sdkLogin(context: IAbilityContext): Result<Any, ErrorResult>

    abstract fun closeWebView(context: IAbilityContext): Result<Any, ErrorResult>

    /**
     * Asynchronous: it returns nothing and delivers its value through the event callback, as do
     * the other callback-taking methods below.
     */
    abstract fun getWua(context: IAbilityContext, callback: IAluWVJSBridgeGetWuaEvent)

    abstract fun openWebView(context: IAbilityContext, params: AluWVJSBridgeOpenWebViewParams): Result<Any, ErrorResult>

    abstract fun sdkRegister(context: IAbilityContext, callback: IAluWVJSBridgeSdkRegisterEvent)

    abstract fun getUmid(context: IAbilityContext, callback: IAluWVJSBridgeGetUmidEvent)

    abstract fun getAppKey(context: IAbilityContext, callback: IAluWVJSBridgeGetAppKeyEvent)

    abstract fun getOneKeyToken(context: IAbilityContext, callback: IAluWVJSBridgeGetOneKeyTokenEvent)

    abstract fun userIsLogin(context: IAbilityContext, callback: IAluWVJSBridgeGetLoginEvent)

    abstract fun aluCloseWebView(context: IAbilityContext): Result<Any, ErrorResult>

    abstract fun getSdkVersion(context: IAbilityContext, callback: IAluWVJSBridgeGetSdkVersionEvent)

    abstract fun isMemberSDK(context: IAbilityContext, callback: IAluWVJSBridgeIsMemberSDKEvent)

    abstract fun enableHookNativeBack(context: IAbilityContext, params: AluWVJSBridgeEnableHookNativeBackParams, callback: IAluWVJSBridgeEnableHookNativeBackEvent)

    abstract fun aluGetSign(context: IAbilityContext, params: AluWVJSBridgeAluGetSignOnParams, callback: IAluWVJSBridgeGetAluGetSignEvent)

    abstract fun getLoginMaskPhone(context: IAbilityContext, params: AluWVJSBridgeLoginMaskPhoneParams, callback: IAluWVJSBridgeLoginMaskPhoneEvent)

    /**
     * Like openWebView, it answers synchronously through Result, but it takes its own params type.
     */
    abstract fun aluOpenWebViewByUrl(context: IAbilityContext, params: AluWVJSBridgeAluOpenWebViewByUrlParams): Result<Any, ErrorResult>
}
