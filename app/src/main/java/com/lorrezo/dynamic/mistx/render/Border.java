/*
 * Holds the colour, style and width of one border side. It starts with colour 0, style Solid and
 * width 0.
 */
package com.lorrezo.dynamic.mistx.render;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class Border {
    public enum Style {
        Solid,
        Dash
    }

    static {
        ReportUtil.addClassCallTime(-679976779);
    }

    int color = 0;
    Style style = Style.Solid;
    /**
     * 边框宽度
     */
    float width = 0;
}
