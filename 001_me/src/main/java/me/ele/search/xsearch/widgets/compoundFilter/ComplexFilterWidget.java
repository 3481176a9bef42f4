/*
 * Builds the search-result header widget that hosts a CompoundFilterView and feeds it
 * RapidFilterData. CREATOR constructs the widget from a param pack. onCreateView builds the view,
 * tints it when the page config asks for the result background, and subscribes it to the scope
 * datasource and to widget events; onComponentDestroy undoes both subscriptions. bindWithData
 * casts the incoming data and binds it at once, or defers the bind to a posted runnable when the
 * FPS flag is on and the view accepts the data. After the first layout, the pinned height of the
 * enclosing bottom fold container is set from the filter view's visibility.
 */
package me.ele.search.xsearch.widgets.compoundFilter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.android.searchbaseframe.business.srp.header.uikit.SearchAppBarLayout;
import com.taobao.android.searchbaseframe.business.srp.widget.BaseSrpParamPack;
import com.taobao.android.searchbaseframe.creator.Creator;
import com.taobao.android.searchbaseframe.util.SafeRunnable;
import com.taobao.android.searchbaseframe.widget.IWidgetHolder;
import com.taobao.android.searchbaseframe.widget.ViewSetter;

import me.ele.R;
import me.ele.base.utils.DensityUtils;
import me.ele.base.utils.ResourceUtil;
import me.ele.search.SearchGlobal;
import me.ele.search.page.result.SearchResultPage;
import me.ele.search.views.homefilter.model.FilterMenuItem;
import me.ele.search.views.rapidfilter.model.RapidFilterData;
import me.ele.search.xsearch.SearchBarModelAdapter;
import me.ele.search.xsearch.SearchFilterManager;
import me.ele.search.xsearch.widgets.SearchWidget;
import me.ele.search.xsearch.widgets.category.SortFilterHeaderWidget;

public class ComplexFilterWidget extends SearchWidget {

    /**
     * Same instance that onCreateView returns as the widget view; forwardInnerFilterSelected and
     * the layout listener reach it through this field.
     */
    private CompoundFilterView filterView;
    /**
     * Last data passed to bindFilterData. It is stored even when the view or result page is
     * missing, so getFilterData still returns it.
     */
    public RapidFilterData filterData;

    public static final Creator<BaseSrpParamPack, ComplexFilterWidget> CREATOR =
            new Creator<BaseSrpParamPack, ComplexFilterWidget>() {
                @NonNull
                @Override
                public ComplexFilterWidget create(BaseSrpParamPack param) {
                    // Casts the pack's modelAdapter to SearchBarModelAdapter, so a pack carrying
                    // another adapter type fails here with ClassCastException.
                    return new ComplexFilterWidget(param.activity,
                            param.parent, (SearchBarModelAdapter) param.modelAdapter,
                            param.container, param.setter);
                }
            };

    @Override
    public void bindWithData(@Nullable Object data) {
        // Any non-null data that is not a RapidFilterData throws ClassCastException here; null
        // passes through and hides the view later.
        bindFilterData((RapidFilterData) data);
    }

    @Override
    protected View onCreateView() {
        return createFilterView();
    }

    public ComplexFilterWidget(@NonNull Activity activity, @NonNull IWidgetHolder parent,
                               SearchBarModelAdapter modelAdapter, @Nullable ViewGroup container,
                               @Nullable ViewSetter setter) {
        super(activity, parent, modelAdapter, container, setter);
    }

