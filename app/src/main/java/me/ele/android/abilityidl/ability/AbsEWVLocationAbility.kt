/*
 * Declares location operations in two call styles. getGPSLocation and getFullLocation return Unit
 * and deliver results through callbacks. getSyncLocation instead returns a Result directly,
 * holding either the location payload or an ErrorResult.
 */
package me.ele.android.abilityidl.ability

import com.alibaba.ability.env.IAbilityContext
import com.alibaba.ability.result.ErrorResult
import com.alibaba.ability.result.Result
import com.taobao.android.abilityidl.AbsAbilityLifecycle

abstract class AbsEWVLocationAbility : AbsAbilityLifecycle() {
    /**
     * 获取当前GPS位置的信息
     */
    abstract fun getGPSLocation(context: IAbilityContext, params: EWVLocationGPSLocationParams, callback: IEWVLocationGetLocationEvents): Unit
    /**
     * 同步获取位置信息
     * @param context 当前Ability的调用入口
     */
    abstract fun getSyncLocation(context: IAbilityContext): Result<EWVLocationGetSyncLocationResult, ErrorResult>

    /**
     * Has no written return type, which in Kotlin means Unit, as with the other callback methods.
     */
    abstract fun getFullLocation(context: IAbilityContext, params: EWVLocationGetFullLocationParam, callback: IEWVLocationGetFullLocationEvents)
}
