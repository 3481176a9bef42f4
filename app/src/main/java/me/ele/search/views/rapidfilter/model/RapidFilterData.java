/*
 * Holds the data behind a search page's quick filters: search keyword, rank id, page type, a
 * browse-mode switch value, the multi- and single-choice filter item lists, a large-discount
 * filter item, and the search response meta. getMeta creates an empty meta on first access when
 * none was set, so callers never receive null.
 */
package me.ele.search.views.rapidfilter.model;

import androidx.annotation.NonNull;

import com.taobao.android.searchbaseframe.datasource.impl.BaseTypedBean;

import java.io.Serializable;
import java.util.List;

import me.ele.search.biz.model.SearchResponseMeta;

public class RapidFilterData extends BaseTypedBean implements Serializable {

    private String keyword;
    private String rankId;
    private SearchResponseMeta.SearchType pageType;
    private int browseModeSwitch;

    public List<FilterItem> multi;
    public List<FilterItem> single;
    public FilterItem largeDiscountFilter;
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
        // Creates and stores the meta lazily, so later calls return the same instance.
        if (meta == null) {
            this.meta = new SearchResponseMeta();
        }
        return meta;
    }

    /**
     * Resets only the multi list, clearing each item's own selection and its dropdown selection;
     * single and largeDiscountFilter keep their state, and a null list is skipped.
     */
    public void clearSelected() {
        if (multi != null) {
            for (FilterItem item : multi) {
                item.setSelected(false);
                item.clearDropdownSelectedState();
            }
        }
    }
}
