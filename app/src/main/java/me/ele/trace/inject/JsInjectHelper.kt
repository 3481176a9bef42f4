package me.ele.trace.inject

/**
 * Builds the pieces that load a script from a URL into a page: [build] gives JavaScript that adds
 * a script element at run time, [buildUrl] gives the script tag itself for HTML.
 */
object JsInjectHelper {

    @JvmStatic
    @JvmOverloads
    fun build(url: String, async: Boolean, crossOrigin: Boolean = false): String {
        val src = url.replace("\\", "\\\\").replace("'", "\\'")
        return "(function(){var s=document.createElement('script');s.src='$src';" +
                (if (async) "s.async=true;" else "") +
                (if (crossOrigin) "s.crossOrigin='anonymous';" else "") +
                "(document.head||document.documentElement).appendChild(s);})();"
    }

    @JvmStatic
    fun buildUrl(url: String, async: Boolean, crossOrigin: Boolean): String {
        val src = url.replace("&", "&amp;").replace("\"", "&quot;")
        return "<script src=\"$src\"" +
                (if (async) " async" else "") +
                (if (crossOrigin) " crossorigin=\"anonymous\"" else "") +
                "></script>"
    }
}
