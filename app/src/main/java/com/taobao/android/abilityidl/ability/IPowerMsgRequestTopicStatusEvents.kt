/*
 * Callback contract extending IAbilityCallback whose single handler receives a
 * PowerMsgTopicStatusResult.
 */
package com.taobao.android.abilityidl.ability

import com.taobao.android.abilityidl.callback.IAbilityCallback

interface IPowerMsgRequestTopicStatusEvents: IAbilityCallback {
            fun onTopicStatus(result: PowerMsgTopicStatusResult)
        }
