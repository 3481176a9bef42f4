/*
 * Declares a mixed set of page, user and device operations. Methods returning a Result answer
 * synchronously with a value or an ErrorResult. The rest return Unit and report through one of
 * three callback types: completion events for scanCode, callback events for networkType and
 * getCuid, and IAbilityCallback for page actions. Several members mirror ones in other ability
 * classes, such as getUserInfo and defaultHeightOfTopBar, yet each class is implemented on its
 * own.
 */
package me.ele.android.abilityidl.ability

import com.alibaba.ability.env.IAbilityContext
import com.alibaba.ability.result.ErrorResult
import com.alibaba.ability.result.Result
import com.taobao.android.abilityidl.AbsAbilityLifecycle
import com.taobao.android.abilityidl.callback.IAbilityCallback

abstract class AbsEleWVHybridAPIAbility : AbsAbilityLifecycle() {
    /**
     * 扫描二维码/条码
     */
    abstract fun scanCode(context: IAbilityContext, params: EleWVHybridAPIScanParams, callback: IEleWVHybridAPICompletedEvents): Unit

    /**
     * 获取网络类型
     */
    abstract fun networkType(context: IAbilityContext, callback: IEleWVHybridAPICallbackEvents): Unit

    /**
     * 获取用户信息
     */
    abstract fun getUserInfo(context: IAbilityContext): Result<EleWVHybridAPIUserInfo, ErrorResult>

    /**
     * 获取城市信息
     */
    abstract fun getCityId(context: IAbilityContext): Result<String, ErrorResult>

    /**
     * Takes no parameters; completion is reported only through the callback.
     */
    abstract fun closePage(context: IAbilityContext, callback: IAbilityCallback): Unit

    /**
     * 设置页面的状态栏颜色
     */
    abstract fun setLightStatusBar(context: IAbilityContext, params: EleWVHybridAPISetLightStatusBarParams, callback: IAbilityCallback): Unit

    /**
     * Receives its setting in EleWVHybridAPISetNaviBarHiddenParams and reports completion through
     * the callback rather than a return value.
     */
    abstract fun setNaviBarHidden(context: IAbilityContext, params: EleWVHybridAPISetNaviBarHiddenParams, callback: IAbilityCallback): Unit

    /**
     * 获取用户id
     */
    abstract fun getUserID(context: IAbilityContext): Result<String, ErrorResult>

    /**
     * 同步获取当前的位置信息
     */
    abstract fun getSyncLocation(context: IAbilityContext): Result<EleWVHybridAPIGetSyncLocationResult, ErrorResult>

    /**
     * 获取cuid
     */
    abstract fun getCuid(context: IAbilityContext, callback: IEleWVHybridAPICallbackEvents): Unit

    /**
     * 获取顶部栏默认高度
     */
    abstract fun defaultHeightOfTopBar(context: IAbilityContext): Result<Map<String, Any>, ErrorResult>
}
