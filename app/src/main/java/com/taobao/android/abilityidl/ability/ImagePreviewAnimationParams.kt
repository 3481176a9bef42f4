/*
 * Holds optional geometry values x, y, width, height and cornerRadius read from a map. The public
 * constructor reads each key with MegaUtils.getDoubleValueOrDefault and passes null as the
 * default, so any value the lookup cannot supply leaves its field null rather than zero.
 * createInstanceOrNull builds an instance with every field null unless the runtime dispatch for
 * its id supplies the object.
 */
package com.taobao.android.abilityidl.ability

import com.alibaba.ability.MegaUtils
import com.android.alibaba.ip.runtime.AndroidInstantRuntime
import com.android.alibaba.ip.runtime.IpChange

public class ImagePreviewAnimationParams private constructor() {
    @JvmField
    public var x: Double? = null

    @JvmField
    public var y: Double? = null

    @JvmField
    public var width: Double? = null

    @JvmField
    public var height: Double? = null

    @JvmField
    public var cornerRadius: Double? = null

    public constructor(input: Map<String, Any?>?) : this() {
        this.x = MegaUtils.getDoubleValueOrDefault(input, "x", null)
        this.y = MegaUtils.getDoubleValueOrDefault(input, "y", null)
        this.width = MegaUtils.getDoubleValueOrDefault(input, "width", null)
        this.height = MegaUtils.getDoubleValueOrDefault(input, "height", null)
        this.cornerRadius = MegaUtils.getDoubleValueOrDefault(input, "cornerRadius", null)
    }

    companion object {
        @Transient
        private var ipChange: IpChange? = null

        @JvmStatic
        public fun createInstanceOrNull(): ImagePreviewAnimationParams? {
            // If the runtime supports id 110696 on ipChange, the instance comes from that
            // dispatch.
            if (AndroidInstantRuntime.support(ipChange, "110696")) {
                return ipChange?.`ipc$dispatch`("110696", arrayOf<Any?>(this)) as ImagePreviewAnimationParams?
            }
            return ImagePreviewAnimationParams()
        }
    }
}
