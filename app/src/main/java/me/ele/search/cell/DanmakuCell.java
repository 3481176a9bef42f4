/*
 * A cell bean with no behaviour that holds a guide-track string and a list of response words.
 */
package me.ele.search.cell;

import com.taobao.android.searchbaseframe.datasource.impl.cell.BaseCellBean;

import java.util.List;

import me.ele.search.biz.model.SearchIPResponse;

public class DanmakuCell extends BaseCellBean {
    public String guideTrack;
    public List<SearchIPResponse.Word> danmakuWords;
}
