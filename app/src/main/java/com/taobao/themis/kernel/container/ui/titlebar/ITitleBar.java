package com.taobao.themis.kernel.container.ui.titlebar;

/**
 * The title bar above a page.
 */
public interface ITitleBar {

    /** Shows the title text, or the title image when one is given. */
    void setTitle(String title, String titleImage);

    void onShow();

    void onHide();
}
