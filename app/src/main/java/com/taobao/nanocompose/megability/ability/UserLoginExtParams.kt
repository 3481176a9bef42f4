package com.taobao.nanocompose.megability.ability

import com.alibaba.ability.result.ErrorResult
import com.taobao.nanocompose.megability.annotation.MegabilityExtParams
import com.taobao.nanocompose.megability.annotation.ReturnType
import com.taobao.nanocompose.megability.annotation.ReturnTypeMode

// 扩展参数部分，均可以为空
@MegabilityExtParams
class UserLoginExtParams {
    // 是否只允许自动登录，且不允许唤起登录弹窗进行登录
    var autoLoginOnly: Boolean = false
    // 登录来源
    var source: String? = null

    // 登录成功回调
    @ReturnType(ReturnTypeMode.CUSTOM)
    var onSuccess: ((UserLoginResult) -> Unit)? = null

    // 登录失败回调
    @ReturnType(ReturnTypeMode.CUSTOM)
    var onError: ((ErrorResult) -> Unit)? = null
}
