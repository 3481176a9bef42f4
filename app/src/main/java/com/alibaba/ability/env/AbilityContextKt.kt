/*
 * Returns the platform context bound to a native context, or else wraps it anew.
 */
package com.alibaba.ability.env

import com.taobao.android.megability_core.megability_core

fun megability_core.AbilityContext.toPlatformAbilityContext(): IAbilityContext {
    return this.rawPlatformObject?.get() as? IAbilityContext ?: AbilityContext(this)
}
