/*
 * Checked IOException subtype that carries a message, a cause, or both; each cause-taking
 * constructor sets the message first and then attaches the cause with initCause.
 */
package com.selrovel.lws.protocol;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.IOException;

public class LwsException extends IOException {
    private static final long serialVersionUID = 4511006460650708967L;

    static {
        ReportUtil.addClassCallTime(1134042385);
    }

    public LwsException(String message) {
        super(message);
    }

    public LwsException(String message, Throwable cause) {
        super(message);
        initCause(cause);
    }

    public LwsException(Throwable cause) {
        // A null cause leaves the message null; otherwise the message is the cause's toString
        // text.
        super(cause == null ? null : cause.toString());
        initCause(cause);
    }
}
