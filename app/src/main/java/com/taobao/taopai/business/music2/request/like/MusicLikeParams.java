/*
 * Serializable parameters shared by the like and unlike requests: the music identifier and an
 * operation type.
 */
package com.taobao.taopai.business.music2.request.like;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class MusicLikeParams implements Serializable {
    /**
     * 音乐唯一标识
     */
    public String musicId;

    /**
     * 操作类型
     */
    public int type = 0;

    static {
        ReportUtil.addClassCallTime(-630444829);
        ReportUtil.addClassCallTime(1028243835);
    }

    /**
     * Overwrites the default type of 0, so instances built here carry the caller's value.
     */
    public MusicLikeParams(String musicId, int type) {
        this.musicId = musicId;
        this.type = type;
    }
}
