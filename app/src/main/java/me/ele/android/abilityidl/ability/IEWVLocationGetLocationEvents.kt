/*
 * Callback contract whose onSuccess receives EWVLocationGetGPSLocationResult and whose onFailure
 * receives EWVLocationGetGPSLocationFailedResult.
 */
package me.ele.android.abilityidl.ability

import com.taobao.android.abilityidl.callback.IAbilityCallback

interface IEWVLocationGetLocationEvents: IAbilityCallback {
    fun onSuccess(result: EWVLocationGetGPSLocationResult)
    fun onFailure(result: EWVLocationGetGPSLocationFailedResult)
}
