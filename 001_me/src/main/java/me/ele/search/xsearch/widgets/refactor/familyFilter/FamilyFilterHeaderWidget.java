/*
 * Search-result header widget that shows a FamilyFilterView above the list. CREATOR builds it and
 * stamps the render start time. onCreateView builds the view, binds its presenter to the root
 * scope event bus and scope datasource, and subscribes the presenter to that datasource;
 * onComponentDestroy undoes the subscription. Each bind refreshes the view, wires the presenter
 * into the result layout when it implements FamilyFilterPresenterApi, and binds the search page.
 * The first HeaderWidgetChanged event turns the start time into an elapsed render duration for
 * performance reporting.
 */
package me.ele.search.xsearch.widgets.refactor.familyFilter;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.android.searchbaseframe.business.srp.childpage.event.ChildPageEvent;
import com.taobao.android.searchbaseframe.business.srp.widget.BaseSrpParamPack;
import com.taobao.android.searchbaseframe.creator.Creator;
import com.taobao.android.searchbaseframe.widget.IWidgetHolder;
import com.taobao.android.searchbaseframe.widget.ViewSetter;

import me.ele.search.page.result.XSearchResultView;
import me.ele.search.utils.SearchPageUtils;
import me.ele.search.utils.ViewStateHelper;
import me.ele.search.utils.XSearchMeasurePerformance;
import me.ele.search.xsearch.SearchBarModelAdapter;
import me.ele.search.xsearch.widgets.SearchViewWidget;
import me.ele.search.xsearch.widgets.category.CategoryCellBean;
import me.ele.search.xsearch.widgets.refactor.familyFilter.view.FamilyFilterView;

/**
 * Description: 筛选FamilyFilter作为列表头
 */
public class FamilyFilterHeaderWidget extends SearchViewWidget {

    /**
     * Static, so all instances share it. It holds a wall-clock start time until the first
     * HeaderWidgetChanged event, which overwrites it with the elapsed duration.
     */
    private static long renderStartTime;
    private FamilyFilterView filterView;

    public static final Creator<BaseSrpParamPack, FamilyFilterHeaderWidget> CREATOR = new Creator<BaseSrpParamPack, FamilyFilterHeaderWidget>() {
        @NonNull
        @Override
        public FamilyFilterHeaderWidget create(BaseSrpParamPack param) {
            renderStartTime = System.currentTimeMillis();
            return new FamilyFilterHeaderWidget(param.activity, param.parent, (SearchBarModelAdapter) param.modelAdapter, param.container, param.setter);
        }
    };

    @Override
    public void bindWithData(@Nullable Object data) {
        // Data of any other type throws ClassCastException here; null passes through to
        // bindCategory.
        bindCategory((CategoryCellBean) data);
    }

    @Override
    protected View onCreateView() {
        return createFilterView();
    }

    private FamilyFilterHeaderWidget(@NonNull Activity activity, @NonNull IWidgetHolder parent, SearchBarModelAdapter model, @Nullable ViewGroup container, @Nullable ViewSetter setter) {
        super(activity, parent, model, container, setter);
    }

    protected FamilyFilterView createFilterView() {
        Log.d(getLogTag(), "onCreateView");
        filterView = new FamilyFilterView(getActivity());
        // Binding scope before subscribing means the presenter can already post events when the
        // datasource first notifies it.
        filterView.getFamilyFilterPresenter().bindScope(getRoot().obtainScopeEventBus(), getModel().getScopeDatasource());
        try {
            // Subscription errors are printed and swallowed so the view is still returned.
            getModel().getScopeDatasource().subscribe(filterView.getFamilyFilterPresenter());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return filterView;
    }

    @Override
    protected void onComponentDestroy() {
        super.onComponentDestroy();
        try {
            // If onCreateView never ran, filterView is null; the resulting exception is caught
            // here as well.
            getModel().getScopeDatasource().unsubscribe(filterView.getFamilyFilterPresenter());
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.d(getLogTag(), "onComponentDestroy");
    }

    public void bindCategory(@Nullable CategoryCellBean category) {
        // onBind may change the view's visibility, so the styling and click interception below
        // apply only when the view ends up visible.
        filterView.onBind(category);
        if (filterView.getVisibility() == View.VISIBLE) {
            if (getModel().getScopeDatasource().needsRoundedHeader()) {
                ViewStateHelper.applyTopRoundedBackground(filterView);
            }
            // 拦截点击，避免穿透到下层列表
            filterView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
            SearchPageUtils.keepHeaderAboveBottomFold(filterView);
        }

        BaseFamilyFilterPresenter presenter = filterView.getFamilyFilterPresenter();
        XSearchResultView searchLayout = getSearchLayout();

        // The result layout gets the presenter only when it implements FamilyFilterPresenterApi
        // and a search layout exists.
        if (presenter instanceof FamilyFilterPresenterApi && searchLayout != null) {
            searchLayout.initFamilyFilterHeader((FamilyFilterPresenterApi) presenter, getModel().getScopeDatasource());
        }

        // A null category still reaches onBind above but skips the page binding.
        if (category != null) {
            Log.d(getLogTag(), "bindWithData tabId=" + category.tabId);
            getSearchPage().bind(category, getModel().getScopeDatasource());
        }
    }

    public void onEventMainThread(ChildPageEvent.HeaderWidgetChanged event) {
        if (event == null) {
            return;
        }

        // Example: start at 1000 ms and the event at 1350 ms gives a reported 350 ms. reported
        // becomes true even when no measurement runs, so only the first event can ever report.
        if (!reported) {
            if (XSearchMeasurePerformance.measuring) {
                renderStartTime = System.currentTimeMillis() - renderStartTime;
                XSearchMeasurePerformance.reportFamilyFilterHeader(renderStartTime);
                Log.d(getLogTag(), "FamilyHeader,startRenderTime = " + renderStartTime);
            }
        }
        reported = true;
    }

    @Override
    protected String getLogTag() {
        return "FamilyFilterHeaderWidget";
    }
}
