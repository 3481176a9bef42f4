package com.taobao.android.abilityidl.ability

import com.alibaba.ability.env.IAbilityContext

/**
 * The Wi-Fi ability that pages call: requests the current Wi-Fi's info.
 */
abstract class AbsWiFiAbility {
    abstract fun requestInfo(context: IAbilityContext, params: WiFiRequestWiFiInfoParams, events: IWiFiRequestWiFiInfoEvents)
}
