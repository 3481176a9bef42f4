// Stand-in for the mini-app analyzer's helpers (com.taobao.windmill.analyzer.AnalyzerUtils): only the members that
// the program calls. No analyzer (debugging) session is attached here, so no page has a log id.
package com.taobao.windmill.analyzer;

import android.content.Context;

public class AnalyzerUtils {

    /** The analyzer log id of the mini-app shown in the context; null when no analyzer session is attached. */
    public static String getLogId(Context context) {
        return null;
    }
}
