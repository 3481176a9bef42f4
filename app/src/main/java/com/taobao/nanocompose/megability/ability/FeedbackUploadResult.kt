/*
 * Parses a bridge reply map into a typed status and feedback ID, and toMap turns them back into a
 * map.
 */
package com.taobao.nanocompose.megability.ability

import com.taobao.nanocompose.megability.extension.convertable.getStringOrNull

public class FeedbackUploadResult(data: Map<*, *>) {

    // Description：result.onResult 接口返回结果
    public var status: FeedbackUploadStatus? = null

    public var feedbackID: String? = null

    init {
        data.getStringOrNull("status")?.let {
            // An unknown status such as "PENDING" leaves status null. "SAVED" becomes SAVED, and
            // toMap writes "SAVED" back.
            status = FeedbackUploadStatus.fromString(it)
        }
        feedbackID = data.getStringOrNull("feedbackID")
    }

    public fun toMap(): Map<String, Any?> = mapOf<String, Any?>(
        "status" to status?.rawValue,
        "feedbackID" to feedbackID
    )
}
