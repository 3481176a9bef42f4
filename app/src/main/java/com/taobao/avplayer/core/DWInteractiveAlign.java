/*
 * Integer codes for alignment, numbered 1 to 5, so zero or any other value matches no alignment.
 */
package com.taobao.avplayer.core;

import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 对齐方式
 */
public class DWInteractiveAlign {
    public final static int LEFT = 1;
    public final static int TOP = 2;
    public final static int RIGHT = 3;
    public final static int BOTTOM = 4;
    public final static int CENTER = 5;//居中

    static {
        ReportUtil.addClassCallTime(1756819168);
    }
}
