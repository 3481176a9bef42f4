/*
 * Reply to starting an algorithm task: errCode tells whether the call was accepted and requestId
 * identifies the task.
 */
package com.taobao.taopai.business.request.faceswap;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class AlgorithmInvocation implements Serializable{
    private static transient IpChange $ipChange;

    /**
     * The only errCode value that isSuccess accepts.
     */
    public static final String SUCCESS="SUCCESS";
    /**
     * 请求结果码
     */
    public String errCode;

    /**
     * 任务id
     */
    public String requestId;

    static {
        ReportUtil.addClassCallTime(59304361);
        ReportUtil.addClassCallTime(1028243835);
    }

    public boolean isSuccess() {
        if (AndroidInstantRuntime.support($ipChange, "174964")) {
            return (Boolean) $ipChange.ipc$dispatch("174964", new Object[]{this});
        }
        // Constant-first equals makes a null errCode return false instead of throwing; any text
        // other than exactly SUCCESS fails.
        return SUCCESS.equals(errCode);
    }
}
