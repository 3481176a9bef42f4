/*
 * A checked exception built from a message alone, so it adds no state beyond Exception.
 */
package me.ele.havana.biz.exception;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class ParamException extends Exception {
    static {
        ReportUtil.addClassCallTime(-676701595);
    }

    public ParamException(String errorMsg) {
        super(errorMsg);
    }
}
