/*
 * Carries a send-pizza reply as a nullable numeric code, a data map and a message, exposed as
 * plain JVM fields.
 */
package me.ele.android.abilityidl.ability

import com.alibaba.ability.result.IAbilityResult

import kotlin.jvm.JvmField

public class ELMWVPizzaBridgeSendPizzaResult : IAbilityResult {
    @JvmField
    public var code: Int? = null
    @JvmField
    public var data: Map<String, Any?>? = null
    @JvmField
    public var msg: String? = null
}
