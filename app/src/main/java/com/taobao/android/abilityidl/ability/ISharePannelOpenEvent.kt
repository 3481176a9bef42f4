/*
 * Callback contract extending IAbilityCallback with success, failure and cancel handlers, each
 * receiving a String message.
 */
package com.taobao.android.abilityidl.ability

import com.taobao.android.abilityidl.callback.IAbilityCallback

interface ISharePannelOpenEvent: IAbilityCallback {
            fun onSuccess(message: String)
            fun onFail(message: String)
            fun onCancel(message: String)
        }
