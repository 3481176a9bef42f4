/*
 * One video material entry: its id, material, cover, avatar and video URLs, title and subtitle,
 * and the topic it belongs to. All fields are plain public strings, so any of them may be null.
 */
package com.taobao.taopai.business.request.faceswap;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class VideoItem implements Serializable{



    /**
     * 视频id
     */
    public String materialId;

    /**
     * 素材url
     */
    public String materialUrl;
    /**
     * 封面url
     */
    public String imageUrl;

    /**
     * 标题
     */
    public String title;

    /**
     * 子标题
     */
    public String subTitle;

    /**
     * 话题id
     */
    public String topicId;

    /**
     * 头像url
     */
    public String headPic;

    public String videoUrl;

    static {
        ReportUtil.addClassCallTime(1862296056);
        ReportUtil.addClassCallTime(1028243835);
    }
}
