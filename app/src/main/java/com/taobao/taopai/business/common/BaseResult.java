/*
 * Serializable holder for the outcome of a video operation: the paths of the video and its
 * first-frame cover, the duration as text, the pixel width and height, and a success flag.
 */
package com.taobao.taopai.business.common;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class   BaseResult implements Serializable {
    /**
     * 视频的路径
     */
    public String videoURL;

    /**
     * 视频第一帧的路径
     */
    public String coverImage;

    /**
     * 视频时长
     */
    public String duration;

    /**
     * 视频的宽
     */
    public int width;

    /**
     * 视频的高
     */
    public int height;

    /**
     * 处理成功 true 失败 false
     */
    public boolean succeed;

    static {
        ReportUtil.addClassCallTime(-1189831511);
        ReportUtil.addClassCallTime(1028243835);
    }
}
