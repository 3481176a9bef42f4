package com.taobao.android.abilityidl.ability

import com.alibaba.ability.env.IAbilityContext

/**
 * The footprint ability that pages call: requests the user's footprint list.
 */
abstract class AbsFootprintAbility {
    abstract fun requestFootprintList(context: IAbilityContext, params: FootprintParam, events: IFootprintEvent)
}
