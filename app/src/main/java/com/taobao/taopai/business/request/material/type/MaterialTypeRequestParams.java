/*
 * Query for the category list of one material type within a business line, optionally tied to a
 * template.
 */
package com.taobao.taopai.business.request.material.type;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class MaterialTypeRequestParams implements Serializable {
    /**
     * serialVersionUID:序列化ID.
     */
    private static final long serialVersionUID = -3779429499764370484L;


    /**
     * 业务线.
     */
    public String bizLine;
    /**
     * 素材类型.
     */
    public int materialType;
    /**
     * 客户端版本号,默认 2.
     */
    public int clientVersion  = 2;

    /**
     * 活动模板ID.
     */
    public Long templateId;

    static {
        ReportUtil.addClassCallTime(1376395902);
        ReportUtil.addClassCallTime(1028243835);
    }


    /**
     * This is the only constructor, so the passed clientVersion always replaces the initial 2;
     * templateId may be null.
     */
    public MaterialTypeRequestParams(String bizLine, int materialType, Long templateId,int clientVersion) {
        this.bizLine = bizLine;
        this.materialType = materialType;
        this.clientVersion = clientVersion;
        this.templateId = templateId;
    }

}
