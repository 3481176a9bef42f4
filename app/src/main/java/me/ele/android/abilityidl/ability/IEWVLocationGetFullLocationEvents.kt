/*
 * Callback contract whose onSuccess receives EWVLocationGetFullLocationResult, while onFailure
 * receives the distinct EWVLocationGetFullLocationFailedResult type.
 */
package me.ele.android.abilityidl.ability

import com.taobao.android.abilityidl.callback.IAbilityCallback

interface IEWVLocationGetFullLocationEvents: IAbilityCallback {
    fun onSuccess(result: EWVLocationGetFullLocationResult)
    fun onFailure(result: EWVLocationGetFullLocationFailedResult)
}
