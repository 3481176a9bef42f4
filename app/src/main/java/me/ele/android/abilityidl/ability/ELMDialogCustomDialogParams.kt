/*
 * Custom dialog parameters: title, message and theme colour are optional strings, buttons is
 * required, and each button entry is converted into button options.
 */
package me.ele.android.abilityidl.ability

import com.alibaba.ability.MegaUtils

import kotlin.jvm.JvmField

class ELMDialogCustomDialogParams() {

	@JvmField
	var title: String? = null

	@JvmField
	var message: String? = null

	@JvmField
	var themeColor: String? = null

	@JvmField
	var buttons: List<ELMDialogButtonOptions> = listOf()

	@JvmField
	var buttonDirection: Int? = null

	/**
	 * A missing buttons list throws. Any exception from one button, including a missing value, is
	 * rethrown with the list-type message plus the inner message, so the whole parse fails.
	 */
	constructor(data: Map<String, Any?>?) : this() {
		this.title = MegaUtils.getStringValueOrDefault(data, "title", null)
		this.message = MegaUtils.getStringValueOrDefault(data, "message", null)
		this.themeColor = MegaUtils.getStringValueOrDefault(data, "themeColor", null)
		// Entries that are not maps are passed as null and rejected by ELMDialogButtonOptions
		this.buttons = (MegaUtils.getListValueOrDefault(data, "buttons") ?: throw RuntimeException("buttons 参数必传！"))
.map { try { ELMDialogButtonOptions(it as? Map<String, Any?>) } catch (e: Exception) { throw RuntimeException("buttons 参数类型错误， 必须是 List<ELMDialogButtonOptions> 类型！" + e.message) }}
		// buttonDirection is optional and is read with a null default.
		this.buttonDirection = MegaUtils.getIntValueOrDefault(data, "buttonDirection", null)
	}
}
