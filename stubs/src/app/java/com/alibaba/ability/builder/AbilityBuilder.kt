// Stand-in for the ability framework's type of the same name (com.alibaba.ability.builder): the framework is not had here.
package com.alibaba.ability.builder

import com.alibaba.ability.IAbility

/**
 * Makes the ability from its class, through its no-argument constructor.
 */
class AbilityBuilder(
    private val abilityClass: Class<out IAbility>,
    override var lifeCycle: Int,
    override val apiSpecs: Map<String, ApiSpec>,
) : IAbilityBuilder {
    override fun build(): IAbility? = abilityClass.getDeclaredConstructor().newInstance()
}
