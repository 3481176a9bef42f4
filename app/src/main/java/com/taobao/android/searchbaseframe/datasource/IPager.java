package com.taobao.android.searchbaseframe.datasource;

/**
 * Keeps count of the pages of a result: which is loaded, how many there are and whether more
 * can come.
 */
public interface IPager {
    void reset();

    int getPageNum();

    void setFinished();

    void setNotFinished();

    boolean hasNextPage();

    int getNextPageNum();

    int getTotalNum();

    void setTotalNum(int totalNum);

    int getPageSize();

    void setPageSize(int pageSize);

    void increasePage();

    int getCurrentPage();

    int getCurrentIndex();

    int getNextStartIndex();

    void setCurrentIndex(int currentIndex);
}
