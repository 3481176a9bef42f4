/*
 * Lists the string codes a failed WeChat mini-program launch can report; each value equals its
 * constant's name, and SOURCE retention means the annotation is discarded after compilation.
 */
package me.ele.android.abilityidl.ability

/**
 * 跳转失败错误码
 */
@Retention(AnnotationRetention.SOURCE)
@Target(
    AnnotationTarget.VALUE_PARAMETER,
    AnnotationTarget.FIELD,
    AnnotationTarget.FUNCTION,
    AnnotationTarget.CLASS,
    AnnotationTarget.TYPE)
annotation class ELMThirdPartyLaunchWxMiniAppErrorCode {
    companion object {
        /**
         * 微信未安装
         */
        const val WX_NOT_INSTALLED: String = "WX_NOT_INSTALLED"
        /**
         * 跳转失败
         */
        const val LAUNCH_FAILED: String = "LAUNCH_FAILED"
        /**
         * 参数错误
         */
        const val PARAM_INVALID: String = "PARAM_INVALID"
    }
}
