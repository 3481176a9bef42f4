/*
 * Query for topic resources, filtered by bizType and subType strings.
 */
package com.taobao.taopai.business.request.faceswap;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class TopicResourceQuery implements Serializable{


    /**
     * bizType
     */
    public String bizType;

    /**
     * subType
     */
    public String subType;

    static {
        ReportUtil.addClassCallTime(-761605151);
        ReportUtil.addClassCallTime(1028243835);
    }

}
