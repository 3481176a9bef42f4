/*
 * Holds only a static initializer that passes a fixed number to ReportUtil.addClassCallTime.
 */
package com.alibaba.ariver.commonability.map.app.ui.drawable;

import com.taobao.codetrack.sdk.util.ReportUtil;

class BubbleDrawable$1 {
    static {
        // Runs once, when the JVM first initializes this class.
        ReportUtil.addClassCallTime(-1415198719);
    }
}
