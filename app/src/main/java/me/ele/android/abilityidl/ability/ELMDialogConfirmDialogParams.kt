/*
 * Confirm dialog parameters: the message, two button texts and an index, each read from the map
 * with a null default.
 */
package me.ele.android.abilityidl.ability

import com.alibaba.ability.MegaUtils

import kotlin.jvm.JvmField

class ELMDialogConfirmDialogParams() {

	@JvmField
	var message: String? = null

	@JvmField
	var okbutton: String? = null

	@JvmField
	var cancelbutton: String? = null

	@JvmField
	var index: Int? = null

	constructor(data: Map<String, Any?>?) : this() {
		this.message = MegaUtils.getStringValueOrDefault(data, "message", null)
		this.okbutton = MegaUtils.getStringValueOrDefault(data, "okbutton", null)
		this.cancelbutton = MegaUtils.getStringValueOrDefault(data, "cancelbutton", null)
		// index has no fallback, so it stays null when absent, unlike the button style field.
		this.index = MegaUtils.getIntValueOrDefault(data, "index", null)
	}
}
