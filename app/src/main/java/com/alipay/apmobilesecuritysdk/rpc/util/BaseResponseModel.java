/*
 * Base for RPC response models, holding the success flag and resultStatus that subclasses such as
 * DeviceDataReponseModel read to work out their status.
 */
package com.alipay.apmobilesecuritysdk.rpc.util;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class BaseResponseModel {
    private static transient IpChange $ipChange;

    public boolean    success;
    public String     resultStatus;

    static {
        ReportUtil.addClassCallTime(-414893583);
    }

    public BaseResponseModel() {
        super();
        // With these defaults an instance that is never filled in reads as failed, and its
        // resultStatus is empty rather than null.
        this.success = false;
        this.resultStatus = "";
    }

    /**
     * @return the resultStatus
     */
    public String getResultStatus() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "157974")) {
            return (String) change.ipc$dispatch("157974", new Object[]{this});
        }
        return resultStatus;
    }

}
