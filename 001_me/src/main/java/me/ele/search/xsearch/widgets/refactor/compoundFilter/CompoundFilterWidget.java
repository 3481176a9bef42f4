/*
 * Builds a filter view for search results, subscribes it to the scope datasource and the scope
 * event bus, and binds it with data plus the filter parameters that the result layout keeps for
 * the current tab. After the view's first layout, it finds the header's bottom fold container and
 * sets that container's pinBottom to 38dp when the search bar is hidden, or to 0 otherwise. It
 * reports first-screen timing on the first header change event and unsubscribes the view when the
 * component is destroyed.
 */
package me.ele.search.xsearch.widgets.refactor.compoundFilter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.android.searchbaseframe.business.srp.childpage.event.ChildPageEvent;
import com.taobao.android.searchbaseframe.business.srp.header.uikit.SearchAppBarLayout;
import com.taobao.android.searchbaseframe.business.srp.widget.BaseSrpParamPack;
import com.taobao.android.searchbaseframe.creator.Creator;
import com.taobao.android.searchbaseframe.widget.IWidgetHolder;
import com.taobao.android.searchbaseframe.widget.ViewSetter;

import me.ele.R;
import me.ele.base.utils.ScreenUtils2;
import me.ele.filterbar.filter.FilterParams;
import me.ele.search.SearchGlobal;
import me.ele.search.page.result.XSearchResultView;
import me.ele.search.utils.FirstScreenTracker;
import me.ele.search.xsearch.SearchBarModelAdapter;
import me.ele.search.xsearch.widgets.SearchViewWidget;

public class CompoundFilterWidget extends SearchViewWidget<CompoundFilterBean, CompoundFilterView, SearchBarModelAdapter> {

    /**
     * Converted to pixels once, when the class loads; it is used as pinBottom only when the search
     * bar is hidden.
     */
    private static final int PIN_BOTTOM_HEIGHT = ScreenUtils2.dp2px(38.0F);

    @Override
    public void bindWithData(@Nullable Object data) {
        bindData((CompoundFilterBean) data);
    }

    @Override
    protected View onCreateView() {
        return initView();
    }

    public CompoundFilterWidget(@NonNull Activity activity, @NonNull IWidgetHolder parent, SearchBarModelAdapter modelAdapter, @Nullable ViewGroup container, @Nullable ViewSetter setter) {
        super(activity, parent, modelAdapter, container, setter);
    }

    private CompoundFilterView filterView;

    /**
     * Set when the widget is constructed, so the reported timing counts from here. For example, a
     * header change arriving 420 ms later reports 420.
     */
    private final long createTime = System.currentTimeMillis();


    protected CompoundFilterView initView() {
        //noinspection ConstantConditions
        filterView = new CompoundFilterView(getActivity());
        // Subscription failures are only printed, so the view is still returned and shown even if
        // it never receives datasource or bus updates.
        try {
            getModel().getScopeDatasource().subscribe(filterView);
            subscribeEvent(filterView);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Runs after the first layout, when the view is attached and has a parent chain to walk.
        // It then removes itself, so later layouts don't set pinBottom again.
        filterView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                updatePinBottom();
                filterView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });

        return filterView;
    }

    public void bindData(@Nullable CompoundFilterBean data) {
        super.bindWithData(data);

        // The tab id is the key used to look up this tab's filter parameters in the result layout.
        String keyword = getModel().getScopeDatasource().getParamValue("tabId");
        XSearchResultView searchLayout = getSearchLayout();
        // Without a result layout there are no query parameters, so the view's onBind is skipped,
        // although super has already received the data.
        if (searchLayout == null) {
            return;
        }
        FilterParams queryParams = searchLayout.getFilterParameter(keyword);
        if (getView() != null) {
            getView().onBind(data, getRoot().obtainScopeEventBus(), getModel().getScopeDatasource(), queryParams, searchLayout);
        }
    }


    private void updatePinBottom() {
        if (getView() == null) {
            return;
        }
        // Walk up to the header's bottom fold container, if any
        ViewParent parent = getView().getParent();
        // Stops at the container with the matching id, or when a parent is not a View. In the
        // second case the check below fails and nothing changes.
        while (parent instanceof View) {
            if (((View) parent).getId() == R.id.libsf_srp_header_bottom_fold_part_container) {
                break;
            }
            parent = parent.getParent();
        }
        if (parent instanceof View) {
            View view = (View) parent;
            // Assumes the container's layout params are SearchAppBarLayout params; any other type
            // makes this cast throw.
            SearchAppBarLayout.LayoutParams params = (SearchAppBarLayout.LayoutParams) view.getLayoutParams();
            boolean isH5 = SearchGlobal.getInstance(getActivity()).shouldHideSearchBar();
            if (!isH5) {
                params.pinBottom = 0;
            } else {
                params.pinBottom = PIN_BOTTOM_HEIGHT;
            }
            // Asks for a new layout so the changed pinBottom takes effect.
            view.requestLayout();
        }
    }

    public void onEventMainThread(ChildPageEvent.HeaderWidgetChanged event) {
        if (event == null) {
            return;
        }
        // Reports only on the first event and only while the tracker is measuring. The flag is set
        // even when nothing was reported, so later events never report.
        if (!reported && FirstScreenTracker.isMeasuring()) {
            FirstScreenTracker.reportFamilyFilterCompound(System.currentTimeMillis() - createTime);
        }
        reported = true;
    }

    @Override
    protected void onComponentDestroy() {
        super.onComponentDestroy();

        try {
            // Undoes the two subscriptions made in initView, and failures are again only printed.
            getModel().getScopeDatasource().unsubscribe(filterView);
            unsubscribeEvent(filterView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected String getLogTag() {
        return "ComplexFilterWidget";
    }

    /**
     * The model adapter must be an SearchBarModelAdapter, or the cast throws.
     */
    public static final Creator<BaseSrpParamPack, CompoundFilterWidget> CREATOR = new Creator<BaseSrpParamPack, CompoundFilterWidget>() {
        @NonNull
        @Override
        public CompoundFilterWidget create(BaseSrpParamPack params) {
            return new CompoundFilterWidget(
                    params.activity,
                    params.parent,
                    (SearchBarModelAdapter) params.modelAdapter,
                    params.container,
                    params.setter
            );
        }
    };

}
