/*
 * Contract for four dialog variants: alert, confirm, a general show and a custom dialog. Each
 * takes its own params class and event callback interface, so every variant answers
 * asynchronously, and implementations must supply all four.
 */
package me.ele.android.abilityidl.ability

import com.alibaba.ability.env.IAbilityContext
import com.taobao.android.abilityidl.AbsAbilityLifecycle

abstract class AbsELMDialogAbility : AbsAbilityLifecycle() {

    abstract fun alert(context: IAbilityContext, params: ELMDialogAlertDialogParams, callback: IELMDialogAlertDialogEvents)

    abstract fun confirm(context: IAbilityContext, params: ELMDialogConfirmDialogParams, callback: IELMDialogConfirmDialogEvents)

    abstract fun show(context: IAbilityContext, params: ELMDialogDialogParams, callback: IELMDialogDialogEvents)

    abstract fun showCustomDialog(context: IAbilityContext, params: ELMDialogCustomDialogParams, callback: IELMDialogCustomDialogEvents)
}
