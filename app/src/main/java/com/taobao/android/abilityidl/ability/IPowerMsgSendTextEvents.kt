/*
 * Callback contract whose one handler takes a PowerMsgSendResult, as IPowerMsgSendEvents does.
 */
package com.taobao.android.abilityidl.ability

import com.taobao.android.abilityidl.callback.IAbilityCallback

interface IPowerMsgSendTextEvents: IAbilityCallback {
            fun onTextSended(result: PowerMsgSendResult)
        }
