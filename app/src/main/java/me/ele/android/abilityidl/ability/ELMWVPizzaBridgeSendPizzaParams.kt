/*
 * Holds the arguments of a send-pizza bridge call, read from a loosely typed map through MegaUtils
 * lookups, with each field taken from the key of the same name. The map constructor rejects input
 * that has no api string. The empty constructor leaves api as "" and every other field null.
 */
package me.ele.android.abilityidl.ability

import com.alibaba.ability.MegaUtils

import kotlin.jvm.JvmField

public class ELMWVPizzaBridgeSendPizzaParams {
    @JvmField
    public var api: String = ""
    @JvmField
    public var method: Int? = null
    @JvmField
    public var query: Map<String, Any?>? = null
    @JvmField
    public var param: Map<String, Any?>? = null
    @JvmField
    public var upload: Map<String, Any?>? = null
    @JvmField
    public var timeout: Int? = null
    @JvmField
    public var ext_headers: Map<String, Any?>? = null
    @JvmField
    public var location: Map<String, Any?>? = null
    @JvmField
    public var xShardInfo: String? = null
    @JvmField
    public var contentType: String? = null

    constructor(data: Map<String, Any?>?) {
        // Throws when the "api" lookup yields null, so a map without it produces no instance, and
        // a caller that builds one inside a try must handle the exception.
        this.api = MegaUtils.getStringValueOrDefault(data, "api", null) ?: throw RuntimeException("api 参数必传！")
        this.method = MegaUtils.getIntValueOrDefault(data, "method", null)
        this.query = MegaUtils.getMapValueOrDefault(data, "query")
        this.param = MegaUtils.getMapValueOrDefault(data, "param")
        this.upload = MegaUtils.getMapValueOrDefault(data, "upload")
        this.timeout = MegaUtils.getIntValueOrDefault(data, "timeout", null)
        this.ext_headers = MegaUtils.getMapValueOrDefault(data, "ext_headers")
        this.location = MegaUtils.getMapValueOrDefault(data, "location")
        this.xShardInfo = MegaUtils.getStringValueOrDefault(data, "xShardInfo", null)
        // An unknown or differently cased value such as "json" is stored as null instead of being
        // kept.
        this.contentType = ELMWVPizzaBridgeContentType.cast2Enum(MegaUtils.getStringValueOrDefault(data, "contentType", null))
    }

    constructor()
}
