/*
 * Query for an algorithm task's status, keyed by the requestId the task was started with and its
 * input source.
 */
package com.taobao.taopai.business.request.faceswap;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class InvocationStatusQuery implements Serializable{

    /**
     * 任务id
     */
    public String requestId;

    /**
     * 输入源
     */
    public String src;

    static {
        ReportUtil.addClassCallTime(-410621424);
        ReportUtil.addClassCallTime(1028243835);
    }

}
