/*
 * Callback contract extending IAbilityCallback with one argument-free handler, onCapture.
 */
package com.taobao.android.abilityidl.ability

import com.taobao.android.abilityidl.callback.IAbilityCallback

interface IScreenSetCaptureListenerEvents: IAbilityCallback {
            fun onCapture()
        }
