/*
 * Records one call-time mark with ReportUtil when the class is initialized.
 */
package com.alibaba.security.biometrics.service.build;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class CallTimeReporter {

    static {
        ReportUtil.addClassCallTime(-1267719220);
    }

}
