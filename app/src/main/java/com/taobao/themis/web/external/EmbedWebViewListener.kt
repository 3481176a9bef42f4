/*
 * Page start, finish and title callbacks that do nothing unless overridden.
 */
package com.taobao.themis.web.external

import android.graphics.Bitmap

open class EmbedWebViewListener {
    open fun onPageStart(url: String, favicon: Bitmap) {
    }

    open fun onPageFinish(url: String) {

    }

    open fun onReceiveTitle(title: String) {

    }
}
