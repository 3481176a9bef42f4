/*
 * Declares an empty class whose static initializer only calls ReportUtil.addClassCallTime.
 */
package me.ele.component.verification;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class VerificationBootstrap {

    static {
        ReportUtil.addClassCallTime(1200516768);
    }
}
