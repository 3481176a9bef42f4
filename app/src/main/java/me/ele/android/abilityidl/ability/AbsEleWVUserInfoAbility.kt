/*
 * Declares two synchronous user queries that return a Result instead of using a callback.
 * getUserID yields a String and getUserInfo an EleWVUserInfoUserInfo, each with an ErrorResult on
 * failure.
 */
package me.ele.android.abilityidl.ability

import com.alibaba.ability.env.IAbilityContext
import com.alibaba.ability.result.ErrorResult
import com.alibaba.ability.result.Result
import com.taobao.android.abilityidl.AbsAbilityLifecycle

abstract class AbsEleWVUserInfoAbility : AbsAbilityLifecycle() {
    /**
     * 获取用户id
     */
    abstract fun getUserID(context: IAbilityContext): Result<String, ErrorResult>

    /**
     * 获取用户信息
     */
    abstract fun getUserInfo(context: IAbilityContext): Result<EleWVUserInfoUserInfo, ErrorResult>
}
