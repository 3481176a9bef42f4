/*
 * Callback contract extending IAbilityCallback whose single handler receives a
 * PowerMsgTopicUsersResult.
 */
package com.taobao.android.abilityidl.ability

import com.taobao.android.abilityidl.callback.IAbilityCallback

interface IPowerMsgRequestTopicUsersEvents: IAbilityCallback {
            fun onTopicUsers(result: PowerMsgTopicUsersResult)
        }
