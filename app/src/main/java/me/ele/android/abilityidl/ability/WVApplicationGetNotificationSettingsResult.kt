/*
 * Notification-settings result with one nullable status string, serialized by the WVApplication
 * wrapper.
 */
package me.ele.android.abilityidl.ability

import com.alibaba.ability.result.IAbilityResult
import kotlin.jvm.JvmField

class WVApplicationGetNotificationSettingsResult : IAbilityResult {
    @JvmField
    var status: String? = null
}
