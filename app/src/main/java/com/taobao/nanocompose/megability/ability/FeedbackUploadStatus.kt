/*
 * Lists the outcomes a feedback upload can report, each with a raw value equal to its name.
 */
package com.taobao.nanocompose.megability.ability

// Description：result.onResult 接口返回结果
public enum class FeedbackUploadStatus(public val rawValue: String) {
    SUCCESS("SUCCESS"),
    SAVED("SAVED"),
    FAILED("FAILED");

    companion object {
        public fun fromString(rawValue: String): FeedbackUploadStatus? {
            // Exact, case-sensitive match, so "saved" returns null.
            return when (rawValue) {
                "SUCCESS" -> SUCCESS
                "SAVED" -> SAVED
                "FAILED" -> FAILED
                else -> null
            }
        }
    }
}
