/*
 * Empty class whose only code calls ReportUtil.addClassCallTime once, when the class initializes.
 */
package com.lorrezo.android.mist.flex.node.text;

import com.taobao.codetrack.sdk.util.ReportUtil;

class MistTextLayout$1 {
    static {
        ReportUtil.addClassCallTime(-1694956314);
    }
}
