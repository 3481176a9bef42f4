/*
 * Serializable parameters for a music category query: a channel code, plus a client version that
 * starts at 1 unless reassigned.
 */
package com.taobao.taopai.business.music2.request.category;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class MusicCategoryParams implements Serializable {
    /**
     * 频道标识
     */
    public int channelCode;

    /**
     * 版本号
     */
    public int clientVersion = 1;

    static {
        ReportUtil.addClassCallTime(550083953);
        ReportUtil.addClassCallTime(1028243835);
    }
}
