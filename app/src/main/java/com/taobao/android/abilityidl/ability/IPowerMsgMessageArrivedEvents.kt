/*
 * Callback contract extending IAbilityCallback. Two of its handlers take subscribe and unsubscribe
 * results, and the other four each take one message type.
 */
package com.taobao.android.abilityidl.ability

import com.taobao.android.abilityidl.callback.IAbilityCallback

interface IPowerMsgMessageArrivedEvents: IAbilityCallback {
            fun onSubscribed(result: PowerMsgSubscribeResult)
            fun onJoinMessageArrived(message: PowerMsgJoinMessage)
            fun onCountMessageArrived(message: PowerMsgCountMessage)
            fun onTextMessageArrived(message: PowerMsgTextMessage)
            /**
             * Takes the general PowerMsgPowerMessage type, not the join, count or text types
             * above.
             */
            fun onMessageArrived(message: PowerMsgPowerMessage)
            fun onUnSubscribed(result: PowerMsgUnSubscribeResult)
        }
