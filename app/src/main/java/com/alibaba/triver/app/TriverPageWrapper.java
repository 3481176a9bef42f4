/*
 * Adapts an Ariver page to the TriverKit Page interface, mostly by delegating to the wrapped page,
 * its render and its app. Navigation questions (home page, first tab, tab page, can go back) are
 * answered from the app's tab bar, its AppConfigModel and the page's index among the app's
 * children. isFirstTab falls back on isHomePage when there is no tab bar, and isHomePage in turn
 * uses canGoback. Window info is built on first request from start params and then stored on the
 * page as data, so later calls return that stored model.
 */
package com.alibaba.triver.app;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.model.AppConfigModel;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.kernel.common.utils.UrlUtils;
import com.alibaba.triver.kit.api.Page;
import com.alibaba.triver.kit.api.model.WindowInfoModel;
import com.alibaba.triver.kit.api.utils.TRiverUtils;
import com.alibaba.triver.triver_render.render.WMLTRWebView;
import com.alibaba.triver.triver_render.utils.RenderUtils;
import com.alibaba.triver.utils.CommonUtils;
import com.alibaba.triver.utils.PageUtils;

import me.ele.R;

/**
 * Page for TriverKit
 */
public class TriverPageWrapper implements Page {

    private static final String TAG = "AriverTriver:TriverPageWrapper";

    /**
     * Real page instance
     */
    private com.alibaba.ariver.app.api.Page mPage;

    /**
     * TinyApp handed out by getApp; the second constructor creates a new TriverAppWrapper around
     * the given App instead of reusing an existing one.
     */
    private TriverAppWrapper mWrapperApp;

    public TriverPageWrapper(com.alibaba.ariver.app.api.Page page, TriverAppWrapper triverApp) {
        this.mPage = page;
        this.mWrapperApp = triverApp;
    }

    public TriverPageWrapper(com.alibaba.ariver.app.api.Page page, App app) {
        this.mPage = page;
        this.mWrapperApp = new TriverAppWrapper(app);
    }

    @Override
    public com.alibaba.triver.kit.api.TinyApp getApp() {
        return mWrapperApp;
    }

    @Override
    public com.alibaba.ariver.app.api.Page getPage() {
        return mPage;
    }

    @Override
    public String getPagePath() {
        return this.mPage.getPageURI();
    }

    @Override
    public WindowInfoModel getWindowInfo() {
        // The first call finds nothing stored, builds the model and saves it with setData; later
        // calls return the saved object. In mixed-engine mode the app's start params are used
        // instead of the page's own.
        WindowInfoModel windowInfo = this.mPage.getData(WindowInfoModel.class);
        if (windowInfo == null) {
            if (TRiverUtils.isMixEngine(this.mPage) && this.mPage != null && this.mPage.getApp() != null) {
                windowInfo = CommonUtils.convertWindowModel(this.mPage.getApp().getStartParams());
            } else {
                windowInfo = CommonUtils.convertWindowModel(this.mPage.getStartParams());
            }
            this.mPage.setData(WindowInfoModel.class, windowInfo);
        }
        return windowInfo;
    }

    @Override
    public boolean isHomePage() {
        // Without a page or app the page counts as home.
        if (mPage != null && mPage.getApp() != null) {
            // Any page the tab bar reports as a tab page counts as home.
            if (mPage.getApp().getAppContext() != null && mPage.getApp().getAppContext().getTabBar() != null
                && mPage.getApp().getAppContext().getTabBar().isTabPage(mPage)) {
                return true;
            }
            // Otherwise it must be the first page in the app config and also sit at index 0, so a
            // config first page opened on top of another page is not home.
            return PageUtils.isFirstPage(
                mPage.getApp().getData(AppConfigModel.class), mPage.getPageURI()) && !canGoback();
        } else {
            return true;
        }
    }

    @Override
    public boolean isFirstTab() {
        if (mPage != null && mPage.getApp() != null) {
            if (mPage.getApp().getAppContext() != null && mPage.getApp().getAppContext().getTabBar() != null) {
                // With a tab bar the answer comes from the tab bar model; without one the
                // home-page rules decide, and no page or app gives false.
                return PageUtils.isFirstTab(mPage.getApp().getAppContext().getTabBar().getTabbarModel(), mPage.getPageURI());
            }
            return isHomePage();
        } else {
            return false;
        }
    }

    @Override
    public boolean isTabPage() {
        // True for every page of an app that has a tab bar, whether or not this page is one of its
        // tabs.
        return this.mPage != null && this.mPage.getApp() != null && this.mPage.getApp().getAppContext() != null && this.mPage.getApp().getAppContext().getTabBar() != null;
    }

    @Override
    public boolean canGoback() {
        if (this.mPage != null && this.mPage.getApp() != null) {
            // An index above zero means another page sits below this one; index 2 gives true,
            // index 0 gives false.
            return this.mPage.getApp().getIndexOfChild(this.mPage) > 0;
        }
        return false;
    }

    @Override
    public boolean isStartPage() {
        try {
            // The "page" query parameter of the start URL is compared, after pageNameFilter, with
            // the filtered hash of this page's URI. A missing parameter or any exception, such as
            // an unparsable URL, gives false.
            String startPageName = Uri.parse(this.mWrapperApp.getStartUrl()).getQueryParameter("page");
            if (!TextUtils.isEmpty(startPageName)) {
                return TextUtils.equals(PageUtils.pageNameFilter(startPageName),
                    PageUtils.pageNameFilter(UrlUtils.getHash(mPage.getPageURI())));
            }
        } catch (Exception e) {

        }

        return false;
    }

    @Override
    public void reload() {
        this.mPage.getRender().reload();
    }

    @Override
    public void applyTransparentTitle(boolean isTransparent) {
        mPage.getPageContext().applyTransparentTitle(isTransparent);
    }

    @Override
    public int getIndex() {
        try {
            // A failure here is logged and reported as 0, the same value as the bottom page.
            return this.mPage.getApp().getIndexOfChild(this.mPage);
        } catch (Exception e) {
            RVLogger.e("Triver:PageWrapper", "getIndex erro", e);
        }
        return 0;
    }

    @Override
    public Bundle getStartParams() {
        return this.mPage.getStartParams();
    }

    @Override
    public void scrollToTop() {
        // Each link of the chain is checked for null, so a page without a container view is not
        // scrolled.
        if (mPage != null && mPage.getPageContext() != null && mPage.getPageContext().getPageContainer() != null
            && mPage.getPageContext().getPageContainer().getView() != null) {
            View view = mPage.getPageContext().getPageContainer().getView().findViewById(R.id.triver_webview_id);
            // Only a WMLTRWebView found by this id is scrolled, via its core view.
            if (view instanceof WMLTRWebView) {
                View coreView = ((WMLTRWebView) view).getCoreView();
                if (null != coreView) {
                    coreView.scrollTo(0, 0);
                }
            }
        }
    }

    @Override
    public Bundle getSceneParams() {
        return this.mPage.getSceneParams();
    }

    @Override
    public Bitmap captureView() {
        return RenderUtils.getBitmapFromView(this.mPage.getRender().getView());
    }

}
