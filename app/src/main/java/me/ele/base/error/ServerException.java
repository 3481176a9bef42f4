/*
 * An ApiException wrapping a cause, whose readableMessage returns a fixed Chinese text meaning an
 * unknown server error, the same text that ApiException.getMessage uses as its fallback.
 */
package me.ele.base.error;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class ServerException extends ApiException {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(580601597);
    }

    public ServerException(Throwable e) {
        super(e);
    }

    public String readableMessage() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "67733") ? (String) ipChange.ipc$dispatch("67733", new Object[]{this}) : "服务器未知异常";
    }
}
