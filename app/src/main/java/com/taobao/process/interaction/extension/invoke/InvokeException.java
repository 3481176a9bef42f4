/*
 * Checked exception that wraps another Throwable as its cause; the cause's toString becomes its
 * message.
 */
package com.taobao.process.interaction.extension.invoke;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class InvokeException extends Exception {
    static {
        ReportUtil.addClassCallTime(-1339696768);
    }

    public InvokeException(Throwable detailMessage) {
        super(detailMessage);
    }
}
