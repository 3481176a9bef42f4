/*
 * Callback contract adding one success hook that receives an UmiPrivatePublishSubmitSucceedResult.
 */
package com.taobao.android.abilityidl.ability

import com.taobao.android.abilityidl.callback.IAbilityCallback

interface IUmiPrivatePublishSubmitEvents : IAbilityCallback {
    fun onSuccess(result: UmiPrivatePublishSubmitSucceedResult)
}
