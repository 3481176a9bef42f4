package com.taobao.themis.kernel

/**
 * Keeps how far the SDK's initialization got, as TMSSDK's default init listener reports it.
 */
object TMSSDKInitUtils {

    private const val STATE_NONE = 0
    private const val STATE_NECESSARY_SUCCESS = 1
    private const val STATE_COMPLETE_SUCCESS = 2
    private const val STATE_FAILED = -1

    @Volatile
    private var initState = STATE_NONE

    @JvmStatic
    fun notifyNecessaryInitSuccess() {
        initState = STATE_NECESSARY_SUCCESS
    }

    @JvmStatic
    fun notifyCompleteInitSuccess() {
        initState = STATE_COMPLETE_SUCCESS
    }

    @JvmStatic
    fun notifyInitFailed() {
        initState = STATE_FAILED
    }
}
