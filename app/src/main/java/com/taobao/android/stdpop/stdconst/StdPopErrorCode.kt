package com.taobao.android.stdpop.stdconst

/**
 * 标准弹窗的errorCode枚举
 * */
object StdPopErrorCode {

    /**
     * 无效参数异常
     * */
    const val ABILITY_ERROR_CODE_INVALID_PARAM_ERROR = 10015

    /**
     * 运行时异常
     * */
    const val ABILITY_ERROR_CODE_RUNTIME_EXCEPTION = 10000

    /**
     * 标准弹窗异常
     * */
    const val ABILITY_ERROR_CODE_STD_POP_ERROR = 90001
}
