package com.taobao.pha.core.phacontainer;

/**
 * A page of a PHA container: its index, model and web view, and listeners of its appearance.
 */
public interface IPageFragment {

    interface OnPageAppearListener {
        void onAppear(int pageIndex);
    }

    interface OnPageDisappearListener {
        void onDisappear(int pageIndex);
    }

    int getPageIndex();

    void setPageIndex(int pageIndex);

    PHAContainerModel.Page getPageModel();

    void updatePageModel(PHAContainerModel.Page page);

    IWebView getWebView();

    /**
     * The page view (of the ui.view page API) that shows this page; the fragments of this container
     * show their page in their own web view and have none.
     */
    default com.taobao.pha.core.ui.view.IPageView getPageView() {
        return null;
    }

    void registerPageAppearListener(OnPageAppearListener listener);

    void registerPageDisappearListener(OnPageDisappearListener listener);

    void destroy();
}
