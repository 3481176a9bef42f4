/*
 * Carries a user's ID, avatar, name and nickname as a result value; every field is nullable and
 * starts as null.
 */
package me.ele.android.abilityidl.ability

import com.alibaba.ability.result.IAbilityResult

class EleWVUserInfoUserInfo: IAbilityResult {
    
    @JvmField
    var userId: String? = null
    
    @JvmField
    var userAvatar: String? = null
    
    @JvmField
    var userName: String? = null
    
    @JvmField
    var userNickName: String? = null
}
