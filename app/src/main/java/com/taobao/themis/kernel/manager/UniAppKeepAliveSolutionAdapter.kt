package com.taobao.themis.kernel.manager

import com.alibaba.fastjson.JSON
import com.taobao.themis.kernel.solution.TMSSolutionType
import com.taobao.themis.kernel.utils.TMSConfigUtils

/**
 * Keeps alive the activities of the uni-apps on the keep-alive white list.
 */
class UniAppKeepAliveSolutionAdapter : KeepAliveSolutionAdapter() {

    override fun canRegisterKeepAliveActivity(id: String): Boolean {
        // An id whose activity is still reachable is not kept alive a second time.
        if (TMSActivityKeepAliveManager.getKeepAliveActivity(TMSSolutionType.UNIAPP, id) != null) return false
        val whiteList = try {
            JSON.parseArray(TMSConfigUtils.getKeepAliveWhiteList())
        } catch (e: Exception) {
            return false
        }
        return whiteList?.contains(id) == true
    }

    override fun getPriority(): Int {
        return 1
    }

    companion object {
        const val TAG = "UniAppKeepAliveSolutionAdapter"
    }
}
