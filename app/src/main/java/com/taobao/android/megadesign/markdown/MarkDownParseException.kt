/*
 * Thrown by IMarkdownRender render calls when markdown input fails to parse.
 */
package com.taobao.android.megadesign.markdown

class MarkDownParseException(msg: String) : Exception(msg)
