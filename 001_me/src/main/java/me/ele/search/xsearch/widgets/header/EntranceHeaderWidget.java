/*
 * Header widget that shows search entrances for the current query. The CREATOR builds it,
 * onCreateView supplies a SearchEntranceHeaderView, and bindWithData casts the data to
 * EntranceListCell and passes it to updateHeader. updateHeader writes the page's current query
 * into the cell. It then feeds that query and the cell's entrances to the view. The view must
 * exist before data is bound, or the update is skipped.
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

import me.ele.search.cell.EntranceListCell;
import me.ele.search.views.SearchEntranceHeaderView;
import me.ele.search.xsearch.SearchBarModelAdapter;
import me.ele.search.xsearch.widgets.SearchViewWidget;

public class EntranceHeaderWidget extends SearchViewWidget {
    public static final Creator<BaseSrpParamPack, EntranceHeaderWidget> CREATOR = new Creator<BaseSrpParamPack, EntranceHeaderWidget>() {
        @NonNull
        @Override
        public EntranceHeaderWidget create(BaseSrpParamPack baseSrpParamPack) {
            // The model adapter must be a SearchBarModelAdapter, or this cast throws
            // ClassCastException.
            return new EntranceHeaderWidget(baseSrpParamPack.activity, baseSrpParamPack.parent, (SearchBarModelAdapter) baseSrpParamPack.modelAdapter, baseSrpParamPack.container, baseSrpParamPack.setter);
        }
    };
    @Override
    public void bindWithData(@Nullable Object o) {
        // Data that is not an EntranceListCell throws ClassCastException; null is allowed and
        // makes updateHeader do nothing.
        EntranceListCell vo = (EntranceListCell) o;
        this.updateHeader(vo);
    }
    @Override
    protected View onCreateView() {
        return createEntranceView();
    }

    /**
     * updateHeader casts getView() to SearchEntranceHeaderView, so an override must return that
     * type or a subclass of it.
     */
    protected SearchEntranceHeaderView createEntranceView() {
        return new SearchEntranceHeaderView(getActivity());
    }

    private EntranceHeaderWidget(@NonNull Activity activity, @NonNull IWidgetHolder widgetHolder, SearchBarModelAdapter widgetModel, @Nullable ViewGroup customView, @Nullable ViewSetter viewSetter) {
        super(activity, widgetHolder, widgetModel, customView, viewSetter);
    }
    public void updateHeader(@Nullable EntranceListCell vo) {
        // With no view yet or no data, the method returns without touching the cell.
        if (this.getView() != null && vo != null) {
            // The query comes from the search page at bind time, not from the parsed data, so the
            // header follows the query currently on the page.
            vo.setQueryString(this.getSearchPage().getQuery());
            ((SearchEntranceHeaderView)this.getView()).update(vo.getQueryString(), vo.getEntrances());
        }
    }

    @Override
    protected String getLogTag() {
        return this.getClass().getSimpleName();
    }
}
