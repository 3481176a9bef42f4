package me.ele;

import java.util.Map;

import me.ele.base.error.Pager;

/** The paging of a list request under the name the search, shop and address lists use; see {@link Pager}. */
public class LruCache2 extends Pager {

    public LruCache2(int pageSize, int initialPage) {
        super(pageSize, initialPage);
    }

    public LruCache2(int pageSize) {
        super(pageSize);
    }

    /** The request parameters of the current page: its limit and offset. */
    public Map<String, Integer> toMap() {
        return getParams();
    }

    public Map<String, Integer> toParams() {
        return getParams();
    }

    public int getOffset() {
        return getPageOffset();
    }

    public int getLimit() {
        return getPageSize();
    }
}
