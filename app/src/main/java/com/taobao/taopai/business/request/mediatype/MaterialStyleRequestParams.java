/*
 * Query for material styles by channel and material type, also sending a client version.
 */
package com.taobao.taopai.business.request.mediatype;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class MaterialStyleRequestParams implements Serializable {
    /**
     * serialVersionUID:序列化ID.
     */
    private static final long serialVersionUID = -3779429499764820484L;

    /**
     * 素材类型.
     */
    public String materialType;
    /**
     * 活动值.
     */
    public int    channelCode;

    /**
     * 客户端版本号,默认 2.
     */
    public int clientVersion  = 2;

    static {
        ReportUtil.addClassCallTime(-497018491);
        ReportUtil.addClassCallTime(1028243835);
    }


    /**
     * The int channelCode comes first and the string materialType second, the reverse of
     * MaterialTypeRequestParams, where materialType is an int. The passed clientVersion always
     * replaces the initial 2.
     */
    public MaterialStyleRequestParams(int channelCode, String materialType, int clientVersion) {
        this.channelCode = channelCode;
        this.materialType = materialType;
        this.clientVersion = clientVersion;
    }

}
