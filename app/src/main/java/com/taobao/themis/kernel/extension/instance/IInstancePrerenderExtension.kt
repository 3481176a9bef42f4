/*
 * Combines the prerender controller contract with the instance extension lifecycle and adds a
 * mutable real URL.
 */
package com.taobao.themis.kernel.extension.instance

import com.taobao.themis.kernel.extension.controller.IPrerenderControllerExtension

interface IInstancePrerenderExtension : IPrerenderControllerExtension, IExtension {
    /**
     * 预渲染的真实地址
     */
    var realUrl: String
}
