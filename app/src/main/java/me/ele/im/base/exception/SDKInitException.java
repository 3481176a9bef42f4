/*
 * A checked exception that only forwards an optional message and cause to Exception's
 * constructors. Any method throwing it must declare it, and callers must catch or rethrow it.
 */
package me.ele.im.base.exception;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class SDKInitException extends Exception {
    public static transient volatile IpChange $ipChange;

    public SDKInitException() {
    }

    public SDKInitException(String message) {
        super(message);
    }

    public SDKInitException(String message, Throwable cause) {
        super(message, cause);
    }

    public SDKInitException(Throwable cause) {
        super(cause);
    }

    static {
        ReportUtil.addClassCallTime(392895840);
    }
}
