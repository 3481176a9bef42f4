/*
 * Tracks a page number against a page count and keeps a limit/offset map in step with it; the
 * constructor and each page move recompute the map, and callers read it through getParams.
 */
package me.ele.newretail.model;

import java.util.HashMap;
import java.util.Map;

public class PagingState {

    private int pageSize = 20;

    private int page;

    private int pageCount;

    private int firstPageSize = 10;

    private final Map<String, Integer> params = new HashMap<>();

    /**
     * Page and pageCount both start at 0, so a new instance counts as the last page, with limit 10
     * and offset 0.
     */
    public PagingState() {
        updateParams();
    }

    public void setPage(int page) {
        this.page = page;
        updateParams();
    }

    /**
     * This setter does not recompute params, so a new count only affects limit and offset at the
     * next page move.
     */
    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public void nextPage() {
        page++;
        updateParams();
    }

    public void previousPage() {
        page--;
        updateParams();
    }

    public void toLastPage() {
        page = pageCount;
        updateParams();
    }

    // When page equals pageCount, firstPageSize items are requested from offset 0;
    // other pages request pageSize items placed after those first items.
    private void updateParams() {
        if (isLastPage()) {
            params.put("limit", firstPageSize);
            params.put("offset", 0);
        } else {
            params.put("limit", pageSize);
            // Example: page 3 gives offset 10 + (3 - 1) * 20 = 50, with limit 20.
            params.put("offset", firstPageSize + (page - 1) * pageSize);
        }
    }

    public int getPageSize() {
        return pageSize;
    }

    public int getPage() {
        return page;
    }

    public int getRowsLoaded() {
        // Ignores the smaller first page: page 2 reports 40 rows.
        return pageSize * page;
    }

    public boolean isLastPage() {
        return page == pageCount;
    }

    public Map<String, Integer> getParams() {
        return params;
    }
}
