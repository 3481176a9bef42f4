/*
 * Declares an exception that passes a detail message and a pay code unchanged to the
 * PayCodeException constructor.
 */
package me.ele.epaycodelib.exception;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class PayCodeDetailException extends PayCodeException {

    static {
        // Runs once, when the class is first initialized.
        ReportUtil.addClassCallTime(-1782546329);
    }

    public PayCodeDetailException(String detailMessage, String payCode) {
        super(detailMessage, payCode);
    }

}
