/*
 * Reports the markdown loading lifecycle: start, completion, and failures with their cause.
 */
package com.taobao.android.megadesign.markdown

interface MarkdownCallbacks {
    fun onError(e: Throwable)
    fun onLoadingStart()
    fun onLoadingComplete()
}
