/*
 * Callback contract extending IAbilityCallback whose onChange handler receives a
 * ScreenOrientationChangeResult.
 */
package com.taobao.android.abilityidl.ability

import com.taobao.android.abilityidl.callback.IAbilityCallback

interface IScreenSetOrientationListenerEvents: IAbilityCallback {
            fun onChange(result: ScreenOrientationChangeResult)
        }
