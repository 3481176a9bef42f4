/*
 * Holds no members; loading it only makes one ReportUtil call.
 */
package com.lorrezo.android.mist.flex.node.text;

import com.taobao.codetrack.sdk.util.ReportUtil;

/* synthetic */ class TextMeasureResult$1 {
    static {
        // Runs once, when the JVM first initializes this class.
        ReportUtil.addClassCallTime(-84135914);
    }
}
