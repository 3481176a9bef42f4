package com.taobao.android.abilityidl.ability

import com.alibaba.ability.env.IAbilityContext

/**
 * The permission ability that pages call: check permissions, request them for a privacy scene,
 * or request them for a business.
 */
abstract class AbsPermissionAbility {
    abstract fun check(abilityContext: IAbilityContext, params: PermissionCheckParams, events: IPermissionCheckEvents)

    abstract fun request(abilityContext: IAbilityContext, params: PermissionRequestParams, events: IPermissionRequestEvents)

    abstract fun requestPermission(abilityContext: IAbilityContext, params: PermissionRequestPermissionParams,
                                   events: IPermissionRequestPermissionEvents)
}
