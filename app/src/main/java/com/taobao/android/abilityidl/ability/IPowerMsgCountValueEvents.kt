/*
 * Callback contract extending IAbilityCallback whose single handler receives a PowerMsgSendResult.
 */
package com.taobao.android.abilityidl.ability

import com.taobao.android.abilityidl.callback.IAbilityCallback

interface IPowerMsgCountValueEvents: IAbilityCallback {
            fun onCountValue(result: PowerMsgSendResult)
        }
