/*
 * Exposes a "Feedback" ability whose upload call packs the content, plus any image address and
 * video file IDs set by the caller's builder, into a parameter map. It sends the map
 * asynchronously through AbilityHubBridge. The bridge's callback is routed to the onResult or
 * onError handlers that the builder set.
 */
package com.taobao.nanocompose.megability.ability

import com.taobao.nanocompose.megability.annotation.AnnotationDispatchMode
import com.taobao.nanocompose.megability.annotation.DispatchMode
import com.taobao.nanocompose.megability.annotation.MegabilityName
import com.taobao.nanocompose.megability.bridge.AbilityHubBridge
import com.taobao.nanocompose.megability.extension.handle
import com.taobao.nanocompose.megability.utils.addParameterIfPresent

// Description：反馈
@MegabilityName("Feedback")
public object Feedback {

    // Description：上传反馈
    @DispatchMode(AnnotationDispatchMode.ASYNC)
    public fun upload(content: String, extParametersBuilder: ((FeedbackUploadExtParams) -> Unit)? = null) {
        val bridgeParams = mutableMapOf<String, Any?>().apply {
            this["content"] = content
        }
        // Declared outside the apply block so the asynchronous callback can reach the handlers the
        // builder set; it stays null when no builder is given, and then results and errors are
        // dropped.
        var extParams: FeedbackUploadExtParams? = null
        if (extParametersBuilder != null) {
            FeedbackUploadExtParams().apply {
                extParams = this
                extParametersBuilder(this)
                bridgeParams.addParameterIfPresent("imageAddress", imageAddress)
                bridgeParams.addParameterIfPresent("videoFileIDs", videoFileIDs)
            }
        }
        AbilityHubBridge.asyncCall(
            "Feedback",
            "upload",
            bridgeParams
        ) { b ->
            b.handle({ e, data ->
                if (e == "onResult") {
                    // Only an event named onResult is forwarded, wrapped in FeedbackUploadResult;
                    // other event names are ignored.
                    extParams?.onResult?.invoke(FeedbackUploadResult(data))
                }
            }, { error -> extParams?.onError?.invoke(error) })
        }
    }
}
