package com.taobao.android.abilityidl.ability

import com.alibaba.ability.env.IAbilityContext

/**
 * The alert ability that pages call: shows an alert and reports which button was pressed.
 */
abstract class AbsAlertAbility {
    abstract fun show(context: IAbilityContext, params: AlertParams, events: IAlertEvents)
}
