package com.alibaba.ariver.commonability.map.app.data;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class TranslateMarker implements Serializable {
    public String markerId;

    /**
     * element id
     */
    public String element;

    /**
     * destination position
     */
    public Point destination;

    /**
     * animation duration, default 1000
     */
    public int duration = 1000;

    /**
     * auto rotate : true or false, if true, auto rotate
     */
    public boolean autoRotate;

    /**
     * rotation
     */
    public int rotate;

    /**
     * This int id is separate from the string markerId, and nothing in this class keeps the two in
     * step.
     */
    public int translateMarkerId;

    static {
        ReportUtil.addClassCallTime(-998781545);
        ReportUtil.addClassCallTime(1028243835);
    }
}
