/*
 * Callback contract adding one success hook that receives an
 * UmiPrivatePublishSaveDraftSucceedResult.
 */
package com.taobao.android.abilityidl.ability

import com.taobao.android.abilityidl.callback.IAbilityCallback

interface IUmiPrivatePublishSaveDraftEvents : IAbilityCallback {
    fun onSuccess(result: UmiPrivatePublishSaveDraftSucceedResult)
}
