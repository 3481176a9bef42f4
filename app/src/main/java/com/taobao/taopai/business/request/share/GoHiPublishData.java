/*
 * Serializable holder with three string fields, havanaId, videoId and shareUrl, set from the
 * publish reply.
 */
package com.taobao.taopai.business.request.share;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

/**
 * 发布时，服务器回包数据
 */
public class GoHiPublishData implements Serializable {
    public String havanaId;
    public String videoId;
    public String shareUrl;

    static {
        ReportUtil.addClassCallTime(211253463);
        ReportUtil.addClassCallTime(1028243835);
    }
}
