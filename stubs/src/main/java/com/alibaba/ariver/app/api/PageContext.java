// Stand-in for the mini-app kernel's app API (com.alibaba.ariver.app.api): the kernel is not had here; it hands these in.
package com.alibaba.ariver.app.api;

import android.app.Activity;
import com.alibaba.ariver.app.api.ui.titlebar.TitleBar;

import com.alibaba.ariver.engine.api.embedview.IEmbedViewManager;

import com.alibaba.ariver.app.api.ui.ErrorView;
import com.alibaba.ariver.app.api.ui.PageContainer;

/** The host side of a page: the view that holds it and its title bar. */
public interface PageContext {

    PageContainer getPageContainer();

    void applyTransparentTitle(boolean transparent);

    default TitleBar getTitleBar() { return null; }

    default Activity getActivity() { return null; }

    default IEmbedViewManager getEmbedViewManager() { return null; }

    ErrorView getErrorView();
}
