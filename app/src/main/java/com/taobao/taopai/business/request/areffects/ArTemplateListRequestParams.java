/*
 * Serializable query parameters for a paged template list.
 */
package com.taobao.taopai.business.request.areffects;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class ArTemplateListRequestParams implements Serializable {
    /**
     * Fixes the version of the serialized form for Java serialization.
     */
    private static final long serialVersionUID = 183738643977616732L;
    public int channelCode = 1;
    public int clientVersion = 1;
    public int currentPage = 1;
    public String materialType = "6";
    public int pageSize = 0;
    public String styleCode = null;

    static {
        ReportUtil.addClassCallTime(-2014773627);
        ReportUtil.addClassCallTime(1028243835);
    }

    /**
     * The only constructor overwrites every initial value except clientVersion, which therefore
     * always starts at 1; a null styleCode is stored as given.
     */
    public ArTemplateListRequestParams(int channelCode, int currentPage, int pageSize, String materialType, String styleCode) {
        this.channelCode = channelCode;
        this.currentPage = currentPage;
        this.pageSize = pageSize;
        this.materialType = materialType;
        this.styleCode = styleCode;
    }
}
