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

    void registerPageAppearListener(OnPageAppearListener listener);

    void registerPageDisappearListener(OnPageDisappearListener listener);

    void destroy();
}
