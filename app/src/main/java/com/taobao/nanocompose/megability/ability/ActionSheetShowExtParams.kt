package com.taobao.nanocompose.megability.ability

import com.alibaba.ability.result.ErrorResult
import com.taobao.nanocompose.megability.annotation.MegabilityExtParams
import com.taobao.nanocompose.megability.annotation.ReturnType
import com.taobao.nanocompose.megability.annotation.ReturnTypeMode

/**
 * 底部弹出层弹窗
 */
@MegabilityExtParams
class ActionSheetShowExtParams {
    /**
     * 弹窗底部按钮文案
     */
    var cancelText: String? = null

    /**
     * 是否居中对齐
     */
    var isCenter: Boolean? = null

    /**
     * 点击选项后回调
     */
    @ReturnType(ReturnTypeMode.CUSTOM)
    var onAction: ((ActionSheetShowActionResult) -> Unit)? = null

    /**
     * 取消回调
     */
    @ReturnType(ReturnTypeMode.CUSTOM)
    var onCancel: (() -> Unit)? = null

    /**
     * 容错处理回调
     */
    @ReturnType(ReturnTypeMode.CUSTOM)
    var onError: ((ErrorResult) -> Unit)? = null
}
