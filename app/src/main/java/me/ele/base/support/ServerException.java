/*
 * Wraps the cause of a server-side failure and always offers generic unknown-server-error text as
 * its readable message, the same text ReadableException.getMessage falls back to.
 */
package me.ele.base.support;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class ServerException extends ReadableException {
    private static transient IpChange $ipChange;

    public ServerException(Throwable cause) {
        super(cause);
    }


    @Override
    public String readableMessage() {
        IpChange $ipChange = ServerException.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "106520")) {
            return (String) $ipChange.ipc$dispatch("106520", new Object[]{this});
        }
        return "服务器未知异常";
    }

}
