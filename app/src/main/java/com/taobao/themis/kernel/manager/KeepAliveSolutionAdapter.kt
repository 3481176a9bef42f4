/*
 * Holds the kept-alive activities of one solution in an insertion-ordered map from id to a weak
 * reference. Subclasses decide whether an id is eligible and report their priority. Storing,
 * lookup, removal, counting and oldest-first recycling are shared here.
 */
package com.taobao.themis.kernel.manager

import android.app.Activity
import com.taobao.themis.kernel.TMSInstanceBinder
import com.taobao.themis.kernel.extension.instance.IKeepLiveExtension
import java.lang.ref.WeakReference

/**
 * 存活方案适配器，每个解决方案对应一个适配器
 *
 */
abstract class KeepAliveSolutionAdapter {

    /**
     * Weak references let a kept activity be garbage collected; a collected entry still counts
     * toward the size, and lookup then returns null.
     */
    protected val mKeepAliveActivityMap = LinkedHashMap<String, WeakReference<Activity>>()

    /**
     * Activity复用评级
     */
    abstract fun getPriority(): Int

    open fun registerKeepAliveActivity(id: String, activity: Activity): Boolean{
        mKeepAliveActivityMap[id] = WeakReference(activity)
        return true
    }

    fun getKeepAliveActivity(id: String): Activity? {
        return mKeepAliveActivityMap[id]?.get()
    }

    fun unregisterKeepAliveActivity(id: String): Boolean {
        return mKeepAliveActivityMap.remove(id) != null
    }

    fun getAliveActivityCount(): Int {
        return mKeepAliveActivityMap.size
    }

    fun recycleKeepAliveActivity(): Boolean {
        // The first key is the earliest inserted id, because LinkedHashMap keeps insertion order
        // and re-putting an existing key does not move it.
        var firstId = mKeepAliveActivityMap.keys.elementAtOrNull(0)
        firstId?.let {
            // The removed activity's keep-live extension is switched off when it is a
            // TMSInstanceBinder; true is returned whenever an entry was removed, even if its
            // activity was already collected.
            mKeepAliveActivityMap.remove(it)?.get().let {
                ((it as? TMSInstanceBinder)?.getTMSInstance()?.getExtension(
                    IKeepLiveExtension::class.java) as? IKeepLiveExtension)?.enableKeepLive = false
                return true
            }
        }
        return false
    }

    abstract fun canRegisterKeepAliveActivity(id: String): Boolean
}
