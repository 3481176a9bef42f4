// Stand-in for the ability framework's type of the same name (com.alibaba.ability.builder): the framework is not had here.
package com.alibaba.ability.builder

import com.alibaba.ability.IAbility

/**
 * Makes one ability on demand and tells which of its apis exist and on which thread each runs.
 */
interface IAbilityBuilder {
    var lifeCycle: Int

    val apiSpecs: Map<String, ApiSpec>

    fun getApiThreadMode(api: String): Int = (apiSpecs[api] ?: ApiSpec.ANY).threadMode

    fun build(): IAbility?

    fun canIUse(api: String): Boolean = apiSpecs.containsKey(api)
}
