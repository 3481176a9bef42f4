// Stand-in for the PHA container's page view factory (com.taobao.pha.core.ui.view.IPageViewFactory).
package com.taobao.pha.core.ui.view;

import com.taobao.pha.core.controller.AppController;
import com.taobao.pha.core.model.PageModel;

/** Makes the view of one PHA page, or null to leave it to the default. */
public interface IPageViewFactory {
    IPageView createPageView(AppController appController, PageModel pageModel, String pageType);
}
