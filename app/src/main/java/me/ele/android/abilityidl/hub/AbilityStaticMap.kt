/*
 * Maps four ability names to builder boxes, each wrapping a reflection-based builder that names
 * its implementation class as a fully qualified string and lists its API names, each with an
 * ApiSpec. buildMap first consults the shared companion hook and builds the fixed table only when
 * the hook does not take the call. The hook field is shared by every instance, so setting it
 * changes what all callers receive.
 */
package me.ele.android.abilityidl.hub

import com.alibaba.ability.builder.AbilityBuilderBox
import com.alibaba.ability.builder.ApiSpec
import com.alibaba.ability.builder.ReflexAbilityBuilder
import com.alibaba.ability.map.IMapBuilder
import com.android.alibaba.ip.runtime.AndroidInstantRuntime
import com.android.alibaba.ip.runtime.IpChange

class AbilityStaticMap() : IMapBuilder<AbilityBuilderBox> {
    override fun buildMap(): Map<String, AbilityBuilderBox> {
        // Hot-patch hook: a patched implementation takes over when installed
        val change = `$ipChange`
        if (AndroidInstantRuntime.support(change, "125679")) {
            @Suppress("UNCHECKED_CAST")
            return change!!.`ipc$dispatch`(
                "125679",
                arrayOf<Any?>(this@AbilityStaticMap)
            ) as Map<String, AbilityBuilderBox>
        }

        // mapOf builds a new read-only map on each call and keeps the listed order. Adding an
        // ability means adding one pair; a repeated key would let the later pair replace the
        // earlier one.
        return mapOf(
            "clipboard" to AbilityBuilderBox(
                ReflexAbilityBuilder(
                    "com.alibaba.ability.impl.clipboard.ClipboardAbility",
                    3,
                    mapOf(
                        "set" to ApiSpec(2),
                        "get" to ApiSpec(2)
                    )
                )
            ),
            "device" to AbilityBuilderBox(
                ReflexAbilityBuilder(
                    "com.alibaba.ability.impl.device.Device",
                    3,
                    mapOf(
                        "getMediaVolume" to ApiSpec(2),
                        "requestMediaVolume" to ApiSpec(2),
                        "getInfo" to ApiSpec(2),
                        "setMediaVolumeListener" to ApiSpec(2),
                        "unsetMediaVolumeListener" to ApiSpec(2)
                    )
                )
            ),
            "hapticsEngine" to AbilityBuilderBox(
                ReflexAbilityBuilder(
                    "com.alibaba.ability.impl.hapticsengine.HapticsEngineAbility",
                    3,
                    mapOf(
                        "impactLight" to ApiSpec(1),
                        "impactMedium" to ApiSpec(1),
                        "impactHeavy" to ApiSpec(1),
                        "impactSoft" to ApiSpec(1),
                        "impactRigid" to ApiSpec(1),
                        "notificationSuccess" to ApiSpec(1),
                        "notificationWarning" to ApiSpec(1),
                        "notificationError" to ApiSpec(1),
                        "selectionChange" to ApiSpec(1),
                        "vibrate" to ApiSpec(1),
                        "cancel" to ApiSpec(1)
                    )
                )
            ),
            "zCache" to AbilityBuilderBox(
                ReflexAbilityBuilder(
                    "com.alibaba.ability.impl.zcache.ZCacheAbility",
                    3,
                    mapOf(
                        "prefetch" to ApiSpec(2)
                    )
                )
            ),
        )
    }

    companion object {
        @JvmField
        @Transient
        var `$ipChange`: IpChange? = null
    }
}
