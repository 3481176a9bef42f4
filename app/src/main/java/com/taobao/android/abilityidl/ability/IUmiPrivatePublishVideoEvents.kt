/*
 * Callback contract adding one success hook that receives an UmiPrivatePublishVideoSucceedResult.
 */
package com.taobao.android.abilityidl.ability

import com.taobao.android.abilityidl.callback.IAbilityCallback

interface IUmiPrivatePublishVideoEvents : IAbilityCallback {
    fun onSuccess(result: UmiPrivatePublishVideoSucceedResult)
}
