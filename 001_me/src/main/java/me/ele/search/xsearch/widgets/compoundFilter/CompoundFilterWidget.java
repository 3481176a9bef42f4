/*
 * A search result header widget that builds a compound filter view, connects it to the scope
 * datasource and the widget event bus, and binds quick filter data to it. createFilterView
 * subscribes the view and registers a one-shot layout listener that sets the pin height of the
 * enclosing fold container, and onComponentDestroy removes both subscriptions. bindFilterData
 * stores the model, then binds the view either at once or in a posted runnable, when the FPS flag
 * is on and the view reports that the data should be delayed. Timing marks wrap both creation and
 * binding.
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
import me.ele.base.utils.ResourceUtil;
import me.ele.base.utils.ScreenUtil2;
import me.ele.search.SearchGlobal;
import me.ele.search.views.homefilter.model.HomeFilterMenuItem;
import me.ele.search.views.rapidfilter.model.RapidFilterModel;
import me.ele.search.page.result.SearchResultPage;
import me.ele.search.xsearch.XSearchFilterManager;
import me.ele.search.xsearch.SearchBarModelAdapter;
import me.ele.search.xsearch.widgets.SearchHeaderWidget;
import me.ele.search.xsearch.widgets.category.SortFilterHeaderWidget;

public class CompoundFilterWidget extends SearchHeaderWidget {
    public static final String TRACK_NAME = "nt_quickFilterHeader";
    /**
     * Casts the pack's modelAdapter to SearchBarModelAdapter, so a pack carrying any other adapter
     * type fails here with a ClassCastException.
     */
    public static final Creator<BaseSrpParamPack, CompoundFilterWidget> CREATOR = new Creator<BaseSrpParamPack, CompoundFilterWidget>() {

        @NonNull
        @Override
        public CompoundFilterWidget create(BaseSrpParamPack pack) {
            return new CompoundFilterWidget(pack.activity, pack.parent, (SearchBarModelAdapter) pack.modelAdapter, pack.container, pack.setter);
        }
    };

    public RapidFilterModel filterData;
    /**
     * Computed once, when the class is initialized, and applied by updateFoldPinBottom as the fold
     * container's pinBottom.
     */
    private static final int FOLD_PIN_BOTTOM_HEIGHT = ScreenUtil2.dpToPx(38);
    private CompoundFilterView filterView;

    @Override
    protected View onCreateView() {
        return createFilterView();
    }

    public CompoundFilterWidget(@NonNull Activity activity, @NonNull IWidgetHolder parent, SearchBarModelAdapter model, @Nullable ViewGroup container, @Nullable ViewSetter setter) {
        super(activity, parent, model, container, setter);
    }

    protected CompoundFilterView createFilterView() {
        markVisibleStart();
        filterView = new CompoundFilterView(getActivity());
        // The background and subscription steps share one try block, so a failure is printed, the
        // remaining steps are skipped, and the view is still returned unsubscribed.
        try {
            if (((SearchBarModelAdapter) getModel()).getScopeDatasource().getResultStateHelper().isResultBackgroundEnabled()) {
                int resultColor = ResourceUtil.getColor(R.color.sc_result_background);
                filterView.setBackgroundColor(resultColor);
            }
            ((SearchBarModelAdapter) getModel()).getScopeDatasource().subscribe(filterView);
            subscribeEvent(filterView);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The listener removes itself after the first global layout, so the pin height is computed
        // once; later visibility changes on filterView do not recompute it.
        filterView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                updateFoldPinBottom();
                filterView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
        recordElapsed();
        return filterView;
    }

    public void bindFilterData(@Nullable RapidFilterModel model) {
        markResumeTime();
        super.bindWithData(model);
        // Stored even when the view or page is missing, so getFilterData reflects the latest call
        // regardless of whether binding happened.
        filterData = model;
        SearchResultPage page = getResultLayout();
        // Without a result page or a created view, no binding takes place; the model is only
        // stored and exposure is still reported.
        if (page != null && getView() != null) {
            SortFilterHeaderWidget sortFilterHeaderWidget = searchWidget(SortFilterHeaderWidget.class);
            if (SearchGlobal.getInstance(getActivity()).isFpsEnabledFlag()
                    && ((CompoundFilterView) getView()).checkDataForDelay(filterData, ((SearchBarModelAdapter) getModel()).getScopeDatasource(), sortFilterHeaderWidget)) {
                ((CompoundFilterView) getView()).post(new SafeRunnable() {
                    @Override
                    public void runSafe() {
                        ((CompoundFilterView) getView()).onBind(model, ((SearchBarModelAdapter) getModel()).getScopeDatasource(), page, sortFilterHeaderWidget, CompoundFilterWidget.this);
                    }
                });
            } else {
                ((CompoundFilterView) getView()).onBind(model, ((SearchBarModelAdapter) getModel()).getScopeDatasource(), page, sortFilterHeaderWidget, CompoundFilterWidget.this);
            }
        }
        reportExposure();
    }

    /**
     * Walks up the view's ancestors until it reaches the fold container id. It sets pinBottom to
     * FOLD_PIN_BOTTOM_HEIGHT when rendering is legal and filterView is not GONE, otherwise to 0,
     * then requests layout. If no ancestor matches, nothing changes.
     */
    private void updateFoldPinBottom() {
        if (getView() == null) {
            return;
        }
        ViewParent parent = ((CompoundFilterView) getView()).getParent();
        while (parent instanceof View) {
            View parentView = (View) parent;
            if (parentView.getId() == R.id.libsf_srp_header_bottom_fold_part_container) {
                SearchAppBarLayout.LayoutParams lp = (SearchAppBarLayout.LayoutParams) parentView.getLayoutParams();
                if (SearchGlobal.getInstance(getActivity()).isRenderLegal() && filterView.getVisibility() != View.GONE) {
                    lp.pinBottom = FOLD_PIN_BOTTOM_HEIGHT;
                } else {
                    lp.pinBottom = 0;
                }
                parentView.requestLayout();
                break;
            }
            parent = parentView.getParent();
        }
    }

    public void forwardInnerFilterSelected(HomeFilterMenuItem filterItem, XSearchFilterManager filterManager) {
        // Copies the field to a local, so the null check and the call act on the same instance;
        // before onCreateView runs, the call is ignored.
        CompoundFilterView currentFilterView = filterView;
        if (currentFilterView != null) {
            currentFilterView.onInnerFilterSelected(filterItem, filterManager);
        }
    }

    public RapidFilterModel getFilterData() {
        return filterData;
    }

    @Override
    protected void onComponentDestroy() {
        super.onComponentDestroy();
        // Mirrors the subscriptions made in createFilterView; any exception is printed and not
        // rethrown, after the super call has already run.
        try {
            ((SearchBarModelAdapter) getModel()).getScopeDatasource().unsubscribe(filterView);
            unsubscribeEvent(filterView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void bindWithData(@Nullable Object data) {
        // A null argument passes through the cast; a non-null value that is not a RapidFilterModel
        // throws a ClassCastException.
        bindFilterData((RapidFilterModel) data);
    }

    @Override
    protected String getLogTag() {
        return "ComplexFilterWidget";
    }

    @Override
    protected String getTrackName() {
        return TRACK_NAME;
    }
}
