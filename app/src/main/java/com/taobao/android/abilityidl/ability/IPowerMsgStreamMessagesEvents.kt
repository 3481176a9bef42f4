/*
 * Callback contract extending IAbilityCallback with two handlers, one taking a
 * PowerMsgStreamCommonResult and the other a PowerMsgStreamMessagesResult.
 */
package com.taobao.android.abilityidl.ability

import com.taobao.android.abilityidl.callback.IAbilityCallback

interface IPowerMsgStreamMessagesEvents: IAbilityCallback {
            fun onSubscribed(result: PowerMsgStreamCommonResult)
            fun onStreamMessages(result: PowerMsgStreamMessagesResult)
        }
