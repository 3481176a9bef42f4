/*
 * Builds the WXOpenBusinessWebView input from the raw map; construction throws unless both
 * queryInfoDic and businessType are present.
 */
package me.ele.android.abilityidl.ability

import com.alibaba.ability.MegaUtils

import kotlin.jvm.JvmField

/**
 * H5 唤起微信收银台入参
 */
class WVCashierPluginWXOpenBusinessWebViewParams {
	/**[String]微信收银台入参，json string形式，必传*/
	@JvmField
	var queryInfoDic = ""

	/**
	 * [Int]当前收银台业务类型，必传
	 */
	@JvmField
	var businessType = 0

	constructor()
	constructor(data: Map<String, Any?>?) {
		val queryInfoDic1 = MegaUtils.getStringValueOrDefault(data, "queryInfoDic", null)
		if (queryInfoDic1 == null) {
			throw RuntimeException("queryInfoDic 参数必传！")
		}
		queryInfoDic = queryInfoDic1
		// businessType is read as a nullable Int so that a missing value can be told apart from 0;
		// the 0 default remains only through the no-argument constructor.
		val businessType1 = MegaUtils.getIntValueOrDefault(data, "businessType", null)
		if (businessType1 == null) {
			throw RuntimeException("businessType 参数必传！")
		}
		businessType = businessType1
	}
}
