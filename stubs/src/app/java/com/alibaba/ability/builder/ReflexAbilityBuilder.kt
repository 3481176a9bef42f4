// Stand-in for the ability framework's type of the same name (com.alibaba.ability.builder): the framework is not had here.
package com.alibaba.ability.builder

import com.alibaba.ability.IAbility

/**
 * Makes the ability from class names: the implementation, and, where one is named, the generated
 * wrapper whose one-argument constructor takes it. A class that can't be loaded gives no ability.
 */
class ReflexAbilityBuilder @JvmOverloads constructor(
    private val abilityClassName: String,
    override var lifeCycle: Int,
    override val apiSpecs: Map<String, ApiSpec>,
    private val wrapperClassName: String? = null,
) : IAbilityBuilder {
    override fun build(): IAbility? = try {
        val impl = Class.forName(abilityClassName).getDeclaredConstructor().newInstance()
        if (wrapperClassName == null) {
            impl as? IAbility
        } else {
            val ctor = Class.forName(wrapperClassName).constructors.first { it.parameterTypes.size == 1 }
            ctor.newInstance(impl) as? IAbility
        }
    } catch (e: ReflectiveOperationException) {
        null
    } catch (e: LinkageError) {
        null
    }
}
