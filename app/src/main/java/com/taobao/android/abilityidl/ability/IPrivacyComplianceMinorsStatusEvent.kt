/*
 * Callback contract extending IAbilityCallback whose one handler, onData, takes a
 * PrivacyComplianceMinorsStatusResult.
 */
package com.taobao.android.abilityidl.ability

import com.taobao.android.abilityidl.callback.IAbilityCallback

interface IPrivacyComplianceMinorsStatusEvent: IAbilityCallback {
            fun onData(result: PrivacyComplianceMinorsStatusResult)
        }
