/*
 * Decides which mini-game activities may be kept alive for reuse and stores them. Registration is
 * allowed only when the game keep-alive experiment is on, no activity is already kept for the id,
 * and the id is in the high-performance game list. At most one game activity is held, and the
 * adapter's priority is 0.
 */
package com.taobao.themis.kernel.manager

import android.app.Activity
import com.taobao.themis.kernel.solution.TMSSolutionType
import com.taobao.themis.kernel.utils.TMSABTestUtils
import com.taobao.themis.kernel.utils.TMSConfigUtils
import java.lang.ref.WeakReference

class GameKeepAliveSolutionAdapter : KeepAliveSolutionAdapter() {

    private val MAX_COUNT = 1

    override fun canRegisterKeepAliveActivity(id: String): Boolean {
        var enableGame = TMSABTestUtils.enableGameKeepAlive()
        if(!enableGame){
            return false
        }
        if (TMSActivityKeepAliveManager.getKeepAliveActivity(TMSSolutionType.MINIGAME, id) != null)return false
        return TMSConfigUtils.highPerformanceGameList().contains(id)
    }

    override fun registerKeepAliveActivity(id: String, activity: Activity): Boolean {
        // With MAX_COUNT 1, any existing entry is recycled first, even one under the same id, so
        // the map never holds more than one activity.
        if (mKeepAliveActivityMap.size >= MAX_COUNT)recycleKeepAliveActivity()
        mKeepAliveActivityMap[id] = WeakReference(activity)

        return true
    }

    override fun getPriority(): Int {
        return 0
    }

    companion object{
        const val TAG = "GameKeepAliveSolutionAdapter"
    }

}
