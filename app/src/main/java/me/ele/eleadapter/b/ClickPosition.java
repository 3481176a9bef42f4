/*
 * Public row, column and offset holder passed along with an item click.
 */
package me.ele.eleadapter.b;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class ClickPosition {

    public int row;

    public int column;

    public int offset;

    static {
        ReportUtil.addClassCallTime(-736393056);
    }

}
