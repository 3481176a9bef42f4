/*
 * Holds the outcome of a save and turns it into a map keyed by isSuccess, filePath and
 * errorMessage.
 */
package com.example.imagegallerysaver

/// 保存结果封装类
class SaveResultModel(isSuccess: Boolean, filePath: String? = null, errorMessage: String? = null) {
    var isSuccess: Boolean = isSuccess
    var filePath: String? = filePath
    var errorMessage: String? = errorMessage

    /**
     * A null path or error message is kept as a null entry rather than left out, so all three keys
     * are always present.
     */
    fun toHashMap(): HashMap<String, Any?> {
        val hashMap = HashMap<String, Any?>()
        hashMap["isSuccess"] = isSuccess
        hashMap["filePath"] = filePath
        hashMap["errorMessage"] = errorMessage
        return hashMap
    }
}
