/*
 * Pairs a page response with the list of block models built for it, holding both in public fields
 * set by the constructor.
 */
package me.ele.component.magex.footer;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

import me.ele.component.magex.model.BlockModel;

public class PageEntry {
    public PageResponse response;
    public List<BlockModel> items;

    static {
        ReportUtil.addClassCallTime(-1128311297);
    }

    public PageEntry(PageResponse response, List<BlockModel> items) {
        this.response = response;
        this.items = items;
    }
}
