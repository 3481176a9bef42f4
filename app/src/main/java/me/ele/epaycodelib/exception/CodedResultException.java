/*
 * Result exception that also carries a pay code. The message and ResultCode go to
 * BaseResultException, and the code is exposed through PayCodeProvider.
 */
package me.ele.epaycodelib.exception;

import com.alipay.android.phone.inside.api.result.ResultCode;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class CodedResultException extends BaseResultException implements PayCodeProvider {
    private static transient IpChange $ipChange;

    /**
     * Stored as passed, so it may be null.
     */
    private String payCode;

    static {
        ReportUtil.addClassCallTime(-912842208);
        ReportUtil.addClassCallTime(1803373161);
    }

    public CodedResultException(String detailMessage, ResultCode resultCode, String payCode) {
        super(detailMessage, resultCode);
        this.payCode = payCode;
    }

    @Override
    public String getPayCode() {
        IpChange change = $ipChange;
        // A supported replacement for id "36382" takes over and returns its own value in place of
        // payCode.
        if (AndroidInstantRuntime.support(change, "36382")) {
            return (String) change.ipc$dispatch("36382", new Object[]{this});
        }
        return payCode;
    }
}
