/*
 * Holds an immutable width and height pair, and INVALID_SIZE sets both to Integer.MIN_VALUE; since
 * equals is not overridden, test against it by reference or by its fields.
 */
package com.taobao.taopai.container.edit.base;

import com.taobao.codetrack.sdk.util.ReportUtil;

public final class Size {

    static {
        ReportUtil.addClassCallTime(1875556302);
    }

    public static final Size INVALID_SIZE = new Size(Integer.MIN_VALUE, Integer.MIN_VALUE);

    public final int width;
    public final int height;

    public Size(int width, int height) {
        this.width = width;
        this.height = height;
    }

}
