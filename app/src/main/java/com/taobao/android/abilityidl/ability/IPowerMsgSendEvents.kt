/*
 * Callback contract extending IAbilityCallback whose one handler takes a PowerMsgSendResult.
 */
package com.taobao.android.abilityidl.ability

import com.taobao.android.abilityidl.callback.IAbilityCallback

interface IPowerMsgSendEvents: IAbilityCallback {
            fun onSended(result: PowerMsgSendResult)
        }
