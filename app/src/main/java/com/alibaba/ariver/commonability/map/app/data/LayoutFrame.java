/*
 * Frame appearance settings whose boxed Double fields stay null when unset rather than 0; the
 * constants name two style strings.
 */
package com.alibaba.ariver.commonability.map.app.data;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class LayoutFrame {

    public static final String STYLE_NONE = "none";
    public static final String STYLE_BUBBLE = "bubble";

    public String bgColor;
    public Double padding;
    public Double borderRadius;
    public String style;

    static {
        ReportUtil.addClassCallTime(-1999911342);
    }
}
