/*
 * Header widget for the empty-result case. The CREATOR builds it from a BaseSrpParamPack, and
 * onCreateView supplies a SearchResultEmptyHeaderView. bindWithData casts the incoming data to
 * SearchCellItem and hands it to bindEmptyBean, which binds nothing. Data passed in therefore
 * changes nothing on screen, and subclasses can swap the view by overriding createEmptyView.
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

import me.ele.search.cell.SearchCellItem;
import me.ele.search.views.SearchResultEmptyHeaderView;
import me.ele.search.xsearch.SearchBarModelAdapter;
import me.ele.search.xsearch.widgets.SearchViewWidget;

public class EmptyHeaderWidget extends SearchViewWidget {
    /**
     * The constructor is private, so this factory is the only way code outside the class can
     * obtain an instance.
     */
    public static final Creator<BaseSrpParamPack, EmptyHeaderWidget> CREATOR = new Creator<BaseSrpParamPack, EmptyHeaderWidget>() {
        @NonNull
        @Override
        public EmptyHeaderWidget create(BaseSrpParamPack baseSrpParamPack) {
            // Throws ClassCastException if the model adapter is not a SearchBarModelAdapter.
            return new EmptyHeaderWidget(baseSrpParamPack.activity, baseSrpParamPack.parent, (SearchBarModelAdapter) baseSrpParamPack.modelAdapter, baseSrpParamPack.container, baseSrpParamPack.setter);
        }
    };

    @Override
    public void bindWithData(@Nullable Object o) {
        // An argument that is not a SearchCellItem throws ClassCastException here; null passes
        // through to bindEmptyBean.
        SearchCellItem vo = (SearchCellItem) o;
        this.bindEmptyBean(vo);
    }

    @Override
    protected View onCreateView() {
        return createEmptyView();
    }

    /**
     * Builds the view on the widget's activity; overriding this changes the view without touching
     * onCreateView.
     */
    protected SearchResultEmptyHeaderView createEmptyView() {
        return new SearchResultEmptyHeaderView(getActivity());
    }

    private EmptyHeaderWidget(@NonNull Activity activity, @NonNull IWidgetHolder widgetHolder, SearchBarModelAdapter widgetModel, @Nullable ViewGroup customView, @Nullable ViewSetter viewSetter) {
        super(activity, widgetHolder, widgetModel, customView, viewSetter);
    }

    @Override
    protected String getLogTag() {
        // Uses the runtime class, so a subclass logs under its own name.
        return this.getClass().getSimpleName();
    }

    public void bindEmptyBean(@Nullable SearchCellItem vo) {
        // The empty header shows static content; nothing is bound.
    }
}
