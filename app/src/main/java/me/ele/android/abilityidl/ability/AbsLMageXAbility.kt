/*
 * Declares storage, global data, message subscription and notification operations. Most are
 * synchronous and return a Result at once; only subscribeMessage and addNotificationListener take
 * a callback. Each of those two has a synchronous counterpart, unsubscribeMessage and
 * removeNotificationListener, with its own parameter class. The setters return Result<Boolean> and
 * the getters Result<String>. The remaining calls return Result<Any>, so their callers get no
 * typed payload.
 */
package me.ele.android.abilityidl.ability

import com.alibaba.ability.env.IAbilityContext
import com.alibaba.ability.result.ErrorResult
import com.alibaba.ability.result.Result
import com.taobao.android.abilityidl.AbsAbilityLifecycle

/**
 * A subclass must implement all eleven methods, and each method takes a distinct parameter class,
 * so no parameter type is shared.
 */
abstract class AbsLMageXAbility : AbsAbilityLifecycle() {
    /**
     * 同步设置存储
     */
    abstract fun setStorageSync(context: IAbilityContext, params: LMageXSetStorageParams): Result<Boolean, ErrorResult>

    /**
     * 获取存储
     */
    abstract fun getStorageSync(context: IAbilityContext, params: LMageXGetStorageParams): Result<String, ErrorResult>

    /**
     * 订阅消息
     */
    abstract fun subscribeMessage(context: IAbilityContext, params: LMageXSubscribeMessageParams, callback: ILMageXSubscribeMessageEvents): Unit

    /**
     * 取消订阅消息
     */
    abstract fun unsubscribeMessage(context: IAbilityContext, params: LMageXUnsubscribeMessageParams): Result<Any, ErrorResult>

    /**
     * 添加全局整体数据
     */
    abstract fun addGlobalData(context: IAbilityContext, params: LMageXAddGlobalDataParams): Result<Boolean, ErrorResult>

    /**
     * 获取全局整体数据
     */
    abstract fun getGlobalData(context: IAbilityContext, params: LMageXGetGlobalDataParams): Result<String, ErrorResult>

    /**
     * 订阅系统通知
     */
    abstract fun addNotificationListener(context: IAbilityContext, params: LMageXAddNotificationListenerParams, callback: ILMageXAddNotificationEvents): Unit

    /**
     * 取消订阅系统通知
     */
    abstract fun removeNotificationListener(context: IAbilityContext, params: LMageXRemoveNotificationListenerParams): Result<Any, ErrorResult>

    /**
     * 发送系统通知
     */
    abstract fun postNotification(context: IAbilityContext, params: LMageXPostNotificationParams): Result<Any, ErrorResult>

    /**
     * 发送消息
     */
    abstract fun postMessage(context: IAbilityContext, params: LMageXMessageParams): Result<Any, ErrorResult>

    /**
     * 删除卡片
     */
    abstract fun deleteCard(context: IAbilityContext, params: LMageXDeleteCardParams): Result<Any, ErrorResult>
}
