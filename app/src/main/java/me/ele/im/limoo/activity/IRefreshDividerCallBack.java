/*
 * Callback pair for showing or hiding a divider.
 */
package me.ele.im.limoo.activity;

public interface IRefreshDividerCallBack {
    void show();

    void hide();
}
