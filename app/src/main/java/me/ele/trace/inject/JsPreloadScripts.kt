/*
 * Builds JavaScript source strings by joining JsInjectHelper output for each non-empty URL,
 * keeping the list order. buildInjectScript wraps its result in a self-invoking guard that runs
 * the code once after the DOM is ready, using window.HASINJECTT2SCRIPT as a page-wide flag. The
 * other two builders return the joined text without a wrapper. An empty list, or a list of empty
 * URLs, gives "".
 */
package me.ele.trace.inject

import android.text.TextUtils

class JsPreloadScripts {
    companion object {

        const val TAG = "JSLoader"

        /**
         * isFirst selects the wrapper that also requires window.prerenderInjectT2 to be truthy.
         */
        fun buildInjectScript(
            injectJSUrls: ArrayList<String>,
            isFirst: Boolean
        ): String {
            val stringBuilder = StringBuilder()
            for (url in injectJSUrls) {
                if (!TextUtils.isEmpty(url)) {
                    stringBuilder.append(
                        JsInjectHelper.build(
                            url,
                            true,
                            true
                        )
                    )
                }
            }
            val codeBlock = stringBuilder.toString()
            // Returning "" instead of a wrapper around nothing lets callers skip the injection by
            // checking for an empty string.
            return if (TextUtils.isEmpty(codeBlock)) "" else wrapScript(codeBlock, isFirst)
        }

        /**
         * The joined output is returned unwrapped, so it runs with no once-only guard.
         */
        fun buildPreloadScript(preloadUrls:ArrayList<String>): String {
            val stringBuilder = java.lang.StringBuilder()
            for (url in preloadUrls) {
                if (!TextUtils.isEmpty(url)) {
                    stringBuilder.append(
                        JsInjectHelper.build(
                            url,
                            true
                        )
                    )
                }
            }
            return stringBuilder.toString()
        }

        /**
         * Both variants return at once if HASINJECTT2SCRIPT is already truthy. Otherwise they set
         * it to false and register a DOM-ready callback. Because false does not stop a second copy
         * at the top, two copies injected before DOM ready both register callbacks. The check
         * inside the callback then lets only the first copy run codeBlock, after which it sets the
         * flag to true.
         */
        private fun wrapScript(codeBlock: String, isFirst: Boolean): String {
            // The isFirst variant stops before registering anything if prerenderInjectT2 is unset,
            // and checks it again at DOM ready. If it is unset then, the variant sets the flag to
            // true without running codeBlock, so later copies skip as well.
            return if (isFirst) {
                "(function(){ " +
                        "if(!window.prerenderInjectT2){console.log('prerender not inject t2');return;} " +
                        "if(window.HASINJECTT2SCRIPT){" +
                        "console.log(\"has load inject_jst2: \"+window.HASINJECTT2SCRIPT);return" +
                        "}" +
                        "window.HASINJECTT2SCRIPT=false;" +
                        "function onDOMReady(callback){" +
                        "var readyRE=/complete|loaded|interactive/;" +
                        "if(readyRE.test(document.readyState)){" +
                        "setTimeout(function(){callback()},1)" +
                        "}else{" +
                        "document.defaultView.addEventListener(\"DOMContentLoaded\",function(){callback()},false)" +
                        "}" +
                        "}" +
                        "onDOMReady(function(){" +
                        "if(!window.HASINJECTT2SCRIPT){" +
                        "if (!window.prerenderInjectT2) { console.log('prerender not inject t2'); window.HASINJECTT2SCRIPT=true;return;} " +
                        "$codeBlock" +
                        "console.log(\"load inject_jst2 success\");" +
                        "window.HASINJECTT2SCRIPT=true" +
                        "}" +
                        "})" +
                        "})();"
            } else "(function(){" +
                    "if(window.HASINJECTT2SCRIPT){" +
                    "console.log(\"has load inject_jst2: \"+window.HASINJECTT2SCRIPT);return" +
                    "}" +
                    "window.HASINJECTT2SCRIPT=false;" +
                    "function onDOMReady(callback){" +
                    "var readyRE=/complete|loaded|interactive/;" +
                    "if(readyRE.test(document.readyState)){" +
                    "setTimeout(function(){callback()},1)" +
                    "}else{" +
                    "document.defaultView.addEventListener(\"DOMContentLoaded\",function(){callback()},false)" +
                    "}" +
                    "}" +
                    "onDOMReady(function(){" +
                    "if(!window.HASINJECTT2SCRIPT){" +
                    "$codeBlock" +
                    "console.log(\"load inject_jst2 success\");" +
                    "window.HASINJECTT2SCRIPT=true" +
                    "}" +
                    "})" +
                    "})();"
        }

        /**
         * Uses buildUrl rather than build, and also returns the joined text unwrapped.
         */
        fun buildPreloadUrlScripts(preloadUrls:ArrayList<String>): String {
            val stringBuilder = StringBuilder()
            for (url in preloadUrls) {
                if (!TextUtils.isEmpty(url)) {
                    stringBuilder.append(
                        JsInjectHelper.buildUrl(
                            url, false,
                            true
                        )
                    )
                }
            }
            return stringBuilder.toString()
        }
    }
}
