/*
 * Declares a markdown renderer tied to a View subtype T, with theming, a typewriter mode, and
 * rendering from text or streams.
 */
package com.taobao.android.megadesign.markdown

import android.view.View
import java.io.InputStream

interface IMarkdownRender<T : View> {
    fun onDetach()

    fun setTheme(theme: MarkdownTheme?)

    fun startTypewriterEffect(input: String, speed: Long)

    /**
     * Both overloads accept null input.
     */
    @Throws(MarkDownParseException::class)
    fun renderMarkdown(input: String?, tv: T)

    @Throws(MarkDownParseException::class)
    fun renderMarkdown(input: InputStream?, tv: T)
}
