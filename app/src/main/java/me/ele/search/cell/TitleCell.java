/*
 * Data cell with one title, which starts empty rather than null.
 */
package me.ele.search.cell;

import com.taobao.android.searchbaseframe.datasource.impl.cell.BaseCellBean;

public class TitleCell extends BaseCellBean {
    public String title = "";
}
