/*
 * Carries an optional url string and a content map taken from an input map through MegaUtils
 * lookups, with null as the url default. createInstanceOrNull returns an instance with both fields
 * null unless the runtime dispatch for id 110830 provides one.
 */
package com.taobao.android.abilityidl.ability

import com.alibaba.ability.MegaUtils
import com.android.alibaba.ip.runtime.AndroidInstantRuntime
import com.android.alibaba.ip.runtime.IpChange

public class ImagePreviewExtensionParams private constructor() {
    @JvmField
    public var url: String? = null

    @JvmField
    public var content: Map<String, Any?>? = null

    public constructor(input: Map<String, Any?>?) : this() {
        this.url = MegaUtils.getStringValueOrDefault(input, "url", null)
        // Unlike the url lookup, this call passes no explicit default.
        this.content = MegaUtils.getMapValueOrDefault(input, "content")
    }

    companion object {
        @Transient
        private var ipChange: IpChange? = null

        @JvmStatic
        public fun createInstanceOrNull(): ImagePreviewExtensionParams? {
            if (AndroidInstantRuntime.support(ipChange, "110830")) {
                return ipChange?.`ipc$dispatch`("110830", arrayOf<Any?>(this)) as ImagePreviewExtensionParams?
            }
            return ImagePreviewExtensionParams()
        }
    }
}
