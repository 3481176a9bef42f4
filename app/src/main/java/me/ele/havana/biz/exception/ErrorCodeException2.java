/*
 * A checked exception whose getErrorCode always returns the fixed string "401", whatever message
 * it was built with.
 */
package me.ele.havana.biz.exception;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class ErrorCodeException2 extends Exception {
    static {
        ReportUtil.addClassCallTime(-11862101);
    }

    public ErrorCodeException2(String errorMsg) {
        super(errorMsg);
    }

    public String getErrorCode() {
        return "401";
    }
}
