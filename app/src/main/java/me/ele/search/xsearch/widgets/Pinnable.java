package me.ele.search.xsearch.widgets;

/**
 * Implemented by views that can be pinned to the top.
 */
public interface Pinnable {

    /**
     * 设置当前的pin状态
     *
     * @param isPinned true表示被吸顶
     */
    void setPined(boolean isPinned);

    /**
     * 获取固定高度
     */
    int getFixedHeight();

}
