/*
 * Serializable render section of a tracking record, with one SubRender entry each for the beauty,
 * face detection, filter and process stages.
 */
package com.taobao.taopai.business.bean.tracker;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class Render implements Serializable {
    public SubRender beauty;
    public SubRender faceDetection;
    public SubRender filter;
    public SubRender process;

    static {
        ReportUtil.addClassCallTime(-1247377789);
        ReportUtil.addClassCallTime(1028243835);
    }
}
