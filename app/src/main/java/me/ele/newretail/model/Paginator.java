/*
 * Keeps a limit/offset map in step with the current page; each page move rewrites it, and the
 * first page has its own size.
 */
package me.ele.newretail.model;

import java.util.HashMap;
import java.util.Map;

// 分页器
public class Paginator {
    private int pageSize = 20;
    private int page;
    private int firstPage;
    private int firstPageSize = 10;

    // key: limit, offset
    private final Map<String, Integer> params = new HashMap<>();

    {
        // Runs before any setter, so the map starts as limit 10, offset 0.
        updateParams();
    }

    public void setPage(int page) {
        this.page = page;
        updateParams();
    }

    /**
     * Leaves params unchanged until the next setPage or resetPage.
     */
    public void setFirstPage(int firstPage) {
        this.firstPage = firstPage;
    }

    public void nextPage() {
        page++;
        updateParams();
    }

    public void previousPage() {
        page--;
        updateParams();
    }

    public void resetPage() {
        page = firstPage;
        updateParams();
    }

    private void updateParams() {
        if (isFirstPage()) {
            params.put("limit", firstPageSize);
            params.put("offset", 0);
        } else {
            params.put("limit", pageSize);
            // E.g. firstPage 0, page 3: offset 10 + 2*20 = 50.
            params.put("offset", firstPageSize + (page - 1) * pageSize);
        }
    }

    public int getPageSize() {
        return pageSize;
    }


    public int getPage() {
        return page;
    }

    /**
     * Ignores the first page size: page 2 gives 40, though its params span 30 to 50.
     */
    public int getPageEnd() {
        return page * pageSize;
    }

    public boolean isFirstPage() {
        return page == firstPage;
    }

    public Map<String, Integer> getParams() {
        return params;
    }
}
