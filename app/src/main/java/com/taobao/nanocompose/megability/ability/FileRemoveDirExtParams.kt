/*
 * Holds the options for a remove-directory call in the same shape as FileMakeDirExtParams, with a
 * FileCommonResult success callback, an ErrorResult failure callback and a recursion switch.
 */
package com.taobao.nanocompose.megability.ability

import com.alibaba.ability.result.ErrorResult
import com.taobao.nanocompose.megability.annotation.MegabilityExtParams
import com.taobao.nanocompose.megability.annotation.ReturnType
import com.taobao.nanocompose.megability.annotation.ReturnTypeMode

/**
 * Every field is a mutable var with a default, so an instance can be built empty and callers set
 * only what they need.
 */
@MegabilityExtParams
class FileRemoveDirExtParams {

    /** 删除目录成功调此回调 */
    @ReturnType(ReturnTypeMode.CUSTOM)
    var onData: ((FileCommonResult) -> Unit)? = null

    /** 删除目录执行失败调此回调 */
    @ReturnType(ReturnTypeMode.CUSTOM)
    var onError: ((ErrorResult) -> Unit)? = null

    /** 是否递归删除目录（父/ 子目录一并删除），默认不递归 */
    var recursive: Boolean = false
}
