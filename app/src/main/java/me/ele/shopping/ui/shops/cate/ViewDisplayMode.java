package me.ele.shopping.ui.shops.cate;

/**
 * 界面展示模式。
 */
public enum ViewDisplayMode {

    /** 在内容区域展示。*/
    CONTENT,

    /** 以对话框形式展示。*/
    DIALOG,

    /** 不展示。*/
    NONE
}
