/*
 * Only registers one ID with ReportUtil when the class first initializes.
 */
package me.ele.paganini.core.collect.environment.detect;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class ReportHolder {
    static {
        ReportUtil.addClassCallTime(-174195830);
    }
}
