package me.ele.service.search;

/**
 * 接口定义了搜索的一些事件
 *
 * @see SearchController
 */
public interface SearchEventListener {

    /**
     * @param query 搜索关键字
     */
    void onSearchSubmitted(String query);

    /**
     * 搜索展开时
     */
    void onSearchOpened();

    /**
     * 搜索收起时
     */
    void onSearchClosed();
}
