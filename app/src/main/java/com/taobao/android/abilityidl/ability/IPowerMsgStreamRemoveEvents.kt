/*
 * Callback contract extending IAbilityCallback whose one handler takes a
 * PowerMsgStreamCommonResult.
 */
package com.taobao.android.abilityidl.ability

import com.taobao.android.abilityidl.callback.IAbilityCallback

interface IPowerMsgStreamRemoveEvents: IAbilityCallback {
            fun onUnSubscribed(result: PowerMsgStreamCommonResult)
        }
