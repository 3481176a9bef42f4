/*
 * Declares the navigation bar operations a subclass must provide. The setters and the show and
 * hide calls take an IAbilityCallback and return Unit, so completion is signalled through the
 * callback. getNavStyle, defaultHeightOfTopBar and isImmersiveMode instead return a Result
 * synchronously, holding a value on success or an ErrorResult. setBgColor and setTitleColor share
 * EleNavBarColorOption as their parameter type.
 */
package me.ele.android.abilityidl.ability

import com.alibaba.ability.env.IAbilityContext
import com.alibaba.ability.result.ErrorResult
import com.alibaba.ability.result.Result
import com.taobao.android.abilityidl.AbsAbilityLifecycle
import com.taobao.android.abilityidl.callback.IAbilityCallback

abstract class AbsEleNavBarAbility : AbsAbilityLifecycle() {
    /**
     * Takes no parameters; the outcome is reported only through the callback.
     */
    abstract fun hide(context: IAbilityContext, callback: IAbilityCallback): Unit

    abstract fun show(context: IAbilityContext, callback: IAbilityCallback): Unit

    /**
     * 设置标题文本
     */
    abstract fun setTitle(context: IAbilityContext, params: EleNavBarTitle, callback: IAbilityCallback): Unit

    /**
     * 设置导航栏类型
     */
    abstract fun setNavType(context: IAbilityContext, params: EleNavBarSetNavTypeParams, callback: IAbilityCallback): Unit

    /**
     * 隐藏右侧 item
     */
    abstract fun hideRightItems(context: IAbilityContext, callback: IAbilityCallback): Unit

    /**
     * 显示 item 列表
     */
    abstract fun showRightItems(context: IAbilityContext, params: EleNavBarShowRightItemsParams, callback: IAbilityCallback): Unit

    /**
     * 设置页面的状态栏颜色深浅
     */
    abstract fun setLightStatusBar(context: IAbilityContext, params: EleNavBarSetLightStatusBarParams, callback: IAbilityCallback): Unit

    /**
     * 设置导航栏背景色
     */
    abstract fun setBgColor(context: IAbilityContext, params: EleNavBarColorOption, callback: IAbilityCallback): Unit

    /**
     * 设置标题颜色
     */
    abstract fun setTitleColor(context: IAbilityContext, params: EleNavBarColorOption, callback: IAbilityCallback): Unit

    /**
     * 设置是否沉浸式
     */
    abstract fun setImmersive(context: IAbilityContext, params: EleNavBarImmersiveParams, callback: IAbilityCallback): Unit

    /**
     * Returns a loosely typed map rather than a dedicated class, so callers must know which keys
     * an implementation puts in it.
     */
    abstract fun getNavStyle(context: IAbilityContext): Result<Map<String, Any>, ErrorResult>

    /**
     * 获取顶部栏默认高度
     */
    abstract fun defaultHeightOfTopBar(context: IAbilityContext): Result<Map<String, Any>, ErrorResult>

    /**
     * 判断是否为沉浸式
     */
    abstract fun isImmersiveMode(context: IAbilityContext): Result<Boolean, ErrorResult>

    /**
     * Follows the same callback pattern as the other setters, with a parameter class that no other
     * method here uses.
     */
    abstract fun setTriggerHeight(context: IAbilityContext, params: EleNavBarTriggerHeightParams, callback: IAbilityCallback): Unit
}
