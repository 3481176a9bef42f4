/*
 * Contract for two base operations, opening a browser and checking permissions; each takes its own
 * params type and answers asynchronously through its own event callback.
 */
package me.ele.android.abilityidl.ability

import com.alibaba.ability.env.IAbilityContext
import com.taobao.android.abilityidl.AbsAbilityLifecycle

abstract class AbsBaseAbility : AbsAbilityLifecycle() {

    abstract fun openBrowser(context: IAbilityContext, params: BaseOpenBrowserParams, callback: IBaseOpenBrowserEvents)

    abstract fun checkPermissions(context: IAbilityContext, params: BaseCheckPermissionsParams, callback: IBaseCheckPermissionsEvents)
}
