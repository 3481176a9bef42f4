/*
 * Callback contract adding one success hook that receives an UmiPrivatePublishRecommendResult.
 */
package com.taobao.android.abilityidl.ability

import com.taobao.android.abilityidl.callback.IAbilityCallback

interface IUmiPrivatePublishRecommendEvents : IAbilityCallback {
    fun onSuccess(result: UmiPrivatePublishRecommendResult)
}
