package com.taobao.themis.kernel

import com.taobao.themis.kernel.extension.instance.IExtension

/**
 * User Leave Hint Extension Interface
 * 手机主动 User Leaving 事件扩展
 */
interface TMSUserLeaveBinder : IExtension{
    /**
     * Returns true when the user leave hint applies, false otherwise.
     */
    fun getUserLeaveHint(): Boolean
}
