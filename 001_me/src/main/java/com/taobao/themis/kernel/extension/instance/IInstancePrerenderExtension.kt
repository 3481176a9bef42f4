/*
 * Adds to the prerender controller contract a way to set and get the real URL behind a prerender.
 */
package com.taobao.themis.kernel.extension.instance

import com.taobao.themis.kernel.extension.controller.IPrerenderControllerExtension

interface IInstancePrerenderExtension : IPrerenderControllerExtension, IExtension {
    /**
     * 设置预渲染的真实地址
     */
    fun setRealUrl(realUrl: String)

    /** 获取预渲染的真实地址 */
    fun getRealUrl(): String
}
