/*
 * Parses a loose map into typed media file entries and rebuilds a map from them.
 */
package com.taobao.nanocompose.megability.ability

/** PhotoSuccessResult 能力的数据模型 */
class PhotoSuccessResult(data: Map<*, *>) {
    /**
     * Entries that are not maps are dropped; a missing or non-list value leaves null.
     */
    var mediaFiles: List<PhotoMediaFiles>? = (data["mediaFiles"] as? List<*>)?.mapNotNull { v -> (v as? Map<*, *>)?.let { PhotoMediaFiles(it) } }
    fun toMap(): Map<String, Any?> {
        return mapOf("mediaFiles" to mediaFiles?.map { it.toMap() })
    }
}
