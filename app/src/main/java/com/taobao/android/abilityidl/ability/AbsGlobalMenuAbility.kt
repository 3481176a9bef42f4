package com.taobao.android.abilityidl.ability

import com.alibaba.ability.env.IAbilityContext

/**
 * The global-menu ability that pages call: shows the menu and reports the item clicked.
 */
abstract class AbsGlobalMenuAbility {
    abstract fun show(context: IAbilityContext, params: GlobalMenuMenuParams, events: IGlobalMenuEvents)
}
