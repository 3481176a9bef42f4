package me.ele.newretail.common;

/**
 * CONTENT 内容展示
 * DIALOG 以弹窗的形式展示
 * NONE 不展示
 */
public enum DisplayMode {
    /**
     * Declaration order fixes ordinal(). NONE is a real choice meaning "show nothing", not a
     * missing value.
     */
    CONTENT,
    DIALOG,
    NONE
}
