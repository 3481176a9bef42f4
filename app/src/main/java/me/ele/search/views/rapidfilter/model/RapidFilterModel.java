/*
 * Holds the rapid-filter data for one search result page, serializable with the rest of the typed
 * bean. It keeps multi-select and single-select item lists, a large-discount item, and the
 * keyword, rank id, page type, browse-mode switch and response meta that go with them.
 */
package me.ele.search.views.rapidfilter.model;

import androidx.annotation.NonNull;

import com.taobao.android.searchbaseframe.datasource.impl.BaseTypedBean;

import java.io.Serializable;
import java.util.List;

import me.ele.search.biz.model.SearchResponseMeta;

public class RapidFilterModel extends BaseTypedBean implements Serializable {

    public List<RapidFilterItem> multi;
    public List<RapidFilterItem> single;
    public RapidFilterItem largeDiscountFilter;
    private String keyword;
    private String rankId;
    private SearchResponseMeta.SearchType pageType;
    private int browseModeSwitch;
    private SearchResponseMeta meta;

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getRankId() {
        return rankId;
    }

    public void setRankId(String rankId) {
        this.rankId = rankId;
    }

    public SearchResponseMeta.SearchType getPageType() {
        return pageType;
    }

    public void setPageType(SearchResponseMeta.SearchType pageType) {
        this.pageType = pageType;
    }

    public int getBrowseModeSwitch() {
        return browseModeSwitch;
    }

    public void setBrowseModeSwitch(int browseModeSwitch) {
        this.browseModeSwitch = browseModeSwitch;
    }

    public void setMeta(SearchResponseMeta meta) {
        this.meta = meta;
    }

    @NonNull
    public SearchResponseMeta getMeta() {
        // Created on first read when unset, so callers need no null check; the new instance is
        // stored, so later reads return the same object.
        if (meta == null) {
            meta = new SearchResponseMeta();
        }
        return meta;
    }

    public void clearSelected() {
        // Only multi items are reset; single items and largeDiscountFilter keep their selection,
        // and a null multi list is skipped.
        if (multi != null) {
            for (RapidFilterItem item : multi) {
                item.setSelected(false);
                item.clearDropdownSelectedState();
            }
        }
    }

}
