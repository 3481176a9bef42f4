/*
 * Paged query for material data, filtered by material type, template, category and channel. The
 * only constructor sets all six fields.
 */
package com.taobao.taopai.business.request.material.data;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class MaterialDataRequestParam implements Serializable {
    /**
     * serialVersionUID:序列化ID.
     */
    private static final long serialVersionUID = 2638440041539678331L;

    /**
     * 素材模板类型.
     */
    public int   materialType;
    /**
     * 活动值.
     */
    public Long    templateId;
    /**
     * 分类Id.
     */
    public Long    categoryId;
    /**
     * 渠道code.
     */
    public String channelCode;
    /**
     * 当前页码.
     */
    public int   currentPage;
    /**
     * 分页大小.
     */
    public int   pageSize;

    static {
        ReportUtil.addClassCallTime(964109973);
        ReportUtil.addClassCallTime(1028243835);
    }


    /**
     * No checks are done: templateId and categoryId may be null, and page numbers and sizes pass
     * through as given, including zero or negative values.
     */
    public MaterialDataRequestParam(int materialType, Long templateId, Long categoryId, String channelCode, int currentPage, int pageSize) {
        this.materialType = materialType;
        this.templateId = templateId;
        this.categoryId = categoryId;
        this.channelCode = channelCode;
        this.currentPage = currentPage;
        this.pageSize = pageSize;
    }
}
