/*
 * Cell bean holding one title string, set by RecommendTitleCellParser.fillTitle through setTitile
 * and read back via getTitile. It also implements Marker2.
 */
package me.ele.search.xsearch.widgets.cell;

import com.taobao.android.searchbaseframe.datasource.impl.cell.BaseCellBean;

import me.ele.search.utils.Marker2;

public class RecommendTitleBean extends BaseCellBean implements Marker2 {

    private String titile;

    public String getTitile() {
        return titile;
    }

    public void setTitile(String titile) {
        this.titile = titile;
    }
}
