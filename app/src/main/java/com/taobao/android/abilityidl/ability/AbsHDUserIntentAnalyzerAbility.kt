package com.taobao.android.abilityidl.ability

import com.alibaba.ability.env.IAbilityContext
import com.taobao.android.abilityidl.callback.IAbilityCallback

/**
 * The user-intent analyzer ability that pages call: triggers an analysis with a feature.
 */
abstract class AbsHDUserIntentAnalyzerAbility {
    abstract fun trigger(context: IAbilityContext, params: HDUserIntentAnalyzerFeatureParams, callback: IAbilityCallback)
}
