/*
 * Callback contract extending IAbilityCallback whose onSended handler takes a
 * PowerMsgStreamCommonResult.
 */
package com.taobao.android.abilityidl.ability

import com.taobao.android.abilityidl.callback.IAbilityCallback

interface IPowerMsgStreamSendEvents: IAbilityCallback {
            fun onSended(result: PowerMsgStreamCommonResult)
        }
