/*
 * Callback contract extending IAbilityCallback whose one handler, onSuccess, receives a
 * SharePannelQRResult.
 */
package com.taobao.android.abilityidl.ability

import com.taobao.android.abilityidl.callback.IAbilityCallback

interface ISharePannelRequestQREvents: IAbilityCallback {
            fun onSuccess(result: SharePannelQRResult)
        }
