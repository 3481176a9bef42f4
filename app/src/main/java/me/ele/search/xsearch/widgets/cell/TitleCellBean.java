/*
 * Cell bean that adds one title string, read and written through the titile getter and setter, to
 * BaseCellBean's fields, and declares Validatable.
 */
package me.ele.search.xsearch.widgets.cell;

import com.taobao.android.searchbaseframe.datasource.impl.cell.BaseCellBean;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.search.utils.Validatable;

public class TitleCellBean extends BaseCellBean implements Validatable{


    static {
        ReportUtil.addClassCallTime(1456501833);
        ReportUtil.addClassCallTime(1191491632);
    }

    public String getTitile() {
        return titile;
    }

    public void setTitile(String titile) {
        this.titile = titile;
    }

    private String titile;
}
