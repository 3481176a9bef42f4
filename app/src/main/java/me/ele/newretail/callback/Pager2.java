/*
 * Tracks a page number against a total page count and keeps a shared limit/offset map in step with
 * it. Each method that moves pageNo calls refreshParams, so the map matches the current page.
 * setTotalPages does not call it, so the map is only recomputed at the next move.
 */
package me.ele.newretail.callback;

import java.util.HashMap;
import java.util.Map;

public class Pager2 {

    private int pageSize = 20;
    private int firstPageSize = 10;

    private final Map<String, Integer> params = new HashMap<>();
    private int pageNo;
    private int totalPages;

    public Pager2() {
        refreshParams();
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
        refreshParams();
    }

    public void setTotalPages(int totalPages) {
        this.totalPages = totalPages;
    }

    public void nextPage() {
        pageNo++;
        refreshParams();
    }

    public void prevPage() {
        pageNo--;
        refreshParams();
    }

    public void goToLastPage() {
        pageNo = totalPages;
        refreshParams();
    }

    /**
     * When pageNo equals totalPages the request is limit 10, offset 0. Otherwise it is limit 20
     * from offset 10 + (pageNo - 1) * 20, so pageNo 2 gives offset 30. A new pager has both counts
     * at 0, so it starts on the first branch.
     */
    private void refreshParams() {
        if (isLastPage()) {
            params.put("limit", firstPageSize);
            params.put("offset", 0);
        } else {
            params.put("limit", pageSize);
            params.put("offset", firstPageSize + (pageNo - 1) * pageSize);
        }
    }

    public int getPageSize() {
        return pageSize;
    }

    public int getPageNo() {
        return pageNo;
    }

    public int getLoadedCount() {
        return pageSize * pageNo;
    }

    public boolean isLastPage() {
        return pageNo == totalPages;
    }

    public Map<String, Integer> getPagingParams() {
        return params;
    }
}
