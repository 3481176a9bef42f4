// Stand-in for the mini-app kernel's API (com.alibaba.ariver.app.api.ui): the kernel is not had here.
package com.alibaba.ariver.app.api.ui;

import com.alibaba.ariver.app.api.Page;

public interface ErrorView {

    void showErrorView(Page page, String appId, int errorCode, String errorTips, String desc);

    void hideErrorView(Page page);

    boolean enableShowErrorPage();
}
