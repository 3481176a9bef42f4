/*
 * A checked exception that wraps only a message and must be caught or declared.
 */
package me.ele.havana.biz.exception;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class VerifyException extends Exception {
    static {
        ReportUtil.addClassCallTime(1039117984);
    }

    public VerifyException(String errorMsg) {
        super(errorMsg);
    }
}
