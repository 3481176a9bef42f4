/*
 * Creates the search result page header widget and its child widgets: search bar, tab and loading.
 * Each child is built by a factory creator from a parameter pack bound to one header container.
 * Each pack carries a ViewSetter that routes the child's view add and remove calls to the header
 * view, rather than letting the child touch the container directly. The header presenter and view
 * also come from the header factory.
 */
package com.taobao.android.searchbaseframe.business.srp.header;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.android.searchbaseframe.business.srp.HeaderFactory;
import com.taobao.android.searchbaseframe.business.srp.PageFactory;
import com.taobao.android.searchbaseframe.business.srp.header.uikit.SearchAppBarLayout;
import com.taobao.android.searchbaseframe.business.srp.widget.BaseSrpParamPack;
import com.taobao.android.searchbaseframe.business.srp.widget.BaseSrpWidget;
import com.taobao.android.searchbaseframe.business.srp.widget.WidgetModelAdapter;
import com.taobao.android.searchbaseframe.creator.Creator;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchDatasource;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult;
import com.taobao.android.searchbaseframe.widget.IViewWidget;
import com.taobao.android.searchbaseframe.widget.IWidget;
import com.taobao.android.searchbaseframe.widget.IWidgetHolder;
import com.taobao.android.searchbaseframe.widget.ViewSetter;

public class BaseSrpHeaderWidget extends BaseSrpWidget<SearchAppBarLayout, IBaseSrpHeaderView, IBaseSrpHeaderPresenter, WidgetModelAdapter<? extends BaseSearchDatasource<? extends BaseSearchResult, ?>>, Void> implements IBaseSrpHeaderWidget {

    private static final String LOG_TAG = "BaseSrpHeaderWidget";

    protected IViewWidget mSearchbarWidget;

    private IWidget mLoadingWidget;

    private IViewWidget mTabWidget;

    private boolean mShowSceneLayer;

    public BaseSrpHeaderWidget(@NonNull Activity activity, @NonNull IWidgetHolder parent, @NonNull WidgetModelAdapter<? extends BaseSearchDatasource<? extends BaseSearchResult, ?>> model, @Nullable ViewGroup container, @Nullable ViewSetter setter) {
        super(activity, parent, model, container, setter);
        // Read once from page config. A missing value, or anything that is not a Boolean (for
        // example the string "true"), leaves the flag false.
        Object showSceneLayer = ((WidgetModelAdapter) getModel()).getPageModel().getPageConfig("showSceneLayer");
        mShowSceneLayer = showSceneLayer instanceof Boolean ? (boolean)showSceneLayer : false;
    }

    public void createSearchBar() {
        // Uses the header factory's default search bar creator; the overload below accepts any
        // other creator.
        performCreateSearchBar(((HeaderFactory) c().factory().header()).searchBarWidget);
    }

    public void createSearchBar(Creator<BaseSrpParamPack, ? extends IViewWidget> creator) {
        performCreateSearchBar(creator);
    }

    protected void performCreateSearchBar(Creator<BaseSrpParamPack, ? extends IViewWidget> creator) {
        // The standalone flag is pushed to the view before the creator runs. If creating the
        // widget adds its view through this setter, setSearchBar chooses embedded or standalone
        // placement from the flag at that moment.
        BaseSrpParamPack param = getCreatorParam().setContainer(getIView().getSearchBarConainer()).setSetter(new ViewSetter() {
            @Override
            public void onAddView(@NonNull View view) {
                getIView().setSearchBar(view);
            }

            @Override
            public void onRemoveView(@NonNull View view) {
                getIView().setSearchBar(null);
            }
        });
        getIView().setStandaloneSearchBar(((WidgetModelAdapter) getModel()).getPageModel().getPageConfigBool("standaloneSearchBar", false));
        mSearchbarWidget = creator.create(param);
    }

    public void createTabWidget() {
        // Removing the tab view through this setter calls setTab(null), which empties the whole
        // tab container.
        BaseSrpParamPack param = getCreatorParam().setContainer(getIView().getTabContainer()).setSetter(new ViewSetter() {
            @Override
            public void onAddView(@NonNull View view) {
                getIView().setTab(view);
            }

            @Override
            public void onRemoveView(@NonNull View view) {
                getIView().setTab(null);
            }
        });
        mTabWidget = ((HeaderFactory) c().factory().header()).tabWidget.create(param);
    }

    public IWidget createLoadingWidget() {
        BaseSrpParamPack param = getCreatorParam().setContainer(getIView().getLoadingContainer()).setSetter(new ViewSetter() {
            @Override
            public void onAddView(@NonNull View view) {
                getIView().addLoading(view);
            }

            @Override
            public void onRemoveView(@NonNull View view) {
                // Any removal routed through this setter throws, so a loading widget must not
                // detach its view this way.
                throw new IllegalStateException("don't remove loading");
            }
        });
        // Built from the page factory rather than the header factory, yet placed in the header's
        // loading container.
        mLoadingWidget = ((PageFactory) c().factory().page()).loadingWidget.create(param);
        return mLoadingWidget;
    }

    @Override
    protected IBaseSrpHeaderPresenter createIPresenter() {
        // Both creators here are called with null, so they must not depend on a parameter pack.
        return ((HeaderFactory) c().factory().header()).headerPresenter.create(null);
    }

    @Override
    protected IBaseSrpHeaderView createIView() {
        return ((HeaderFactory) c().factory().header()).headerView.create(null);
    }

    @Override
    protected String getLogTag() {
        return LOG_TAG;
    }
}
