package com.taobao.themis.kernel.container

/**
 * 控制容器并存时候的行为
 */
data class InstanceControl(
    /**
     * the singleton of app
     */
    var singletonApp: Boolean = false,
    /**
     * the coexist limit of current container
     */
    var coexistLimit: Int?,
    /**
     * the page count limit current container controlled
     */
    var pageLimit: Int?
)
