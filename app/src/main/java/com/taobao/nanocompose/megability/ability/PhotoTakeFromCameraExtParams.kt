/*
 * Holds the options for taking a photo or video from the camera as mutable properties, with
 * optional callbacks for a success result or an error.
 */
package com.taobao.nanocompose.megability.ability

import com.alibaba.ability.result.ErrorResult
import com.taobao.nanocompose.megability.annotation.MegabilityExtParams
import com.taobao.nanocompose.megability.annotation.ReturnType
import com.taobao.nanocompose.megability.annotation.ReturnTypeMode

@MegabilityExtParams
class PhotoTakeFromCameraExtParams {
    var bizName: String? = null
    var bizLine: String? = null
    var bizScene: String? = null
    var type: PhotoMediaType = PhotoMediaType.all
    var captureType: PhotoCaptureType = PhotoCaptureType.back
    var imgUploadBizCode: String? = null
    var imgUploadBizLine: String? = null
    var videoUploadBizCode: String? = null
    /**
     * Defaults to -1, while the other size and count limits default to null; nothing in this class
     * interprets either value.
     */
    var videoMaxDuration: Int = -1
    var videoMaxSize: Int? = null
    var imageMaxSize: Int? = null
    var maxSelection: Int? = null
    var needUpload: PhotoToggleState = PhotoToggleState.FALSE
    var needThumbBase64: PhotoToggleState = PhotoToggleState.FALSE
    var maskImg: String? = null
    var maskWidth: Double? = null
    var maskHeight: Double? = null
    var extra: Map<String, Any>? = null

    /**
     * Both callbacks are annotated with the CUSTOM return type mode and stay null until a caller
     * assigns them.
     */
    @ReturnType(ReturnTypeMode.CUSTOM)
    var onSuccess: ((PhotoSuccessResult) -> Unit)? = null

    @ReturnType(ReturnTypeMode.CUSTOM)
    var onError: ((ErrorResult) -> Unit)? = null
}
