/*
 * Declares the integer preference calls a page can make: writes and removals report through an
 * IAbilityCallback, while a read returns its value directly as a Result.
 */
package com.taobao.android.abilityidl.ability

import com.alibaba.ability.env.IAbilityContext
import com.alibaba.ability.result.ErrorResult
import com.alibaba.ability.result.Result
import com.taobao.android.abilityidl.callback.IAbilityCallback

/**
 * The preference ability that pages call: integer values by business and key.
 */
abstract class AbsPreferenceAbility {
    abstract fun setItem(context: IAbilityContext, param: PreferenceWriteParam, callback: IAbilityCallback)

    /**
     * The success value is a nullable Int, so callers must handle a success that carries no
     * integer.
     */
    abstract fun getItem(context: IAbilityContext, param: PreferenceReadParam): Result<Int?, ErrorResult>

    abstract fun removeItem(context: IAbilityContext, param: PreferenceReadParam, callback: IAbilityCallback)
}
