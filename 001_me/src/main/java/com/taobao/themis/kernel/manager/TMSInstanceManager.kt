package com.taobao.themis.kernel.manager

import android.content.Context
import android.net.Uri
import com.alibaba.fastjson.JSONObject
import com.taobao.themis.kernel.TMSContainerType
import com.taobao.themis.kernel.TMSInstance
import com.taobao.themis.kernel.solution.TMSSolutionType
import java.util.concurrent.ConcurrentHashMap
import kotlin.jvm.JvmStatic

/**
 * The running instances of the process, keyed by instance id: created here, and dropped once they
 * are recycled or closed.
 */
object TMSInstanceManager {

    private val instanceMap = ConcurrentHashMap<String, TMSInstance>()

    /** Creates an instance for the url, with the solution its url names, and keeps it. */
    @JvmStatic
    fun createInstance(context: Context, uri: Uri, containerType: TMSContainerType, params: JSONObject?): TMSInstance {
        val instance = TMSInstance(uri.toString(), TMSSolutionType.getType(uri), containerType, params)
        instanceMap[instance.mInstanceId] = instance
        return instance
    }

    @JvmStatic
    fun removeInstance(instance: TMSInstance) {
        instanceMap.remove(instance.mInstanceId)
    }
}
