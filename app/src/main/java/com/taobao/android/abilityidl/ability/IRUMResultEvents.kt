/*
 * Callback contract extending IAbilityCallback whose onResult handler receives a
 * RUMResultCallbackParams value.
 */
package com.taobao.android.abilityidl.ability

import com.taobao.android.abilityidl.callback.IAbilityCallback

interface IRUMResultEvents: IAbilityCallback {
            fun onResult(result: RUMResultCallbackParams)
        }
