/*
 * Parses a JSON configuration string into an immutable prewarm config holding two flags, a
 * positive max count, a global white entry and a map of per-key white entries. Any exception
 * during parsing is logged and turned into a null result.
 */
package com.taobao.themis.kernel.preload

import com.alibaba.fastjson.JSONObject
import com.taobao.themis.kernel.basic.TMSLogger

/**
 * 全局预热配置
 *
 * 解析 JSON：
 * ```json
 * {
 *   "enable": true,
 *   "enable_memory_warning": true,
 *   "max_count": 1,
 *   "white_*": { ... },
 *   "white_{key}": { ... }
 * }
 * ```
 */
data class TMSPrewarmConfig(
    val enable: Boolean = false,
    val enableMemoryWarning: Boolean = false,
    val maxCount: Int = 1,
    val globalWhiteConfig: WhiteItemConfig? = null,
    val whiteList: Map<String, WhiteItemConfig> = emptyMap()
) {

    companion object {
        private const val TAG = "TMSPrewarmConfig"
        private const val WHITE_PREFIX = "white_"
        private const val WHITE_GLOBAL_KEY = "white_*"

        fun parse(raw: String): TMSPrewarmConfig? {
            return try {
                val json = JSONObject.parseObject(raw) ?: return null

                val enable = json.getBooleanValue("enable")
                val enableMemoryWarning = json.getBooleanValue("enable_memory_warning")
                // A missing, zero or negative max_count falls back to 1, so -3 yields 1 while 2
                // stays 2.
                val maxCount = json.getIntValue("max_count").takeIf { it > 0 } ?: 1

                var globalWhiteConfig: WhiteItemConfig? = null
                val whiteList = mutableMapOf<String, WhiteItemConfig>()

                // Keys are matched by prefix only, and keys without the "white_" prefix are
                // ignored here.
                for (key in json.keys) {
                    if (key.startsWith(WHITE_PREFIX)) {
                        val whiteJson = json.getJSONObject(key)
                        val config = WhiteItemConfig.parse(whiteJson)

                        if (key == WHITE_GLOBAL_KEY) {
                            globalWhiteConfig = config
                        } else {
                            // The stored key is the remainder after the prefix, e.g. "white_abc"
                            // is stored under "abc".
                            val appKey = key.removePrefix(WHITE_PREFIX)
                            whiteList[appKey] = config
                        }
                    }
                }

                // The mutable map is exposed only through the read-only Map type.
                TMSPrewarmConfig(
                    enable = enable,
                    enableMemoryWarning = enableMemoryWarning,
                    maxCount = maxCount,
                    globalWhiteConfig = globalWhiteConfig,
                    whiteList = whiteList
                )
            } catch (e: Exception) {
                // Callers get null here rather than a default config, just as they do when the
                // root parse returns null.
                TMSLogger.e(TAG, "Failed to parse TMSPrewarmConfig", e)
                null
            }
        }
    }
}
