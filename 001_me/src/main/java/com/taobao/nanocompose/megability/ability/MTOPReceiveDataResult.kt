package com.taobao.nanocompose.megability.ability

import com.taobao.nanocompose.megability.extension.convertable.getStringOrNull
import com.taobao.nanocompose.megability.extension.convertable.toStringAnyMap

/**
 * MTOP返回结果，具体数据可以查看mtop api的输出
 *
 * @param {List<String>} ret 数据状态
 * @param {Map<String, Any>} data 接口返回的数据
 * @param {String} v 版本号
 * @param {String} api mtop api名称
 * @param {Map<String, Any> | null} responseHeader 请求response的header
 * @param {MTOPStatInfo?} statInfo MTOP请求相关统计
 * @param {MTOPErrorInfo?} errorInfo 错误的附加信息
 */
class MTOPReceiveDataResult(data: Map<*, *>) {
    var ret: List<String>? = null
    var data: Map<String, Any>? = null
    var v: String? = null
    var api: String? = null
    var responseHeader: Map<String, Any>? = null
    var statInfo: MTOPStatInfo? = null
    var currentId: String? = null
    var errorInfo: MTOPErrorInfo? = null

    init {
        // A missing or non-list ret gives null, not an empty list; non-string entries are dropped,
        // so ["A", 1] becomes ["A"].
        ret = (data["ret"] as? List<*>)?.mapNotNull { it as? String }
        this.data = (data["data"] as? Map<*, *>)?.toStringAnyMap()
        v = data.getStringOrNull( "v")
        api = data.getStringOrNull( "api")
        responseHeader = (data["responseHeader"] as? Map<*, *>)?.toStringAnyMap()
        // Stat and error info are parsed only when given as maps; any other value leaves the field
        // null.
        statInfo = (data["statInfo"] as? Map<*, *>)?.let { MTOPStatInfo(it) }
        currentId = data.getStringOrNull( "currentId")
        errorInfo = (data["errorInfo"] as? Map<*, *>)?.let { MTOPErrorInfo(it) }
    }

    /**
     * Keys match those read in init, and null fields stay in the map as null values rather than
     * being left out.
     */
    fun toMap(): Map<String, Any?> {
        return mapOf(
            "ret" to ret,
            "data" to data,
            "v" to v,
            "api" to api,
            "responseHeader" to responseHeader,
            "statInfo" to statInfo?.toMap(), // 将 MTOPStatInfo 转换为 Map
            "currentId" to currentId,
            "errorInfo" to errorInfo?.toMap() // 将 MTOPErrorInfo 转换为 Map
        )
    }


}
