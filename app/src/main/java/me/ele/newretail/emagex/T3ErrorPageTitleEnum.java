/*
 * Lists the three title-bar layouts that an error page can choose between.
 */
package me.ele.newretail.emagex;

public enum T3ErrorPageTitleEnum {
    NORMAL,
    //顶部仅有返回按钮
    ONLY_BACK_BTN,
    //无标题
    NON_TITLE,

}
