/*
 * Plain holder of a page theme: colors, dark-mode flag and background image URL.
 */
package me.ele.search.biz.model;

public class ThemeStyle {

    // 当前父页面背景的主色
    public String color;

    // 是否黑夜模式
    public boolean isThemeDark;

    // “搜索”按钮文字颜色
    public String searchButtonTextColor;

    // 装修主题背景
    public String imageUrl;
}
