/*
 * Describes one titled page whose body may be a fragment, url or JSON object, built only through
 * Builder since the constructor is private.
 */
package com.taobao.android.stdpop.api.viewpager

import androidx.fragment.app.Fragment
import com.alibaba.fastjson.JSONObject

class PanelPageUrlInfo private constructor(
    val title: String,
    val fragment: Fragment? = null,
    val url: String? = null,
    val content: JSONObject? = null
) {
    class Builder(
        val title: String
    ) {
        private var fragment: Fragment? = null
        private var url: String? = null
        private var content: JSONObject? = null

        fun fragment(fragment: Fragment) = this.apply { this.fragment = fragment }

        fun url(url: String) = this.apply { this.url = url }

        fun content(content: JSONObject) = this.apply { this.content = content }

        /**
         * Fields whose setters were never called stay null; build does not require any of the
         * three.
         */
        fun build() = PanelPageUrlInfo(title, fragment, url, content)
    }
}
