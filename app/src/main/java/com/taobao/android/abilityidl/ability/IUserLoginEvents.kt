/*
 * Callback contract adding one success hook that receives a UserLoginResult.
 */
package com.taobao.android.abilityidl.ability

import com.taobao.android.abilityidl.callback.IAbilityCallback

interface IUserLoginEvents : IAbilityCallback {
    fun onSuccess(result: UserLoginResult)
}
