/*
 * Generic dialog parameters: title, content, two button labels and a button orientation, each read
 * from the map with a null default, so none is required.
 */
package me.ele.android.abilityidl.ability

import com.alibaba.ability.MegaUtils

import kotlin.jvm.JvmField

class ELMDialogDialogParams() {

	@JvmField
	var title: String? = null

	@JvmField
	var content: String? = null

	@JvmField
	var negativeText: String? = null

	@JvmField
	var positiveText: String? = null

	@JvmField
	var buttonOrientation: Int? = null

	constructor(data: Map<String, Any?>?) : this() {
		this.title = MegaUtils.getStringValueOrDefault(data, "title", null)
		this.content = MegaUtils.getStringValueOrDefault(data, "content", null)
		this.negativeText = MegaUtils.getStringValueOrDefault(data, "negativeText", null)
		this.positiveText = MegaUtils.getStringValueOrDefault(data, "positiveText", null)
		// The orientation is read as an Int with no fallback, so code using it must handle null.
		this.buttonOrientation = MegaUtils.getIntValueOrDefault(data, "buttonOrientation", null)
	}
}
