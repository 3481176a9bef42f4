// Stand-in for the ability framework's type of the same name (com.alibaba.ability): the framework is not had here.
package com.alibaba.ability

import com.alibaba.ability.hub.AbilityHubStorage

/**
 * Gives direct callers the program's implementation of a registered ability: the object that the
 * generated wrapper holds, or the ability itself when it has no wrapper. Null when nothing is
 * registered under the name or the hub is not set up.
 */
object MegaNativeAbilityLoader {
    @JvmStatic
    fun load(name: String): Any? {
        val ability = AbilityHubStorage.abilityHub?.getAbility(name) ?: return null
        return if (ability is AbsAbilityWrapper<*>) ability.abilityImpl else ability
    }
}
