/*
 * An ApiException whose readableMessage returns a fixed Chinese text saying the network connection
 * failed and asking the user to check it and retry.
 */
package me.ele.base.error;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class NetworkException extends ApiException {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-1223770622);
    }

    /**
     * Package-private, so only classes in me.ele.base.error can create one.
     */
    NetworkException(Throwable e) {
        super(e);
    }

    public String readableMessage() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "67731") ? (String) ipChange.ipc$dispatch("67731", new Object[]{this}) : "网络连接失败，请检查网络后重试";
    }
}
