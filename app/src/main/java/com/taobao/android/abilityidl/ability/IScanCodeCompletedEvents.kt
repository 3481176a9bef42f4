/*
 * Callback contract extending IAbilityCallback whose one handler, onSuccess, receives a
 * ScanCodeSuccessResult.
 */
package com.taobao.android.abilityidl.ability

import com.taobao.android.abilityidl.callback.IAbilityCallback

interface IScanCodeCompletedEvents: IAbilityCallback {
            fun onSuccess(result: ScanCodeSuccessResult)
        }
