/*
 * A checked exception that carries only a message, so callers must catch or declare it.
 */
package me.ele.havana.biz.exception;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class AuthException extends Exception {
    static {
        ReportUtil.addClassCallTime(1884012523);
    }

    public AuthException(String msg) {
        super(msg);
    }
}
