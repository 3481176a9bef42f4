/*
 * Alert dialog parameters: the message and OK-button text are read from the map, each with a null
 * default.
 */
package me.ele.android.abilityidl.ability

import com.alibaba.ability.MegaUtils

import kotlin.jvm.JvmField

class ELMDialogAlertDialogParams() {

	@JvmField
	var message: String? = null

	@JvmField
	var okbutton: String? = null

	constructor(data: Map<String, Any?>?) : this() {
		this.message = MegaUtils.getStringValueOrDefault(data, "message", null)
		this.okbutton = MegaUtils.getStringValueOrDefault(data, "okbutton", null)
	}
}
