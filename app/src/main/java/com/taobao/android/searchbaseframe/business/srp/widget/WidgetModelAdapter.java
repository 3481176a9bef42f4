/*
 * Connects one widget's scope datasource to the shared page model. Most page-level flags (header,
 * search bar, scroll-event posting, single-child mode) are read and written straight through to
 * the PageModel, so every adapter over the same page sees the same values. The scope datasource
 * can differ from the page's current datasource, and isActive and isCurrentTabActive compare the
 * two by identity. Construction notifies plugins and then fills in the bundle URL. Apart from the
 * page model, the only state kept per adapter is the scope datasource and an optional model
 * creator.
 */
package com.taobao.android.searchbaseframe.business.srp.widget;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.android.searchbaseframe.config.PluginConfigurer;
import com.taobao.android.searchbaseframe.config.PluginVisitor;
import com.taobao.android.searchbaseframe.context.ISearchContext;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchDatasource;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult;

public class WidgetModelAdapter<DS extends BaseSearchDatasource<? extends BaseSearchResult, ?>> {
    @NonNull
    private PageModel<DS> mPageModel;
    @NonNull
    private DS mScopeDatasource;
    /**
     * Stays null until setModelCreator is called, so callers of getModelCreator must handle null.
     */
    @Nullable
    private IWidgetModelCreator mModelCreator;

    public WidgetModelAdapter(@NonNull PageModel<DS> pageModel, @NonNull DS scopeDatasource) {
        mPageModel = pageModel;
        mScopeDatasource = scopeDatasource;
        // Plugins are notified before the bundle URL is inherited, so a configurer sees the scope
        // datasource possibly still without a URL.
        scopeDatasource.c().pluginForEach(new PluginVisitor() {
            @Override
            public void apply(PluginConfigurer pluginConfigurer) {
                pluginConfigurer.onWidgetModuleAdapterCreated(WidgetModelAdapter.this);
            }
        });
        final String bundleUrl = pageModel.getBundleUrl();
        // The page URL only fills a missing value: a datasource that already has its own bundle
        // URL keeps it.
        if (scopeDatasource.getBundleUrl() == null) {
            scopeDatasource.setBundleUrl(bundleUrl);
        }
    }
    @NonNull
    public DS getCurrentDatasource() {
        return mPageModel.getCurrentDatasource();
    }
    @NonNull
    public DS getInitDatasource() {
        return mPageModel.getInitDatasource();
    }
    @NonNull
    public DS getScopeDatasource() {
        return mScopeDatasource;
    }
    /**
     * Replacing the scope datasource changes what isActive and isCurrentTabActive compare against.
     */
    public void setScopeDatasource(@NonNull BaseSearchDatasource datasource) {
        this.mScopeDatasource = (DS)datasource;
    }
    @NonNull
    public PageModel<DS> getPageModel() {
        return mPageModel;
    }
    public ISearchContext getSearchContext() {
        return mPageModel.getSearchContext();
    }
    public boolean isActive() {
        // Compares references, not equals, so an equal but separate datasource counts as inactive.
        return mScopeDatasource == mPageModel.getCurrentDatasource();
    }

    public boolean isSingleChildMode() {
        return mPageModel.isSingleChildMode();
    }

    public void setIsShowHeader(boolean showHeader) {
        mPageModel.setIsShowHeader(showHeader);
    }
    public boolean isShowHeader() {
       return mPageModel.isShowHeader();
    }

    public void setModelCreator(IWidgetModelCreator creator) {
        mModelCreator = creator;
    }
    public IWidgetModelCreator getModelCreator() {
        return mModelCreator;
    }

    public boolean isCreateSearchBar() {
        return mPageModel.isCreateSearchBar();
    }

    public void setCreateSearchBar(boolean createSearchBar) {
        mPageModel.setCreateSearchBar(createSearchBar);
    }
    public boolean isStickySearchBar() {
        return mPageModel.isStickySearchBar();
    }

    public void setStickySearchBar(boolean stickySearchBar) {
        mPageModel.setStickySearchBar(stickySearchBar);
    }
    public boolean isCurrentTabActive() {
        return getCurrentDatasource() == getScopeDatasource();
    }
    public boolean isAlwaySearchBarShowTop() {
        return mPageModel.isAlwaysSearchBarShowTop();
    }
    public void setIsAlwaySearchBarShowTop(boolean alwaySearchBarShowTop) {
        // Also sets sticky to the same value, so a later setStickySearchBar can change stickiness
        // on its own while always-on-top keeps its value.
        mPageModel.setIsAlwaysSearchBarShowTop(alwaySearchBarShowTop);
        mPageModel.setStickySearchBar(alwaySearchBarShowTop);
    }
    public boolean isPostScrollEventByList() {
        return mPageModel.isPostScrollEventByList();
    }
    public void setPostScrollEventByList(boolean postScrollEventByList) {
        mPageModel.setPostScrollEventByList(postScrollEventByList);
    }
}
