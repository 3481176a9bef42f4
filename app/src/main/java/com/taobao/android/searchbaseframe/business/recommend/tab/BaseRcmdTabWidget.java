/*
 * Fits the recommendation tab view and presenter into the search-result widget framework. The
 * constructor passes everything unchanged to BaseSrpWidget. The presenter and the view are both
 * built through the RcmdFactory returned by c().factory().rcmd(). setTabMinWidth hands its value
 * to the view, which applies it to its TabLayout.
 */
package com.taobao.android.searchbaseframe.business.recommend.tab;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.taobao.android.searchbaseframe.business.recommend.RcmdFactory;
import com.taobao.android.searchbaseframe.business.srp.widget.BaseSrpWidget;
import com.taobao.android.searchbaseframe.business.srp.widget.WidgetModelAdapter;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchDatasource;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult;
import com.taobao.android.searchbaseframe.widget.IWidgetHolder;
import com.taobao.android.searchbaseframe.widget.ViewSetter;

/**
 * 推荐区tab控件
 */
public class BaseRcmdTabWidget extends BaseSrpWidget<CoordinatorLayout, IBaseRcmdTabView, IBaseRcmdTabPresenter,
    WidgetModelAdapter<? extends BaseSearchDatasource<? extends BaseSearchResult, ?>>, Void>
    implements IBaseRcmdTabWidget {

    private static final String LOG_TAG = "BaseRcmdTabWidget";

    public BaseRcmdTabWidget(@NonNull Activity activity, @NonNull IWidgetHolder host,
                             @NonNull WidgetModelAdapter<? extends BaseSearchDatasource<? extends BaseSearchResult, ?>> datasourceProcessor,
                             @Nullable ViewGroup customViewRoot, @Nullable ViewSetter customViewSetter) {
        super(activity, host, datasourceProcessor, customViewRoot, customViewSetter);
    }

    @Override
    protected IBaseRcmdTabPresenter createIPresenter() {
        // The rcmd factory is cast to RcmdFactory, so any other factory type would throw
        // ClassCastException; create receives null.
        return ((RcmdFactory)c().factory().rcmd()).tabPresenter.create(null);
    }

    @Override
    protected IBaseRcmdTabView createIView() {
        // This uses the same cast as the presenter, taking the factory's tabView creator and
        // passing null to create.
        return ((RcmdFactory)c().factory().rcmd()).tabView.create(null);
    }

    @Override
    protected String getLogTag() {
        return LOG_TAG;
    }

    public void setTabMinWidth(int minWidth) {
        // The view applies the width only when its TabLayout exists, so a call made before the
        // view is created has no effect.
        getIView().setTabMinWidth(minWidth);
    }

}
