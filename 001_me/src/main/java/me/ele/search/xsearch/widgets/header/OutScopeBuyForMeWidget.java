/*
 * Header widget that shows an OutOfRangeCell in an OutScopeBuyForMeHeaderView. The framework
 * builds it through CREATOR, asks onCreateView for the view, then hands parsed data to
 * bindWithData, which passes it on to bindBean. bindBean copies the page's search entry code and
 * current query onto the cell before it shows the delivery tips header and updates the view. The
 * view therefore sees those values when it renders.
 */
package me.ele.search.xsearch.widgets.header;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.android.searchbaseframe.business.srp.widget.BaseSrpParamPack;
import com.taobao.android.searchbaseframe.creator.Creator;
import com.taobao.android.searchbaseframe.widget.IWidgetHolder;
import com.taobao.android.searchbaseframe.widget.ViewSetter;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.search.cell.OutOfRangeCell;
import me.ele.search.views.OutScopeBuyForMeHeaderView;
import me.ele.search.xsearch.SearchBarModelAdapter;
import me.ele.search.xsearch.widgets.SearchViewWidget;

public class OutScopeBuyForMeWidget extends SearchViewWidget {

    static {
        ReportUtil.addClassCallTime(-1592932132);
    }

    /**
     * The framework builds the widget through this factory. It expects the pack's modelAdapter to
     * be a SearchBarModelAdapter.
     */
    public static final Creator<BaseSrpParamPack, OutScopeBuyForMeWidget> CREATOR = new Creator<BaseSrpParamPack, OutScopeBuyForMeWidget>() {
        @NonNull
        @Override
        public OutScopeBuyForMeWidget create(BaseSrpParamPack param) {
            return new OutScopeBuyForMeWidget(param.activity, param.parent, (SearchBarModelAdapter) param.modelAdapter, param.container, param.setter);
        }
    };

    @Override
    public void bindWithData(@Nullable Object data) {
        // Data must be an OutOfRangeCell or null; any other type throws ClassCastException.
        bindBean((OutOfRangeCell) data);
    }

    @Override
    protected View onCreateView() {
       return createHeaderView();
    }

    /**
     * Subclasses may override this to return a subclass of the header view, because bindBean casts
     * getView() back to OutScopeBuyForMeHeaderView.
     */
    protected OutScopeBuyForMeHeaderView createHeaderView() {
        return new OutScopeBuyForMeHeaderView(getActivity());
    }

    /**
     * Unlike the sibling header widgets, this constructor is public, so the widget can also be
     * built directly or subclassed.
     */
    public OutScopeBuyForMeWidget(@NonNull Activity activity, @NonNull IWidgetHolder parent, SearchBarModelAdapter modelAdapter, @Nullable ViewGroup container, @Nullable ViewSetter setter) {
        super(activity, parent, modelAdapter, container, setter);
    }

    public void bindBean(@Nullable OutOfRangeCell bean) {
        // A bind that comes before the view exists, or with null data, returns without touching
        // the cell.
        if (getView() == null || bean == null) {
            return;
        }
        // The entry code and query are written onto the bean on every bind, replacing earlier
        // values.
        bean.setSearchEntryCode(getPageContext().getSearchEntry().getSearchCode());
        bean.setQueryString(getSearchPage().getQuery());
        ((OutScopeBuyForMeHeaderView) getView()).getDeliveryTipsHeaderView().setVisibility(View.VISIBLE);
        ((OutScopeBuyForMeHeaderView) getView()).update(bean);
    }

    @Override
    protected String getLogTag() {
        // This uses the runtime class's simple name, so a subclass logs under its own name.
        return getClass().getSimpleName();
    }
}
