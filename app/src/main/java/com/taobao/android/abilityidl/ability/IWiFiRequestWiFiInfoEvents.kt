/*
 * Callback contract adding one success hook that receives a WiFiInfo.
 */
package com.taobao.android.abilityidl.ability

import com.taobao.android.abilityidl.callback.IAbilityCallback

interface IWiFiRequestWiFiInfoEvents : IAbilityCallback {
    fun onSuccess(result: WiFiInfo)
}
