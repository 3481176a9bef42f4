package com.taobao.themis.kernel.preload

import com.alibaba.fastjson.JSONObject

/**
 * 预热白名单中单项（url / bizType / 全局）的配置
 *
 * 解析 JSON：
 * ```json
 * {
 *   "alive_time_ms": 60000,
 *   "min_version": "1.0.0",
 *   "renewal": true,
 *   "auto_release": false
 * }
 * ```
 * A missing key stays null, so the caller's or the global value applies.
 */
data class WhiteItemConfig(
    val aliveTimeMs: Long? = null,
    val minVersion: String? = null,
    val renewal: Boolean? = null,
    val autoRelease: Boolean? = null
) {

    /** This item's values, each unset one taken from the other (e.g. the global) config. */
    fun mergeWith(other: WhiteItemConfig?): WhiteItemConfig {
        other ?: return this
        return WhiteItemConfig(
            aliveTimeMs = aliveTimeMs ?: other.aliveTimeMs,
            minVersion = minVersion ?: other.minVersion,
            renewal = renewal ?: other.renewal,
            autoRelease = autoRelease ?: other.autoRelease
        )
    }

    companion object {
        fun parse(json: JSONObject?): WhiteItemConfig {
            json ?: return WhiteItemConfig()
            return WhiteItemConfig(
                aliveTimeMs = json.getLong("alive_time_ms"),
                minVersion = json.getString("min_version"),
                renewal = json.getBoolean("renewal"),
                autoRelease = json.getBoolean("auto_release")
            )
        }
    }
}
