/*
 * Parses the map for an insert request into a typed list of sources and an optional Int index.
 */
package com.taobao.android.abilityidl.ability

import com.alibaba.ability.MegaUtils
import com.android.alibaba.ip.runtime.AndroidInstantRuntime
import com.android.alibaba.ip.runtime.IpChange

public class ImagePreviewInsertParams private constructor() {
    @JvmField
    public var sources: List<ImagePreviewSourceParam>? = null

    @JvmField
    public var index: Int? = null

    public constructor(input: Map<String, Any?>?) : this() {
        // Each list element is cast to a map and built into an ImagePreviewSourceParam, and an
        // element that is not a map is passed as null. An Exception from construction is rethrown
        // as a RuntimeException whose text is the type message plus the cause's message, and the
        // wrapper reports it as params-invalid. If the lookup yields null, sources stays null.
        this.sources = MegaUtils.getListValueOrDefault(input, "sources") ?.map({
            try
            {
              ImagePreviewSourceParam(it as? Map<String, Any?>)
            }
            catch (e: Exception)
            {
              throw RuntimeException("sources 参数类型错误，必须是 List<ImagePreviewSourceParam> 类型！" + e.message)
            }
        }
        )
        this.index = MegaUtils.getIntValueOrDefault(input, "index", null)
    }

    companion object {
        @Transient
        private var ipChange: IpChange? = null

        @JvmStatic
        public fun createInstanceOrNull(): ImagePreviewInsertParams? {
            if (AndroidInstantRuntime.support(ipChange, "110705")) {
                return ipChange?.`ipc$dispatch`("110705", arrayOf<Any?>(this)) as ImagePreviewInsertParams?
            }
            // Without a runtime dispatch, this returns an instance with sources and index both
            // null.
            return ImagePreviewInsertParams()
        }
    }
}
