package com.taobao.nanocompose.megability.ability

/**
 * 拍摄使用的摄像头
 */
enum class PhotoCaptureType(val rawValue: String) {
  back("back"),
  ;
}
