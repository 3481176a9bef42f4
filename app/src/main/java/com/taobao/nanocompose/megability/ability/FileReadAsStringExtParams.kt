/*
 * Holds the options for reading a file as text, a success callback given a FileReadAsStringResult,
 * a failure callback given an ErrorResult, and the character encoding.
 */
package com.taobao.nanocompose.megability.ability

import com.alibaba.ability.result.ErrorResult
import com.taobao.nanocompose.megability.annotation.MegabilityExtParams
import com.taobao.nanocompose.megability.annotation.ReturnType
import com.taobao.nanocompose.megability.annotation.ReturnTypeMode

/**
 * Both callbacks are tagged ReturnTypeMode.CUSTOM and start as null, so a caller assigns only the
 * ones it wants.
 */
@MegabilityExtParams
class FileReadAsStringExtParams {

    /** 读取成功调此回调 */
    @ReturnType(ReturnTypeMode.CUSTOM)
    var onData: ((FileReadAsStringResult) -> Unit)? = null

    /** 读取执行失败调此回调 */
    @ReturnType(ReturnTypeMode.CUSTOM)
    var onError: ((ErrorResult) -> Unit)? = null

    /** 文件编码方式，默认utf8 */
    var encoding: FileEncodingType = FileEncodingType.UTF8
}
