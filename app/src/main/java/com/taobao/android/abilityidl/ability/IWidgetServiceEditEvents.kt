/*
 * Callback contract adding one success hook that receives a WidgetServiceEditSuccessResult.
 */
package com.taobao.android.abilityidl.ability

import com.taobao.android.abilityidl.callback.IAbilityCallback

interface IWidgetServiceEditEvents : IAbilityCallback {
    fun onSuccess(result: WidgetServiceEditSuccessResult)
}
