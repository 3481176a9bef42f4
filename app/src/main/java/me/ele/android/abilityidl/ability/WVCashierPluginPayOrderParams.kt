/*
 * Builds the typed payOrder input from the raw params map; cashierParams is required and sceneName
 * is optional.
 */
package me.ele.android.abilityidl.ability

import com.alibaba.ability.MegaUtils

import kotlin.jvm.JvmField

/**
 * H5唤起收银台支付参数
 */
class WVCashierPluginPayOrderParams {
	/**[String]收银台入参，json string形式，必传*/
	@JvmField
	var cashierParams = ""

	/**
	 * [String?]当前支付场景，非必传项
	 */
	@JvmField
	var sceneName: String? = null

	constructor()
	/**
	 * Only a null cashierParams throws, and the wrapper reports that as paramsInvalid; an empty
	 * string is accepted.
	 */
	constructor(data: Map<String, Any?>?) {
		val cashierParams1 = MegaUtils.getStringValueOrDefault(data, "cashierParams", null)
		if (cashierParams1 == null) {
			throw RuntimeException("cashierParams 参数必传！")
		}
		cashierParams = cashierParams1
		sceneName = MegaUtils.getStringValueOrDefault(data, "sceneName", null)
	}
}
