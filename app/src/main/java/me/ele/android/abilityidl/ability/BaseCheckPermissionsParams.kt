/*
 * Parses the permissions list from a call's parameter map and requires every element to be a
 * String.
 */
package me.ele.android.abilityidl.ability

import com.alibaba.ability.MegaUtils

import kotlin.jvm.JvmField

class BaseCheckPermissionsParams() {
    @JvmField
    var permissions: List<String> = emptyList()

    constructor(data: Map<String, Any?>?) : this() {
        // A null list lookup throws the required-parameter error, while an empty list passes and
        // gives empty permissions.
        permissions = MegaUtils.getListValueOrDefault(data, "permissions")?.map {
            try {
                // A null or non-String element fails this cast, and the failure is rethrown with
                // the cast message appended.
                it as String
            } catch (e: Exception) {
                throw RuntimeException("permissions 参数类型错误， 必须是 List<String> 类型！${e.message}")
            }
        } ?: throw RuntimeException("permissions 参数必传！")
    }
}
