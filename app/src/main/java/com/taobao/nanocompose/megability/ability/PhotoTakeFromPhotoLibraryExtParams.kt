/*
 * Declares mutable option fields and two callbacks, one receiving PhotoSuccessResult and one
 * ErrorResult; every property starts at null, a fixed enum value or -1.
 */
package com.taobao.nanocompose.megability.ability

import com.alibaba.ability.result.ErrorResult
import com.taobao.nanocompose.megability.annotation.MegabilityExtParams
import com.taobao.nanocompose.megability.annotation.ReturnType
import com.taobao.nanocompose.megability.annotation.ReturnTypeMode
import kotlin.Unit

@MegabilityExtParams
class PhotoTakeFromPhotoLibraryExtParams {
  var bizLine: String? = null
  var bizName: String? = null
  var bizScene: String? = null
  var type: PhotoMediaType = PhotoMediaType.all
  var captureType: PhotoCaptureType = PhotoCaptureType.back
  var imgUploadBizCode: String? = null
  var imgUploadBizLine: String? = null
  var videoUploadBizCode: String? = null
  /**
   * Unlike the nullable size and selection limits below, this one is non-null and starts at -1.
   */
  var videoMaxDuration: Int = -1
  var videoMaxSize: Int? = null
  var imageMaxSize: Int? = null
  var maxSelection: Int? = null
  /**
   * Both toggles use PhotoToggleState rather than Boolean and start as FALSE.
   */
  var needUpload: PhotoToggleState = PhotoToggleState.FALSE
  var needThumbBase64: PhotoToggleState = PhotoToggleState.FALSE
  var maskImg: String? = null
  var maskWidth: Double? = null
  var maskHeight: Double? = null
  var extra: Map<String, Any>? = null
  
  /**
   * Both callbacks carry ReturnType CUSTOM and stay null unless assigned.
   */
  @ReturnType(ReturnTypeMode.CUSTOM)
  var onSuccess: ((PhotoSuccessResult) -> Unit)? = null
  
  @ReturnType(ReturnTypeMode.CUSTOM)
  var onError: ((ErrorResult) -> Unit)? = null
}
