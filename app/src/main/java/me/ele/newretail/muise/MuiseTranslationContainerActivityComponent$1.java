/*
 * Only reports its class load to ReportUtil, from its static initializer.
 */
package me.ele.newretail.muise;

import com.taobao.codetrack.sdk.util.ReportUtil;

class MuiseTranslationContainerActivityComponent$1 {
    static {
        ReportUtil.addClassCallTime(-736533607);
    }
}
