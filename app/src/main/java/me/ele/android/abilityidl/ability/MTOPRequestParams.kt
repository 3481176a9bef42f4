package me.ele.android.abilityidl.ability

import com.alibaba.ability.MegaUtils
import kotlin.jvm.JvmField

/**
* 请求发起的参数
* @param String api api名称 (required)
* @param String v api版本号 (required)
* @param String isHttps 是否使用HTTPS 默认为false (required)
* @param String post 要使用POST请求请设为1 默认为0 (required)
* @param String ecode 是否需要传递cookie中的'ecode'，默认为0 (required)
* @param String sessionOption MTOP session 参数 (required)
* @param String isSec 是否需要传递cookie中的'sid'，默认为0 (required)
* @param String method 请求的 HTTP Method (required)
* @param Map<String, Any> param api请求参数，JSON类型
* @param String ttid 渠道号
* @param Int timer 淘宝ab参数，发布时不需要添加
* @param Int timeout 请求超时时间 默认毫秒
* @param String type 压缩方式 gzip
* @param Map<String, Any> ext_headers 该次请求独有的头部键值对
* @param java.lang.Integer needLogin 是否需要强制登录（一般用过自己登录的接口会用到），0：不用登录； 1：需要登录； 2：需要强制登录Session来重试请求。
* @param Map<String, Any> data 请求数据对象
* @param String dataType 数据类型 
* @param java.lang.Integer secType 当前通道，用于开发者自定义统计业务
* @param String pageUrl 该次请求的页面URL(referrer URL request header)
* @param String ua 客户端字符串,类浏览器UA
* @param Map<String, Any> ext_querys 该次请求独有的Query键值对
* @param String mpHost mozuWeex使用的MOZU__网关地址
* @param String instanceid 如果跟WEEX通信, 需要传递WEEX的instance ID
* @param Int streamMode 用于标定是否需要使用流加载，0表示自动判断，1表示一定使用，2表示禁用，默认值0
* @param String expectPrefetchKey 用于预加载时跟实际请求时匹配用的key
*/
class MTOPRequestParams() {
	/**
	 * These defaults apply to the no-arg constructor only. The map constructor assigns every field
	 * again.
	 */
	@JvmField

	var api: String = ""

	@JvmField

	var v: String = ""

	@JvmField

	var isHttps: String = "0"

	@JvmField

	var post: String = "0"

	@JvmField

	var ecode: String = "0"

	@JvmField

	var sessionOption: String = "AutoLoginAndManualLogin"

	@JvmField

	var isSec: String = "0"

	@JvmField

	var method: String = "GET"

	@JvmField

	var param: Map<String, Any>? = null

	@JvmField

	var ttid: String? = null

	@JvmField

	var timer: Int? = null

	@JvmField

	var timeout: Int? = null

	@JvmField

	var type: String? = null

	@JvmField

	var ext_headers: Map<String, Any>? = null

	@JvmField

	var needLogin: Int? = null

	@JvmField

	var data: Map<String, Any>? = null

	@JvmField

	var dataType: String? = null

	@JvmField

	var secType: Int? = null

	@JvmField

	var pageUrl: String? = null

	@JvmField

	var ua: String? = null

	@JvmField

	var ext_querys: Map<String, Any>? = null

	@JvmField

	var mpHost: String? = null

	@JvmField

	var instanceid: String? = null

	@JvmField

	var streamMode: Int = 0

	@JvmField

	var expectPrefetchKey: String? = null

	/**
	 * Only api and v are required. If either lookup yields null, this throws RuntimeException, and
	 * MTOPAbilityWrapper turns that into a params error.
	 */
	constructor(data: Map<String, Any>?): this() {
		this.api = MegaUtils.getStringValueOrDefault(data, "api", null) ?: throw RuntimeException("api 参数必传！")

		this.v = MegaUtils.getStringValueOrDefault(data, "v", null) ?: throw RuntimeException("v 参数必传！")

		// The trailing ?: keeps these flags non-null even if the lookup returns null despite the
		// default. The same holds for post, ecode and isSec.
		this.isHttps = MegaUtils.getStringValueOrDefault(data, "isHttps", "0") ?: "0"

		this.post = MegaUtils.getStringValueOrDefault(data, "post", "0") ?: "0"

		this.param = MegaUtils.getMapValueOrDefault(data, "param")

		this.ecode = MegaUtils.getStringValueOrDefault(data, "ecode", "0") ?: "0"

		// An unrecognised session option does not fail. It silently becomes
		// AutoLoginAndManualLogin.
		this.sessionOption = MTOPSessionOption.cast2Enum(MegaUtils.getStringValueOrDefault(data, "sessionOption", "AutoLoginAndManualLogin")) ?: "AutoLoginAndManualLogin"

		this.isSec = MegaUtils.getStringValueOrDefault(data, "isSec", "0") ?: "0"

		// Optional fields have no default and stay null when their key is absent.
		this.ttid = MegaUtils.getStringValueOrDefault(data, "ttid", null)

		this.timer = MegaUtils.getIntValueOrDefault(data, "timer", null)

		this.timeout = MegaUtils.getIntValueOrDefault(data, "timeout", null)

		this.type = MegaUtils.getStringValueOrDefault(data, "type", null)

		this.ext_headers = MegaUtils.getMapValueOrDefault(data, "ext_headers")

		this.needLogin = MegaUtils.getIntValueOrDefault(data, "needLogin", null)

		this.data = MegaUtils.getMapValueOrDefault(data, "data")

		// method and post are parsed independently, and nothing here makes them agree. An invalid
		// method becomes GET.
		this.method = MTOPRequestMethod.cast2Enum(MegaUtils.getStringValueOrDefault(data, "method", "GET")) ?: "GET"

		this.dataType = MegaUtils.getStringValueOrDefault(data, "dataType", null)

		this.secType = MegaUtils.getIntValueOrDefault(data, "secType", null)

		this.pageUrl = MegaUtils.getStringValueOrDefault(data, "pageUrl", null)

		this.ua = MegaUtils.getStringValueOrDefault(data, "ua", null)

		this.ext_querys = MegaUtils.getMapValueOrDefault(data, "ext_querys")

		this.mpHost = MegaUtils.getStringValueOrDefault(data, "mpHost", null)

		this.instanceid = MegaUtils.getStringValueOrDefault(data, "instanceid", null)

		// streamMode is 0 when absent. Any other integer is stored unchanged, with no range check
		// against 0–2.
		this.streamMode = MegaUtils.getIntValueOrDefault(data, "streamMode", 0) ?: 0

		this.expectPrefetchKey = MegaUtils.getStringValueOrDefault(data, "expectPrefetchKey", null)

	}
}
