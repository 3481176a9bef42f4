/*
 * Adds an optional transparent-display flag to the shared start parameters.
 */
package com.taobao.themis.external.embed

import java.io.Serializable

/**
 * 单页应用启动参数
 */
open class SinglePageStartParams : StartParams(), Serializable {
    /**
     * Null leaves transparency unset, distinct from an explicit false.
     */
    var bgTransparent: Boolean? = null //是否透明展示

}