    protected CompoundFilterView createFilterView() {
        beginCreateView();
        filterView = new CompoundFilterView(getActivity());
        // The background and both subscriptions share one try block, so an exception while reading
        // the page config also skips both subscriptions; the view is still returned.
        try {
            if (((SearchBarModelAdapter) getModel()).getScopeDatasource().getPageConfig().useResultBackground()) {
                // CompoundFilterView 背景色
                int color = ResourceUtil.getColor(R.color.sc_result_background);
                filterView.setBackgroundColor(color);
            }
            ((SearchBarModelAdapter) getModel()).getScopeDatasource().subscribe(filterView);
            subscribeEvent(filterView);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // One-shot listener: after the first global layout the pinned fold height is computed once
        // and the listener removes itself, so later visibility changes do not reach pinBottom
        // through this path.
        filterView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                updatePinBottom();
                filterView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
        endCreateView();
        return filterView;
    }

    public void bindFilterData(@Nullable RapidFilterData data) {
        beginBind();
        super.bindWithData(data);
        this.filterData = data;
        // Nothing is bound when there is no result page or the view has not been created yet;
        // filterData is still stored above.
        SearchResultPage searchResultPage = getResultPage();
        if (searchResultPage != null && this.getView() != null) {
            SortFilterHeaderWidget mtopHeaderWidget = findSearchWidget(SortFilterHeaderWidget.class);
            // checkDataForDelay runs only when the FPS flag is on, because of the short-circuit.
            // It hides the view and returns false for empty data, which then goes to the immediate
            // onBind below. When it returns true, the bind waits for a runnable posted to the
            // view's message queue.
            if (SearchGlobal.getInstance(getActivity()).isFpsEnabledFlag() &&
                    ((CompoundFilterView) this.getView()).checkDataForDelay(filterData, ((SearchBarModelAdapter) getModel()).getScopeDatasource(), mtopHeaderWidget)) {
                ((CompoundFilterView) this.getView()).post(new SafeRunnable() {
                    @Override
                    public void runSafe() {
                        ((CompoundFilterView) ComplexFilterWidget.this.getView()).onBind(data, ((SearchBarModelAdapter) ComplexFilterWidget.this.getModel()).getScopeDatasource(),
                                searchResultPage, mtopHeaderWidget, ComplexFilterWidget.this);
                    }
                });
            } else {
                ((CompoundFilterView) this.getView()).onBind(data, ((SearchBarModelAdapter) getModel()).getScopeDatasource(),
                        searchResultPage, mtopHeaderWidget, this);
            }
        }
        // endBind is reached before a posted bind has executed.
        endBind();
    }

    /**
     * 38dp converted to pixels once, at class load. CompoundFilterView uses the same 38dp as the
     * fixed height for a large discount filter.
     */
    private static final int BOTTOM_FOLD_HEIGHT = DensityUtils.dp2px(38.0f);

    // Walks up to the bottom fold container and sets its pinned height
    private void updatePinBottom() {
        if (this.getView() == null) {
            return;
        }

        // Climbs the ancestor chain until it finds the view with the fold container id. If none
        // matches, parent ends as null or a non-View, and nothing changes.
        ViewParent parent = ((CompoundFilterView) this.getView()).getParent();

        while (parent instanceof View) {
            View v = (View) parent;
            if (v.getId() == R.id.libsf_srp_header_bottom_fold_part_container) {
                break;
            }
            parent = v.getParent();
        }

        if (parent instanceof View) {
            View v = (View) parent;
            // Assumes the container's layout params are SearchAppBarLayout.LayoutParams; any other
            // type throws ClassCastException.
            SearchAppBarLayout.LayoutParams layoutParams = (SearchAppBarLayout.LayoutParams) v.getLayoutParams();
            // onBind and checkDataForDelay set GONE when there is no filter data, so the container
            // then pins nothing.
            if (filterView.getVisibility() == View.GONE) {
                layoutParams.pinBottom = 0;
            } else {
                layoutParams.pinBottom = BOTTOM_FOLD_HEIGHT;
            }
            // Makes the app bar layout re-measure with the new pinBottom.
            v.requestLayout();
        }
    }

    /**
     * Relays an inner filter selection to the view's menu; it does nothing before the view has
     * been created.
     */
    public void forwardInnerFilterSelected(FilterMenuItem item, SearchFilterManager functionProvider) {
        CompoundFilterView filterView = this.filterView;
        if (filterView != null) {
            filterView.onInnerFilterSelected(item, functionProvider);
        }
    }

    public RapidFilterData getFilterData() {
        return filterData;
    }

    @Override
    protected void onComponentDestroy() {
        super.onComponentDestroy();
        // Mirrors the subscriptions made in createFilterView; failures are only logged.
        try {
            ((SearchBarModelAdapter) getModel()).getScopeDatasource().unsubscribe(filterView);
            unsubscribeEvent(filterView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected String getLogTag() {
        return "ComplexFilterWidget";
    }

    @Override
    protected String getDelayModName() {
        return "nt_quickFilterHeader";
    }
}
