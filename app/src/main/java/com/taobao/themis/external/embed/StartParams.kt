/*
 * Carries the mutable, serializable settings for launching an embedded container page; each field
 * starts as null, false or card mode.
 */
package com.taobao.themis.external.embed

import com.taobao.themis.kernel.extension.page.rum.TMSEmbedPresentModeType
import com.ut.mini.UTVirtualContainer

import java.io.Serializable

open class StartParams : Serializable {
    var url: String? = null //容器页面展示的地址
    var safeArea: SafeAreaConfig? = null //安全区域配置
    var embedType: TMSEmbedPresentModeType =
        TMSEmbedPresentModeType.CARD //展现模式
    var customUserAgent: String? = null // 自定义useragent
    var slowLoadingCheck: Boolean = false //是否开启慢加载检测
    var skipEventLog: Boolean = false //是否跳过事件日志
    /**
     * When set, Java serialization of this object succeeds only if the stored container is itself
     * serializable.
     */
    var utPageObject: UTVirtualContainer? = null
}
