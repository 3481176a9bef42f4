// Stand-in for the ability framework's type of the same name (com.alibaba.ability.builder): the framework is not had here.
package com.alibaba.ability.builder

import com.alibaba.ability.IAbility

/**
 * Holds the builder of one ability in a registry, the containers it is offered to (null: all),
 * and the ability once it is made.
 */
class AbilityBuilderBox @JvmOverloads constructor(
    val builder: IAbilityBuilder,
    val containers: Set<String>? = null,
) {
    private var ability: IAbility? = null

    /** The ability, made on first use. */
    @Synchronized
    fun getAbility(): IAbility? = ability ?: builder.build().also { ability = it }
}
