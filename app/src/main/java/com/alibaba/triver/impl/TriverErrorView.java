package com.alibaba.triver.impl;

import com.alibaba.ariver.app.api.Page;

/** An error view of a page that the page's scripts can show, with an action and icon, and hide. */
public interface TriverErrorView {

    void showErrorView(Page page, int errorType, String errorCode, String errorMsg, String subTitle, String icon);

    void hideErrorView(Page page);
}
