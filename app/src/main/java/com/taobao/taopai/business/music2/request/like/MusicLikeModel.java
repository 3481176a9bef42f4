/*
 * Serializable result of a like or unlike request, carrying a single flag that is false until set.
 */
package com.taobao.taopai.business.music2.request.like;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class MusicLikeModel implements Serializable {

    /**
     * boolean: true 收藏成功；false 收藏失败。
     */
    public boolean result;

    static {
        ReportUtil.addClassCallTime(1778411564);
        ReportUtil.addClassCallTime(1028243835);
    }
}
