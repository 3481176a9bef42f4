/*
 * Shows a filter-tab header and feeds it parsed FilterPageBean data. The framework builds the
 * widget through CREATOR and calls onCreateView, which creates and remembers the
 * FilterTabHeaderView. bindWithData then passes the bean on to that view. Before the hand-off, the
 * scope datasource's tracking parameters are attached to the bean, and afterwards the view is
 * pinned below the page header. On destroy the widget unsubscribes from the scope datasource.
 */
package me.ele.search.xsearch.widgets.category;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.android.searchbaseframe.business.srp.widget.BaseSrpParamPack;
import com.taobao.android.searchbaseframe.creator.Creator;
import com.taobao.android.searchbaseframe.widget.IWidgetHolder;
import com.taobao.android.searchbaseframe.widget.ViewSetter;

import me.ele.search.utils.SearchViewUtils;
import me.ele.search.views.srp.filtertab.FilterTabHeaderView;
import me.ele.search.xsearch.SearchBarModelAdapter;
import me.ele.search.xsearch.XSearchDatasource;
import me.ele.search.xsearch.widgets.SearchWidget;

/**
 * 筛选标签组件
 */
public class FilterTabWidget extends SearchWidget {
    
    /**
     * The constructor is private, so this factory is the way instances are made. It casts the
     * pack's modelAdapter to SearchBarModelAdapter, which fails if another adapter type is
     * supplied.
     */
    public static final Creator<BaseSrpParamPack, FilterTabWidget> CREATOR =
            new Creator<BaseSrpParamPack, FilterTabWidget>() {
                @NonNull
                @Override
                public FilterTabWidget create(BaseSrpParamPack paramPack) {
                    return new FilterTabWidget(paramPack.activity, paramPack.parent,
                            (SearchBarModelAdapter) paramPack.modelAdapter, paramPack.container, paramPack.setter);
                }
            };
    
    private FilterTabHeaderView headerView;

    private FilterTabWidget(
            @NonNull Activity activity,
            @NonNull IWidgetHolder parent,
            SearchBarModelAdapter model,
            @Nullable ViewGroup container,
            @Nullable ViewSetter setter) {
        super(activity, parent, model, container, setter);
    }

    @Override
    protected View onCreateView() {
        return createHeaderView();
    }

    /**
     * 创建头部视图
     */
    protected FilterTabHeaderView createHeaderView() {
        // The view is stored in headerView so that later binding can reach it. Until this runs,
        // updates are ignored.
        headerView = new FilterTabHeaderView(getActivity());
        return headerView;
    }

    @Override
    public void bindWithData(Object data) {
        // The data is cast to FilterPageBean, matching the bean class that FilterTabModParser
        // declares.
        updateFilterTab((FilterPageBean) data);
    }

    /**
     * 更新筛选标签
     */
    public void updateFilterTab(FilterPageBean filterPageBean) {
        // Binding is a silent no-op before the view exists or when no bean is given.
        if (headerView == null || filterPageBean == null) return;
        
        // 应用筛选数据
        applyFilterData(filterPageBean);
        
        // Pinning happens after the data is applied, on every update.
        SearchViewUtils.pinBelowHeader(headerView);
    }
    
    /**
     * 应用筛选数据到视图
     */
    private void applyFilterData(FilterPageBean filterPageBean) {
        if (headerView == null) return;
        
        XSearchDatasource scopeDatasource = (XSearchDatasource) getModel().getScopeDatasource();
        // The bean carries a reference to the datasource's extraParamMap, not a snapshot, so the
        // header view sees the map as it is when it reads it.
        filterPageBean.searchTrackParams = scopeDatasource.extraParamMap;
        
        headerView.updateFilterData(filterPageBean);
    }
    
    public void refreshFilterTab() {
    }

    @Override
    protected String getLogTag() {
        return this.getClass().getSimpleName();
    }

    @Override
    protected void onComponentDestroy() {
        super.onComponentDestroy();
        // A failure to unsubscribe is printed and swallowed, so teardown finishes after the base
        // destroy has already run.
        try {
            getModel().getScopeDatasource().unsubscribe(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected String getTrackName() {
        // The track name reuses the parser's type name, so tracking and module type stay keyed by
        // the same string.
        return FilterTabModParser.typeName;
    }
}
