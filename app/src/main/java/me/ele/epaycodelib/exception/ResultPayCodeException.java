/*
 * Result exception whose pay code is optional. The two-argument constructor passes a null pay code
 * to the three-argument one, and the message and ResultCode go to BaseResultException.
 */
package me.ele.epaycodelib.exception;

import com.alipay.android.phone.inside.api.result.ResultCode;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class ResultPayCodeException extends BaseResultException implements PayCodeProvider {
    private static transient IpChange $ipChange;

    private String payCode;

    static {
        ReportUtil.addClassCallTime(198397274);
        ReportUtil.addClassCallTime(1803373161);
    }

    /**
     * getPayCode returns null for instances built this way, unless a replacement is dispatched.
     */
    public ResultPayCodeException(String detailMessage, ResultCode resultCode) {
        this(detailMessage, resultCode, null);
    }

    public ResultPayCodeException(String detailMessage, ResultCode resultCode, String payCode) {
        super(detailMessage, resultCode);
        this.payCode = payCode;
    }

    @Override
    public String getPayCode() {
        IpChange change = $ipChange;
        // If id "36372" is supported, the dispatched value is returned in place of payCode.
        if (AndroidInstantRuntime.support(change, "36372")) {
            return (String) change.ipc$dispatch("36372", new Object[]{this});
        }
        return payCode;
    }
}
