package me.ele.service.search;

/**
 * 接口定义了是否展开/收起的状态
 *
 * @see SearchController
 */
public interface Expandable {
    /**
     * @param expanded true if expanded, false if collapsed.
     */
    void setExpanded(boolean expanded);
}
