/*
 * Exposes a mutable keep-alive flag and receives activity state reports, either resumed or
 * background.
 */
package com.taobao.themis.kernel.extension.instance

/**
 * 保活能力的抽象，控制了当前小程序是否需要后台保活能力
 */
interface IKeepLiveExtension : IExtension {
    var enableKeepLive: Boolean

    fun setActivityState(state: ActivityState)

    enum class ActivityState {
        RESUME,
        BACKGROUND
    }
}
