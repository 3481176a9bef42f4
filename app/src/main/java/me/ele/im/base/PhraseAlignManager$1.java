/*
 * Reports the class load to ReportUtil once, with a fixed identifier, when the JVM initializes it.
 */
package me.ele.im.base;

import com.taobao.codetrack.sdk.util.ReportUtil;

/* synthetic */ class PhraseAlignManager$1 {
    static {
        ReportUtil.addClassCallTime(-398272663);
    }
}
