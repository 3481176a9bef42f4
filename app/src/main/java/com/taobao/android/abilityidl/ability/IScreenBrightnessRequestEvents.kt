/*
 * Callback contract extending IAbilityCallback whose onData handler receives a
 * ScreenSetBrightnessParams value.
 */
package com.taobao.android.abilityidl.ability

import com.taobao.android.abilityidl.callback.IAbilityCallback

interface IScreenBrightnessRequestEvents: IAbilityCallback {
            fun onData(params: ScreenSetBrightnessParams)
        }
