/*
 * Header widget that renders a SearchEntryCell in a SearchShopOutScopeHeaderView. The CREATOR
 * builds it, onCreateView supplies the view, and bindWithData casts the data and calls
 * updateShopHeader. updateShopHeader first overwrites the cell's search entry code and query with
 * values from the page context and the search page. It then passes those two values to the view's
 * update, together with the icon, count and divider flag already on the cell.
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

import me.ele.search.cell.SearchEntryCell;
import me.ele.search.views.SearchShopOutScopeHeaderView;
import me.ele.search.xsearch.SearchBarModelAdapter;
import me.ele.search.xsearch.widgets.SearchViewWidget;

public class OutsideShopHeaderWidget extends SearchViewWidget {
    public static final Creator<BaseSrpParamPack, OutsideShopHeaderWidget> CREATOR = new Creator<BaseSrpParamPack, OutsideShopHeaderWidget>() {
        @NonNull
        @Override
        public OutsideShopHeaderWidget create(BaseSrpParamPack baseSrpParamPack) {
            // Throws ClassCastException if the model adapter is not a SearchBarModelAdapter.
            return new OutsideShopHeaderWidget(baseSrpParamPack.activity, baseSrpParamPack.parent, (SearchBarModelAdapter) baseSrpParamPack.modelAdapter, baseSrpParamPack.container, baseSrpParamPack.setter);
        }
    };
    @Override
    public void bindWithData(@Nullable Object o) {
        // Data that is not a SearchEntryCell throws ClassCastException; null makes
        // updateShopHeader a no-op.
        SearchEntryCell vo = (SearchEntryCell) o;
        this.updateShopHeader(vo);
    }

    @Override
    protected View onCreateView() {
        return createShopOutScopeView();
    }

    /**
     * updateShopHeader casts getView() to SearchShopOutScopeHeaderView, so an override must return
     * that type.
     */
    protected SearchShopOutScopeHeaderView createShopOutScopeView() {
        return new SearchShopOutScopeHeaderView(getActivity());
    }

    private OutsideShopHeaderWidget(@NonNull Activity activity, @NonNull IWidgetHolder widgetHolder, SearchBarModelAdapter widgetModel, @Nullable ViewGroup customView, @Nullable ViewSetter viewSetter) {
        super(activity, widgetHolder, widgetModel, customView, viewSetter);
    }

    public void updateShopHeader(@Nullable SearchEntryCell vo) {
        // With no view or no cell nothing is written, not even the entry code and the query.
        if (this.getView() != null && vo != null) {
            // The entry code and query are taken from the page at bind time and replace whatever
            // the cell held, so a rebind picks up the page's current values.
            vo.setSearchEntryCode(this.getPageContext().getSearchEntry().getSearchCode());
            vo.setQueryString(this.getSearchPage().getQuery());
            ((SearchShopOutScopeHeaderView)this.getView()).update(vo.getSearchEntryCode(), vo.getShopIcon(), vo.getSize(), vo.getQueryString(), vo.isShowDivider());
        }
    }

    @Override
    protected String getLogTag() {
        return this.getClass().getSimpleName();
    }
}
