// Stand-in for the mini-app kernel's app API (com.alibaba.ariver.app.api): the kernel is not had here; it hands these in.
package com.alibaba.ariver.app.api;

import com.alibaba.ariver.app.api.ui.PageContainer;

/** The host side of a page: the view that holds it and its title bar. */
public interface PageContext {

    PageContainer getPageContainer();

    void applyTransparentTitle(boolean transparent);

    Object getTitleBar();

    Object getActivity();

    Object getEmbedViewManager();

    Object getErrorView();
}
