package me.ele.android.abilityidl.hub

import com.alibaba.ability.IAbility
import com.alibaba.ability.builder.AbilityBuilderBox
import com.alibaba.ability.callback.AbilityCallback
import com.alibaba.ability.env.IAbilityContext
import com.alibaba.ability.hub.IAbilityHub
import com.alibaba.ability.map.IMapBuilder
import com.alibaba.ability.result.ErrorResult
import com.alibaba.ability.result.ExecuteResult
import java.util.concurrent.ConcurrentHashMap

/**
 * The program's ability hub: finds each ability by name in the injected registries, makes it once
 * through its builder and runs the requested api on it.
 */
class AbilityHub : IAbilityHub {
    private val boxes = ConcurrentHashMap<String, AbilityBuilderBox>()

    /** Adds every entry of the registry that the class builds; a later entry of a name wins. */
    fun injectStaticMapBuilder(mapBuilderClass: Class<out IMapBuilder<AbilityBuilderBox>>) {
        boxes.putAll(mapBuilderClass.getDeclaredConstructor().newInstance().buildMap())
    }

    override fun getAbility(ability: String): IAbility? = boxes[ability]?.getAbility()

    @Suppress("UNCHECKED_CAST")
    override fun execute(
        ability: String,
        api: String,
        context: IAbilityContext,
        params: Map<String, *>?,
        callback: AbilityCallback,
    ): ExecuteResult? {
        val box = boxes[ability]
            ?: return ErrorResult.StandardError.apiNotFound("ability $ability not found")
        if (!box.builder.canIUse(api)) {
            return ErrorResult.StandardError.apiNotFound("api $ability.$api not found")
        }
        val impl: IAbility = box.getAbility()
            ?: return ErrorResult.StandardError.apiNotFound("ability $ability can't be made")
        return impl.execute(api, context, (params ?: emptyMap<String, Any?>()) as Map<String, Any?>, callback)
    }
}
