/*
 * Serializable result holding a single videoId string; loading the class records a class-call
 * event with ReportUtil.
 */
package com.taobao.taopai.business.request.share;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class VideoSaveResult implements Serializable {

    public String videoId;

    static {
        ReportUtil.addClassCallTime(21533212);
        ReportUtil.addClassCallTime(1028243835);
    }

}
