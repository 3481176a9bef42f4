/*
 * A checked exception with no fields or behaviour of its own. Its four constructors pass a
 * message, a cause, both or neither to Exception, so a throw must be declared.
 */
package me.ele.im.base.exception;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class SDKStoreException extends Exception {
    public static transient volatile IpChange $ipChange;

    public SDKStoreException() {
    }

    public SDKStoreException(String message) {
        super(message);
    }

    public SDKStoreException(String message, Throwable cause) {
        super(message, cause);
    }

    public SDKStoreException(Throwable cause) {
        super(cause);
    }

    static {
        ReportUtil.addClassCallTime(1280609357);
    }
}
