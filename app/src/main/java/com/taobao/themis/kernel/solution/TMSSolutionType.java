package com.taobao.themis.kernel.solution;

/**
 * The kind of content an instance runs, each served by its own solution.
 */
public enum TMSSolutionType {
    WEB_SINGLE_PAGE,
    UNIAPP,
    WEEX,
    MINIGAME,
    WIDGET,
    CLUSTER_WIDGET
}
