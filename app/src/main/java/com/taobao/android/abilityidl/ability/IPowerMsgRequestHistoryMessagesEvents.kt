/*
 * Callback contract extending IAbilityCallback with one handler that receives a
 * PowerMsgHistoryMessagesResult.
 */
package com.taobao.android.abilityidl.ability

import com.taobao.android.abilityidl.callback.IAbilityCallback

interface IPowerMsgRequestHistoryMessagesEvents: IAbilityCallback {
            fun onHistoryMessages(result: PowerMsgHistoryMessagesResult)
        }
