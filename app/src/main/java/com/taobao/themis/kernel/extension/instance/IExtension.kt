package com.taobao.themis.kernel.extension.instance

import com.taobao.themis.kernel.TMSInstance

/**
 * 注意！Extension 对象的实例化与 onRegister 是解耦的，实现类实例化时不应该有任何依赖，在 onRegister
 * 回调后，才能使用 TMSInstance。
 */
interface IExtension {

    /**
     * 注册到 instance 时回调
     */
    fun onRegister(instance: TMSInstance) {
    }

    /**
     * 释放时回调，一旦释放便进入不可用态。
     */
    fun onUnRegister() {
        // Empty
    }
}
