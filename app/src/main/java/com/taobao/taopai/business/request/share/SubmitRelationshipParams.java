/*
 * Serializable parameters that link a business type to a video JSON string and, optionally, a file
 * id. The two-argument constructor leaves fileId null; the three-argument one sets all three
 * fields.
 */
package com.taobao.taopai.business.request.share;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class SubmitRelationshipParams implements Serializable {

    public String fileId;
    public String videoJson;
    public String bizType;

    static {
        ReportUtil.addClassCallTime(-2002281297);
        ReportUtil.addClassCallTime(1028243835);
    }

    public SubmitRelationshipParams(String bizType,String videoJson){
        this.bizType = bizType;
        this.videoJson = videoJson;
    }

    public SubmitRelationshipParams(String bizType,String fileId,String videoJson){
        this.bizType = bizType;
        this.videoJson = videoJson;
        this.fileId = fileId;
    }
}
