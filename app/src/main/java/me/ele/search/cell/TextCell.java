/*
 * Plain data cell holding a text and its tracking parameters.
 */
package me.ele.search.cell;

import com.taobao.android.searchbaseframe.datasource.impl.cell.BaseCellBean;

public class TextCell extends BaseCellBean {

    public String text;

    public String trackParams;
}
