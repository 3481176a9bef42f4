/*
 * Plain result holder for getUserInfo; the wrapper converts it to JSON and returns that object as
 * the top-level result.
 */
package me.ele.android.abilityidl.ability

import com.alibaba.ability.result.IAbilityResult
import kotlin.jvm.JvmField

@Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")
class EleWVHybridAPIUserInfo : IAbilityResult {
    @JvmField
    var userAvatar: String? = null

    @JvmField
    var userId: String? = null

    @JvmField
    var userName: String? = null

    @JvmField
    var userNickName: String? = null

}
