package me.ele.search.newsearch.view;

/**
 * 偏移模式的sticky，需要实现该接口
 */
public interface OffsetStickyItem extends StickyItem {

    /**
     * 动态anchor的位置偏移量
     */
    int getOffset();
}
