/*
 * Parses a raw JSON array string into the embed allow-list config by turning each object element
 * into an item with its host, path and query, and returns null on failure instead of throwing.
 */
package com.taobao.themis.inside.utils

import com.alibaba.fastjson.JSONArray
import com.taobao.themis.kernel.basic.TMSLogger

/**
 * 类名: StdPopEmbedWhiteListConfig
 * 描述: 标准弹窗中嵌入的URL白名单配置
 */

data class StdPopEmbedWhiteListConfig(val items: List<StdPopEmbedWhiteItem>) {
    companion object {
        private const val TAG = "StdPopEmbedWhiteListConfig"

        fun parse(raw: String): StdPopEmbedWhiteListConfig? {
            return try {
                val list = JSONArray.parseArray(raw)
                // A null array from the parser gives a null config, not an empty one.
                if (list == null) return null

                val items = mutableListOf<StdPopEmbedWhiteItem>()
                var i = 0
                while (i < list.size) {
                    val itemJSON = list.getJSONObject(i)
                    // Null elements are skipped, so the item list can be shorter than the array.
                    if (itemJSON != null) {
                        val host = itemJSON.getString("host")
                        val path = itemJSON.getString("path")

                        // Each query value is turned into a string, so {"v":1} becomes v to "1"; a
                        // missing query field leaves query null.
                        val query: MutableMap<String, String>? =
                            itemJSON.getJSONObject("query")?.mapValuesTo(mutableMapOf()) { entry ->
                                entry.value.toString()
                            } as MutableMap<String, String>?

                        items.add(StdPopEmbedWhiteItem(host, path, query))
                    }
                    i++
                }

                StdPopEmbedWhiteListConfig(items)
            } catch (e: Exception) {
                // Any exception, such as one from malformed JSON, is logged and the result is
                // null.
                TMSLogger.e(TAG, "Failed to parse StdPopEmbedWhiteListConfig", e)
                null
            }
        }
    }
}
