/*
 * Caller-filled options for a feedback upload: an image address and a list of video file IDs, both
 * null by default, plus onResult and onError handlers for the async reply.
 */
package com.taobao.nanocompose.megability.ability

import com.alibaba.ability.result.ErrorResult
import com.taobao.nanocompose.megability.annotation.MegabilityExtParams

@MegabilityExtParams
public class FeedbackUploadExtParams {

    // Description：图片
    public var imageAddress: String? = null

    // Description：视频地址
    public var videoFileIDs: List<String>? = null

    // Description：onResult
    public var onResult: ((FeedbackUploadResult) -> Unit)? = null

    // Description：onError
    public var onError: ((ErrorResult) -> Unit)? = null
}
