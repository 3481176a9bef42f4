package com.taobao.android.abilityidl.ability

import com.alibaba.ability.env.IAbilityContext
import com.alibaba.ability.result.ErrorResult
import com.alibaba.ability.result.Result

/**
 * The widget-service ability that pages call: adds, edits and checks desktop widgets.
 */
abstract class AbsWidgetServiceAbility {
    abstract fun addWidget(context: IAbilityContext, params: WidgetServiceAddParam): Result<Any?, ErrorResult>

    abstract fun editWidget(context: IAbilityContext, params: WidgetServiceEditParam, events: IWidgetServiceEditEvents)

    abstract fun isSupported(context: IAbilityContext, params: WidgetServiceSupportParam): Result<Any?, ErrorResult>

    abstract fun isInstalled(context: IAbilityContext, params: WidgetServiceInstallParam, events: IWidgetServiceEditEvents)
}
