// Stand-in for the mini-program container's environment: only the members that the program uses.
package com.taobao.windmill.rt.util;

import java.util.HashMap;
import java.util.Map;

public class WMLEnv {

    /** The user agent the container's pages report. */
    public static String sUserAgent;

    /** Whether the container runs as a debug build; the host sets no debug mode here. */
    private static boolean sDebug;

    /** "scope.apiName" of each "module.method" that the pages may call under another name. */
    private static final Map<String, String> sAPIMappings = new HashMap<>();

    public static boolean isDebug() {
        return sDebug;
    }

    /** Maps the page's call of moduleMethod ("module.method") to the api apiName of scope. */
    public static synchronized void registerAPIMapping(String moduleMethod, String scope, String apiName) {
        sAPIMappings.put(moduleMethod, scope + "." + apiName);
    }
}
