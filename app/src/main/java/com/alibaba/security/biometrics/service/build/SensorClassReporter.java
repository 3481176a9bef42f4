/*
 * Only reports its own loading through ReportUtil.addClassCallTime and holds no other code.
 */
package com.alibaba.security.biometrics.service.build;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class SensorClassReporter {
    static {
        ReportUtil.addClassCallTime(-644590338);
    }
}
