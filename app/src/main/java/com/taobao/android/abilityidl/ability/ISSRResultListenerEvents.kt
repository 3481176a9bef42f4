/*
 * Callback contract extending IAbilityCallback with one handler that takes no arguments.
 */
package com.taobao.android.abilityidl.ability

import com.taobao.android.abilityidl.callback.IAbilityCallback

interface ISSRResultListenerEvents: IAbilityCallback {
            fun result()
        }
