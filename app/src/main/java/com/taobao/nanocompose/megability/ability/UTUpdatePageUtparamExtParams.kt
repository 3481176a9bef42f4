package com.taobao.nanocompose.megability.ability

import com.alibaba.ability.result.ErrorResult
import com.taobao.nanocompose.megability.annotation.MegabilityExtParams
import com.taobao.nanocompose.megability.annotation.ReturnType
import com.taobao.nanocompose.megability.annotation.ReturnTypeMode

/**
 * 更新 UT 页面埋点参数
 */
@MegabilityExtParams
class UTUpdatePageUtparamExtParams {
    /**
     * 是否使用栈顶可见页面
     */
    var useTopVisiblePage: Boolean? = null
    /**
     * [utParamJsonStr]需要更新的埋点参数，Map<String, Object>结构的json字符串。
     */
    var utParamJsonStr: String? = null
    /**
     * 结果回调
     */
    @ReturnType(ReturnTypeMode.CUSTOM)
    var onResult: ((UTResult) -> Unit)? = null
    /**
     * 错误回调
     */
    @ReturnType(ReturnTypeMode.CUSTOM)
    var onError: ((ErrorResult) -> Unit)? = null
}
