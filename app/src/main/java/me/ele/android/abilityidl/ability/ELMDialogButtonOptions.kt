/*
 * Options for one custom-dialog button, built from a map in which only value is required.
 */
package me.ele.android.abilityidl.ability

import com.alibaba.ability.MegaUtils

import kotlin.jvm.JvmField

class ELMDialogButtonOptions() {

	@JvmField
	var value: String = ""

	@JvmField
	var dismissOnTap: Boolean = true

	@JvmField
	var style: Int = 0

	constructor(data: Map<String, Any?>?) : this() {
		// A missing value throws. The Elvis fallbacks below keep style at 0 and dismissOnTap at
		// true if the helpers yield null.
		this.value = MegaUtils.getStringValueOrDefault(data, "value", null) ?: throw RuntimeException("value 参数必传！")
		this.style = MegaUtils.getIntValueOrDefault(data, "style", 0) ?: 0
		this.dismissOnTap = MegaUtils.getBooleanValueOrDefault(data, "dismissOnTap", true) ?: true
	}
}
