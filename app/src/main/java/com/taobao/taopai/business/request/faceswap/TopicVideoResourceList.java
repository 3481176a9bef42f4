/*
 * List of video resources for a topic; data is an array of VideoItem and may be null.
 */
package com.taobao.taopai.business.request.faceswap;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class TopicVideoResourceList implements Serializable{

    public VideoItem[] data;

    static {
        ReportUtil.addClassCallTime(1064580334);
        ReportUtil.addClassCallTime(1028243835);
    }
}
