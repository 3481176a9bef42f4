/*
 * Result for openBrowser with a nullable msg, which the wrapper converts to JSON.
 */
package me.ele.android.abilityidl.ability

import com.alibaba.ability.result.IAbilityResult

import kotlin.jvm.JvmField

class BaseOpenBrowserResult : IAbilityResult {
    @JvmField
    var msg: String? = null
}
