/*
 * String constants for the four notification permission states, kept inside a source-only
 * annotation so parameters, fields, functions and types can be marked as holding one of these
 * values.
 */
package me.ele.android.abilityidl.ability

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget

/**
 * 权限状态枚举：
 * - 已授权
 * - 未授权
 * - 从来没询问过是否开启权限
 * - 未知
 */
@Retention(AnnotationRetention.SOURCE)
@Target(
		AnnotationTarget.VALUE_PARAMETER,
		AnnotationTarget.FIELD,
		AnnotationTarget.FUNCTION,
		AnnotationTarget.CLASS,
		AnnotationTarget.TYPE
)
annotation class WVApplicationGetNotificationSettingsStatus {
    companion object {
        /**已授权*/
        const val authorized = "authorized"

        /**未授权*/
        const val denied = "denied"

        /**未询问*/
        const val notDetermined = "notDetermined"

        /**未知*/
        const val unknown = "unknown"
    }
}
