/*
 * Contract for action sheets: show takes standard sheet params and showCustomActionSheet takes
 * custom ones. Each has its own event callback type, so implementations report results separately
 * for the two forms.
 */
package me.ele.android.abilityidl.ability

import com.alibaba.ability.env.IAbilityContext
import com.taobao.android.abilityidl.AbsAbilityLifecycle

abstract class AbsELMActionSheetAbility : AbsAbilityLifecycle() {

    abstract fun show(context: IAbilityContext, params: ELMActionSheetActionSheetParams, callback: IELMActionSheetActionSheetEvents)

    abstract fun showCustomActionSheet(context: IAbilityContext, params: ELMActionSheetCustomActionSheetParams, callback: IELMActionSheetCustomActionSheetEvents)
}
