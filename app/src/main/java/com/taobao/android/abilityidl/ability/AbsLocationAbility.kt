package com.taobao.android.abilityidl.ability

import com.alibaba.ability.env.IAbilityContext
import com.alibaba.ability.result.ErrorResult
import com.alibaba.ability.result.Result

/**
 * The location ability that pages call: a fresh or cached fix, the last known fix, and a fix
 * from the map SDK.
 */
abstract class AbsLocationAbility {

    abstract fun request(abilityContext: IAbilityContext, params: LocationRequestLocationParams,
                         events: ILocationRequestLocationEvents)

    abstract fun getCache(abilityContext: IAbilityContext): Result<LocationData, ErrorResult>

    abstract fun requestGD(abilityContext: IAbilityContext, params: LocationGDLocationParams,
                           events: ILocationRequestLocationEvents)
}
