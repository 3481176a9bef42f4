/*
 * Tracks page-based loading: the current page, the total item count, the page size and a finished
 * flag decide whether another page can be requested.
 */
package com.taobao.android.searchbaseframe.datasource;

public class Pager implements IPager {
    private static final int DEFAULT_PAGE_SIZE = 10;
    private int totalNum       = 0;
    private int currentPage    = 0;
    private boolean finished   = false;
    private int pageSize = DEFAULT_PAGE_SIZE;

    @Override
    public void reset() {
        // pageSize is kept; only the position, the total and the finished state are cleared.
        currentPage = 0;
        totalNum = 0;
        finished = false;
    }

    @Override
    public int getPageNum() {
        // An unknown total (zero or less) counts as unlimited pages, so hasNextPage stays true
        // until setFinished is called.
        if (totalNum <= 0) {
            return Integer.MAX_VALUE;
        }
        // Rounds up: a totalNum of 25 with pageSize 10 gives 3 pages, and 30 also gives 3.
        if ((totalNum % pageSize) > 0) {
            return (totalNum / pageSize) + 1;
        } else {
            return totalNum / pageSize;
        }
    }

    @Override
    public void setFinished() {
        finished = true;
    }

    @Override
    public void setNotFinished() {
        finished = false;
    }

    @Override
    public boolean hasNextPage() {
        if(finished){
            return false;
        }
        int pageNum = getPageNum();
        // With 3 pages, currentPage values 0 to 2 allow another request. After three increasePage
        // calls it reaches 3 and paging stops.
        return pageNum > 0 && currentPage < pageNum;
    }

    @Override
    public int getNextPageNum() {
        return currentPage + 1;
    }

    @Override
    public int getTotalNum() {
        return totalNum;
    }

    @Override
    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }

    @Override
    public int getPageSize() {
        return pageSize;
    }

    @Override
    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    @Override
    public void increasePage() {
        currentPage++;
    }

    @Override
    public int getCurrentPage() {
        return currentPage;
    }

    @Override
    public int getCurrentIndex(){
        // Index-based paging is not used by this pager; both index getters return -1 and
        // setCurrentIndex ignores its argument.
        return -1;
    }

    @Override
    public int getNextStartIndex(){
        return -1;
    }

    @Override
    public void setCurrentIndex(int currentIndex) {

    }
}
